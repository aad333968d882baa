/*
 * Unit tests of the mermaid level's movement, collisions, crystals, winning and road generation,
 * run on level 0 inside a launched MainActivity. Each test starts with the generated steps and
 * crystals cleared and the level marked started, then plants the rows it needs.
 */
package asd.kids_games.abstract_game.rusalka;

import static asd.kids_games.abstract_game.GameHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private ActivityController<MainActivity> controller;
	private Level level;

	@Before
	public void startLevel() {
		controller = launch();
		level = new Level(controller.get(), 0);
		level.road.steps.clear();
		level.road.bonuses.clear();
		level.isStarted = true;
	}

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	/**
	 * Steps until y passes the mark or the level stops; at level 0 each step adds 0.1 to y.
	 */
	private void swimTo(float y) {
		while (level.isStarted && level.ballASD.y < y) {
			level.step();
		}
	}

	@Test
	public void sheMovesOneCellAtATimeWithinTheGrid() {
		// Moves past an edge are clamped: two lefts from lane 1 reach 0, and two ups from depth 0
		// reach 1.
		level.actionLeft();
		level.actionLeft();
		level.actionUp();
		level.actionUp();
		// 30 steps easing 20% toward the target leave x about 0.8^30 from 0, which rounds to 0.
		swimTo(3);
		assertEquals(0, Math.round(level.ballASD.x));
		assertEquals(1, Math.round(level.ballASD.z));
		level.actionRight();
		level.actionRight();
		level.actionRight();
		level.actionDawn();
		level.actionDawn();
		swimTo(6);
		assertEquals(2, Math.round(level.ballASD.x));
		assertEquals(0, Math.round(level.ballASD.z));
	}

	@Test
	public void anOpenCellLetsHerThroughAClosedOneEndsTheLevel() {
		// A fresh Step is all false; opening only cell (1, 0), her start cell, lets her through
		// row 2.
		Level.Road.Step net = new Level.Road.Step(0);
		net.canGo[1][0] = true;
		level.road.steps.put(2, net);
		swimTo(3);
		assertTrue(level.isStarted);
		Level.Road.Step fish = new Level.Road.Step(1);
		// A spiky fish step with no cell set to true is closed everywhere, so she fails on the
		// step that crosses row 4, before y reaches 4.2.
		level.road.steps.put(4, fish);
		swimTo(5);
		assertFalse(level.isStarted);
		assertTrue(level.ballASD.y < 4.2f);
	}

	@Test
	public void aCrystalInHerCellIsTakenOnceAndOthersStay() {
		// The row 2 crystal is in her cell, lane 1 and depth 0, so it is taken; the row 3 crystal
		// is in lane 2 and stays.
		level.road.bonuses.put(2, new Level.Road.Bonus(0, 1, 2, 0, 1));
		level.road.bonuses.put(3, new Level.Road.Bonus(0, 2, 3, 0, 1));
		swimTo(5);
		assertEquals(1, level.score);
		assertNull(level.road.bonuses.get(2));
		assertEquals(2f, level.road.bonuses.get(3).x, 0f);
	}

	@Test
	public void theEndOfTheRoadWins() {
		// Level 0's road is 50 rows long; she is still swimming just before its end, and once past
		// it she has won and the game moves to level 1.
		swimTo(level.road.length - 1);
		assertTrue(level.isStarted);
		swimTo(level.road.length + 1);
		assertFalse(level.isStarted);
		assertEquals(1, controller.get().getCurrentLevel());
	}

	@Test
	public void theSameLevelGivesTheSameLongerRoadWithAWayThroughEachStep() {
		// Because each road is seeded by its level number, two roads of level 3 match in step
		// rows, cells and crystal rows.
		Level.Road road = new Level.Road(3);
		Level.Road again = new Level.Road(3);
		assertEquals(road.steps.keySet(), again.steps.keySet());
		for (Integer y : road.steps.keySet()) {
			assertTrue(Arrays.deepEquals(road.steps.get(y).canGo, again.steps.get(y).canGo));
		}
		assertEquals(road.bonuses.keySet(), again.bonuses.keySet());
		assertTrue(new Level.Road(4).length > road.length);
		assertNull(road.steps.get(-1));
		assertNull(road.decors.get(-1));
		for (int levelNumber = 0; levelNumber < 10; levelNumber++) {
			for (Level.Road.Step step : new Level.Road(levelNumber).steps.values()) {
				int open = 0;
				for (boolean[] lane : step.canGo) {
					for (boolean canGo : lane) {
						open += canGo ? 1 : 0;
					}
				}
				assertTrue(open > 0);
				// Nets open at least one cell, and spiky fish close at most 3 of the 6 cells.
				if (step.type == 2) {
					// the stone covers two lanes at both depths, as the renderer draws it
					boolean lane0Open = step.canGo[0][0];
					assertTrue(Arrays.equals(step.canGo[lane0Open ? 0 : 2], new boolean[]{true, true}));
					assertEquals(2, open);
				}
			}
		}
	}
}
