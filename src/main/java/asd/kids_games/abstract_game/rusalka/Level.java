package asd.kids_games.abstract_game.rusalka;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import asd.kids_games.abstract_game.LevelAbstract;
import asd.kids_games.abstract_game.gameplay.Object3d;

/**
 * The mermaid swims forward (y) along a road of ROAD_SIZE_X lanes (x) and ROAD_SIZE_Z depths (z).
 * Nets, spiky fish and stones close some cells of a row; crystals are bonuses.
 */
public class Level extends LevelAbstract {
	public static final int ROAD_SIZE_X = 3;
	public static final int ROAD_SIZE_Z = 2;
	/**
	 * Frames each idle clip plays while the level waits.
	 */
	private static final int IDLE_CLIP_FRAMES = 60;
	/**
	 * Idle clips in turn: clips 1 and 2 are played forwards, then backwards (3 and 4).
	 */
	private static final int[] IDLE_ACTIONS = {0, 1, 3, 0, 2, 4, 0, 5};
	private static final float FISH_SPEED = 0.05f;

	public Road road;
	public List<Ribka> allRibki = new ArrayList<Ribka>();
	private final float speed;
	private int targetX = 1;
	private int targetZ = 0;
	private int idleClip;

	public Level(MainActivity activity, int level) {
		super(activity, level);
		ballASD = new Ball(targetX, 0, targetZ);
		// Rows per step: 0.1 at level 0, 0.105 at level 1, 0.15 at level 10.
		speed = 0.1f + 0.005f * level;
		road = new Road(level);
		// Seeded by level, so a level always places the same fish; Road seeds its own Random with
		// the same level.
		Random random = new Random(level);
		// One fish every 8 rows, to 60 rows past the road's end; x from -10 to 12, z from -1 to 3,
		// size 0.5 to 1.
		for (int y = 0; y < road.length + 60; y += 8) {
			allRibki.add(new Ribka(random.nextInt(5), random.nextBoolean(), random.nextFloat() * 22 - 10, y, random.nextFloat() * 4 - 1, 0.5f + random.nextFloat() / 2));
		}
	}

	/**
	 * While the level waits: the idle clips in turn and the fish.
	 */
	public void moveAnimation() {
		Ball ball = (Ball) ballASD;
		// Each entry of IDLE_ACTIONS plays for IDLE_CLIP_FRAMES frames, so the 8 entries cycle
		// every 480 frames.
		if (++ball.frame >= IDLE_CLIP_FRAMES) {
			ball.frame = 0;
			idleClip = (idleClip + 1) % IDLE_ACTIONS.length;
		}
		ball.action = IDLE_ACTIONS[idleClip];
		moveFishes();
	}

	private void moveFishes() {
		for (Ribka ribka : allRibki) {
			ribka.x += ribka.goRight ? FISH_SPEED : -FISH_SPEED;
			// Fish wrap between -10 and 12, the same span they were placed in.
			if (ribka.x > 12) {
				ribka.x = -10;
			} else if (ribka.x < -10) {
				ribka.x = 12;
			}
		}
	}

	public void actionUp() {
		// The targets are clamped to the grid, so the rounded cell below always indexes canGo in
		// range.
		targetZ = Math.min(ROAD_SIZE_Z - 1, targetZ + 1);
	}

	public void actionDawn() {
		targetZ = Math.max(0, targetZ - 1);
	}

	public void actionLeft() {
		targetX = Math.max(0, targetX - 1);
	}

	public void actionRight() {
		targetX = Math.min(ROAD_SIZE_X - 1, targetX + 1);
	}

	/**
	 * The mermaid swims forward and eases into her cell, tilted toward it. A closed cell on a
	 * row she crosses ends the level; a crystal in her cell is taken; the end of the road wins.
	 */
	@Override
	public void step() {
		Ball ball = (Ball) ballASD;
		ball.action = 6;
		ball.frame++;
		float fromY = ball.y;
		ball.y += speed;
		// Tilt is 30 per cell still to go and fades to 0 as she reaches the target.
		ball.turnZ = (targetX - ball.x) * 30;
		ball.turnX = (targetZ - ball.z) * 30;
		// She closes 20% of the gap each step: after a one-cell move the gap is 0.8, 0.64, 0.512,
		// then 0.41, so she rounds into the new cell on the 4th step.
		ball.x += (targetX - ball.x) * 0.2f;
		ball.z += (targetZ - ball.z) * 0.2f;
		moveFishes();
		// Hits are judged on the nearest cell, so mid-move she counts in whichever cell she is
		// closer to.
		int cellX = Math.round(ball.x);
		int cellZ = Math.round(ball.z);
		// Every whole row crossed this step is checked, e.g. fromY 3.95 to y 4.05 checks row 4.
		// Row 0 is never checked.
		for (int y = (int) Math.floor(fromY) + 1; y <= ball.y; y++) {
			Road.Step step = road.steps.get(y);
			if (step != null && !step.canGo[cellX][cellZ]) {
				fail();
				// Returns at once, so a lost level neither takes a crystal nor also wins.
				return;
			}
			Road.Bonus bonus = road.bonuses.get(y);
			if (bonus != null && bonus.x == cellX && bonus.z == cellZ) {
				// Removed so the crystal is counted only once.
				road.bonuses.remove(y);
				addBonus(1);
			}
		}
		// Reaching length itself wins; no step stands at length or beyond.
		if (ball.y >= road.length) {
			win();
		}
	}

	/**
	 * The mermaid. action: 0 to 5 idle clips, 6 swimming; frame counts the clip's frames.
	 */
	public static class Ball extends Object3d {
		public int action;
		public int frame;

		public Ball(float x, float y, float z) {
			super(x, y, z);
		}
	}

	/**
	 * A fish swimming across the road, type 0 to 4 (4 is the octopus).
	 */
	public static class Ribka extends Object3d {
		public int type;
		public boolean goRight;

		public Ribka(int type, boolean goRight, float x, float y, float z, float size) {
			super(x, y, z);
			this.type = type;
			this.goRight = goRight;
			this.size = size;
		}
	}

	/**
	 * Rows of the road by y; a row with nothing, or before the start, answers null.
	 */
	public static class Road {
		/**
		 * Seabed and surface decor: 0 starfish, 1 and 9 seaweed, 3 boat, 4 crab, 5 violet coral,
		 * 6 and 7 shells, 8 red coral, 10 yellow coral.
		 */
		private static final int[] DECOR_TYPES = {0, 1, 3, 4, 5, 6, 7, 8, 9, 10};
		public final Map<Integer, Step> steps = new HashMap<Integer, Step>();
		public final Map<Integer, Bonus> bonuses = new HashMap<Integer, Bonus>();
		public final Map<Integer, List<Bonus>> decors = new HashMap<Integer, List<Bonus>>();
		/**
		 * The row that ends the road.
		 */
		public final int length;

		/**
		 * The same level gives the same road, 10 rows longer each level. From row 10 a step
		 * stands every 5 to 8 rows, each with an open cell, and maybe a crystal 2 rows after it.
		 */
		public Road(int level) {
			Random random = new Random(level);
			length = 50 + 10 * level;
			// Gaps of 5 to 8 rows, so the crystal 2 rows on never shares a row with a step.
			for (int y = 10; y < length; y += 5 + random.nextInt(4)) {
				steps.put(y, createStep(random.nextInt(3), random));
				if (random.nextBoolean()) {
					// Its x and z are cell indices, like the mermaid's rounded cell.
					bonuses.put(y + 2, new Bonus(0, random.nextInt(ROAD_SIZE_X), y + 2, random.nextInt(ROAD_SIZE_Z), 1));
				}
			}
			// Drawn from the same Random after the steps, so a change to the steps also moves the
			// decor. About one row in three, to 100 rows past length.
			for (int y = 0; y < length + 100; y++) {
				if (random.nextInt(3) == 0) {
					// Off the road on either side: x from -6 to -2 or from 4 to 8.
					float x = random.nextBoolean() ? -2 - random.nextFloat() * 4 : 4 + random.nextFloat() * 4;
					decors.put(y, Arrays.asList(new Bonus(DECOR_TYPES[random.nextInt(DECOR_TYPES.length)], x, y, 0, 0.5f + random.nextFloat())));
				}
			}
		}

		/**
		 * A net has one or two holes; spiky fish fill up to three cells; a stone closes two
		 * lanes at both depths.
		 */
		private static Step createStep(int type, Random random) {
			Step step = new Step(type);
			switch (type) {
				case 0:
					// Both holes may land in the same cell, leaving one; there is always at least
					// one.
					step.canGo[random.nextInt(ROAD_SIZE_X)][random.nextInt(ROAD_SIZE_Z)] = true;
					step.canGo[random.nextInt(ROAD_SIZE_X)][random.nextInt(ROAD_SIZE_Z)] = true;
					break;
				case 1:
					for (boolean[] lane : step.canGo) {
						Arrays.fill(lane, true);
					}
					// Draws may repeat, so one to three of the six cells close and at least three
					// stay open.
					for (int i = 0; i < 3; i++) {
						step.canGo[random.nextInt(ROAD_SIZE_X)][random.nextInt(ROAD_SIZE_Z)] = false;
					}
					break;
				case 2:
					// Only lane 0 or the last lane is opened, at both depths; the other two lanes
					// stay closed.
					Arrays.fill(step.canGo[random.nextBoolean() ? 0 : ROAD_SIZE_X - 1], true);
					break;
			}
			return step;
		}

		/**
		 * type 0 net (true is a hole), 1 spiky fish (false is a fish), 2 stone (true is free).
		 */
		public static class Step {
			public int type;
			/**
			 * Indexed [x][z]; every cell starts false, which is closed for all three types.
			 */
			public boolean[][] canGo = new boolean[ROAD_SIZE_X][ROAD_SIZE_Z];

			public Step(int type) {
				this.type = type;
			}
		}

		/**
		 * A crystal (type 0) on the road, or a decor.
		 */
		public static class Bonus extends Object3d {
			public int type;

			public Bonus(int type, float x, float y, float z, float size) {
				super(x, y, z);
				this.type = type;
				this.size = size;
			}
		}
	}
}
