/*
 * Robolectric tests that call the game renderer's surface and frame callbacks directly from the
 * test thread. They check program setup, projection, per-frame stepping and drawing, vertex buffer
 * building and asynchronous mesh frame loading. Mesh loads run off the test thread, so
 * waitForLoads polls for their end and then runs the work they posted to the main thread.
 */
package asd.kids_games.abstract_game.GLES;

import static asd.kids_games.abstract_game.GameHost.launch;
import static asd.kids_games.abstract_game.GameHost.loadModels;
import static asd.kids_games.abstract_game.GameHost.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.Matrix;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import asd.kids_games.abstract_game.rusalka.Level;
import asd.kids_games.abstract_game.rusalka.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launchGame() {
		controller = launch();
		activity = controller.get();
	}

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	/**
	 * Waits for the loads and for what their end hands to the main thread.
	 */
	private static void waitForLoads() throws InterruptedException {
		// Polls until MeshLoader reports loaded; the extra 100 ms lets the loads' last callbacks
		// post to the main looper before idle() runs them.
		while (!MeshLoader.isLoaded()) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int menusShown() {
		return texts(activity.getWindow().getDecorView(), "Start").size();
	}

	@Test
	public void surfaceCreatedBuildsProgramsAndLoadsModelsThenShowsTheMenuOnce() throws Exception {
		// Creating the surface builds the programs and starts the model loads; the menu must
		// appear once, however many models load.
		GameRendererASD renderer = loadModels(activity);
		waitForLoads();
		assertEquals(1, menusShown());
		// After a drawn frame, the textured ambient-light program is the one left in use.
		renderer.onDrawFrame(null);
		assertTrue(GLES_Programs.currentProgram instanceof GLES_Programs.ProgramTextured_AmbiLight);
	}

	@Test
	public void surfaceChangedSetsRatioAndProjection() {
		GameRendererASD renderer = activity.gameView.renderer;
		// 800 by 400 gives a ratio of 2; projection entry 0 is 1/2 and entry 5 is 1, so only x is
		// scaled by the ratio.
		renderer.onSurfaceChanged(null, 800, 400);
		assertEquals(2f, renderer.weightRatio, 0.0001f);
		assertEquals(0.5f, GLES_Programs.Program.projectionMatrix[0], 0.0001f);
		assertEquals(1f, GLES_Programs.Program.projectionMatrix[5], 0.0001f);
	}

	@Test
	public void framesStepTheLevelOrItsIdleAndDrawEveryKindOfThingInView() throws Exception {
		GameRendererASD renderer = loadModels(activity);
		Level level = (Level) activity.levelAbstract;
		int frame = renderer.frame;
		// While the level waits, a frame runs the idle animation: y stays 0 and the clip frame
		// counter goes to 1.
		renderer.onDrawFrame(null);
		assertEquals(0f, level.ballASD.y, 0f);
		assertEquals(1, ((Level.Ball) level.ballASD).frame);
		level.isStarted = true;
		// Once the level is started, a frame steps it forward, and each drawn frame counts once in
		// renderer.frame.
		renderer.onDrawFrame(null);
		assertTrue(level.ballASD.y > 0);
		assertEquals(frame + 2, renderer.frame);

		List<Level.Road.Bonus> decors = new ArrayList<Level.Road.Bonus>();
		// One decor of each type at row 2, a crystal at row 3, a step of each type at rows 4 to 6,
		// a stone with one open cell at row 7 and five fish types at row 5, so each drawGame below
		// has every kind in view.
		for (int type : new int[]{0, 1, 3, 4, 5, 6, 7, 8, 9, 10}) {
			decors.add(new Level.Road.Bonus(type, -3, 2, 0, 1));
		}
		level.road.decors.put(2, decors);
		level.road.bonuses.put(3, new Level.Road.Bonus(0, 1, 3, 0, 1));
		for (int type = 0; type < 3; type++) {
			level.road.steps.put(4 + type, new Level.Road.Step(type));
		}
		Level.Road.Step stone = new Level.Road.Step(2);
		stone.canGo[0][0] = true;
		level.road.steps.put(7, stone);
		for (int type = 0; type < 5; type++) {
			level.allRibki.add(new Level.Ribka(type, type % 2 == 0, 0, 5, 0, 1));
		}
		for (int action = 0; action <= 6; action++) {
			((Level.Ball) level.ballASD).action = action;
			renderer.drawGame();
		}
		// Her world position, scaled as the renderer scales vertices, is taken into eye space; a
		// negative z is in front of an OpenGL camera.
		float[] ball = {level.ballASD.x * GLES_Programs.WORLD_SCALE, level.ballASD.y * GLES_Programs.WORLD_SCALE, level.ballASD.z * GLES_Programs.WORLD_SCALE, 1};
		float[] seen = new float[4];
		Matrix.multiplyMV(seen, 0, GLES_Programs.Program.viewMatrix, 0, ball, 0);
		assertTrue("the mermaid is in front of the eye", seen[2] < 0);
	}

	@Test
	public void createBuffersScalesOffsetsAndColours() {
		Mesh mesh = new Mesh();
		mesh.vertices = new float[]{1, 2, 3, -1, 0, 0.5f};
		mesh.textureCoords = new float[]{0, 1, 1, 0};
		mesh.normals = new float[]{0, 0, 1, 0, 0, 1};
		// Scale 2, then offset (1, 0, -1), then WORLD_SCALE: (1, 2, 3) becomes (3, 4, 5) and (-1,
		// 0, 0.5) becomes (-1, 0, 0); a null colour becomes white.
		GameRendererASD.createBuffers(Arrays.asList(mesh), 2, null, 7, new float[]{1, 0, -1});
		float[] vertices = new float[6];
		mesh.mVertexCoords.get(vertices);
		float s = GLES_Programs.WORLD_SCALE;
		assertArrayEquals(new float[]{3 * s, 4 * s, 5 * s, -s, 0, 0}, vertices, 0.00001f);
		assertSame(MyColors.WHITE, mesh.color);
		assertEquals(7, mesh.texture);
		float[] red = {1, 0, 0, 1};
		// A given colour array is kept as the same instance.
		GameRendererASD.createBuffers(mesh, 1, red, 7, null);
		assertSame(red, mesh.color);
	}

	@Test
	public void framesLoadFromFirstFrameUntilAMissingNameAndCallTheRendererOnlyOnceCreated() throws Exception {
		// loadMesh answers null for a name missing from the file.
		assertNull(MeshLoader.loadMesh("wait.db", "wait1_29"));
		List<Mesh> frames = new ArrayList<Mesh>();
		List<Mesh> mirrored = new ArrayList<Mesh>();
		MeshLoader.loadframesAsinc("wait.db", "wait1_", frames, 30, 1, null, 0, null);
		// The trailing true mirrors the frames: each x coordinate, every third value from index 0,
		// is negated, and y and z are unchanged.
		MeshLoader.loadframesAsinc("wait.db", "wait1_", mirrored, 30, 1, null, 0, null, true);
		waitForLoads();
		// Both loads stop at the first missing name, giving 20 frames each.
		assertEquals(20, frames.size());
		assertEquals(20, mirrored.size());
		float[] vertices = frames.get(3).vertices;
		float[] mirroredVertices = mirrored.get(3).vertices;
		for (int i = 0; i < vertices.length; i++) {
			assertEquals(i % 3 == 0 ? -vertices[i] : vertices[i], mirroredVertices[i], 0f);
		}
		// Loads that end before the renderer is created show no menu.
		assertEquals("the renderer is not created yet", 0, menusShown());

		// Once isCreateComplite is set, the end of a further load shows the menu.
		activity.gameView.renderer.isCreateComplite = true;
		MeshLoader.loadframesAsinc("cristal.db", "cristal_", new ArrayList<Mesh>(), 0, 1, null, 0, null);
		waitForLoads();
		assertEquals(1, menusShown());
	}
}
