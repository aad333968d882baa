/*
 * Robolectric tests that drive MainActivity through GameHost: the menu and Start button, settings
 * sliders and the back key, the end of a level with stored best scores and sounds, both control
 * modes, music across pause and resume, first-launch volumes, and how TouchControlAbstract sorts
 * touches. Most tests call start() so that the menu exists. Values written with Storage before
 * launching are the ones the activity reads.
 */
package asd.kids_games.abstract_game;

import static asd.kids_games.abstract_game.GameHost.launch;
import static asd.kids_games.abstract_game.GameHost.loadModels;
import static asd.kids_games.abstract_game.GameHost.musicPlayer;
import static asd.kids_games.abstract_game.GameHost.swipe;
import static asd.kids_games.abstract_game.GameHost.tap;
import static asd.kids_games.abstract_game.GameHost.texts;
import static asd.kids_games.abstract_game.GameHost.touch;
import static asd.kids_games.abstract_game.GameHost.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

import asd.kids_games.abstract_game.menu.SettingsAbstract;
import asd.kids_games.abstract_game.rusalka.Level;
import asd.kids_games.abstract_game.rusalka.MainActivity;
import asd.kids_games.abstract_game.rusalka.MySettings;
import asd.kids_games.abstract_game.util.Storage;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void start() throws Exception {
		controller = launch();
		activity = controller.get();
		loadModels(activity);
	}

	@After
	public void destroy() {
		// Runs after each test on the last controller set; a test that calls it itself and then
		// launches again leaves the new controller here.
		controller.pause().stop().destroy();
	}

	private View window() {
		return activity.getWindow().getDecorView();
	}

	private View startButton() {
		// The label sits inside the button, so its parent is the clickable view.
		return (View) texts(window(), "Start").get(0).getParent();
	}

	private void tapStart() {
		tap(startButton());
	}

	@Test
	public void menuShowsAfterLoadingAndItsTintedStartButtonStartsTheLevelAndNextTrack() throws Exception {
		start();
		// The button's background image is its first child; before Start the first track, index 0,
		// plays and the level waits.
		ImageView fon = (ImageView) ((ViewGroup) startButton()).getChildAt(0);
		assertEquals(new PorterDuffColorFilter(Color.parseColor("#7700ffff"), PorterDuff.Mode.MULTIPLY), fon.getColorFilter());
		assertEquals(0, track(activity));
		assertFalse(activity.levelAbstract.isStarted);

		tapStart();
		assertTrue(activity.levelAbstract.isStarted);
		assertTrue(texts(window(), "Start").isEmpty());
		assertEquals(1, track(activity));
	}

	@Test
	public void settingsSlidersWriteVolumesAndCloseOrBackClosesThem() throws Exception {
		start();
		ViewGroup content = (ViewGroup) startButton().getParent();
		// The settings button is the view right after Start in their shared parent.
		View settingsButton = content.getChildAt(content.indexOfChild(startButton()) + 1);
		tap(settingsButton);
		// The open settings panel is the first entry on the active view stack.
		SettingsAbstract settings = (SettingsAbstract) ActivityAbstract.getActiveViewStack().get(0);
		assertTrue(settings instanceof MySettings);
		assertEquals(content, settings.frame.getParent());
		assertEquals(1, texts(settings.frame, "Version:  1.0").size());

		((SeekBar) ((ViewGroup) settings.linearLayout.getChildAt(0)).getChildAt(0)).setProgress(50);
		((SeekBar) ((ViewGroup) settings.linearLayout.getChildAt(1)).getChildAt(0)).setProgress(40);
		assertEquals(0.5f, Storage.getFloat("volume", app), 0.001f);
		assertEquals(0.4f, Storage.getFloat("musicVolume", app), 0.001f);
		// The music player's volume, 0.2, is the sound volume 0.5 times the music volume 0.4.
		assertEquals(0.2f, shadowOf(musicPlayer()).getLeftVolume(), 0.001f);

		tap((View) texts(settings.frame, "Close").get(0).getParent());
		assertNull(settings.frame.getParent());
		assertTrue(ActivityAbstract.getActiveViewStack().isEmpty());

		tap(settingsButton);
		// The first back closes the open settings; only when the stack is empty does back finish
		// the activity.
		activity.onBackPressed();
		assertTrue(ActivityAbstract.getActiveViewStack().isEmpty());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Plays the started level to its end: the road's end when win, else a net across her row.
	 */
	private void finishLevel(int score, boolean win) {
		Level level = (Level) activity.levelAbstract;
		level.score = score;
		// Clearing the generated steps leaves only the planted net in her way.
		level.road.steps.clear();
		if (win) {
			// Just short of the end, so the next step crosses length and wins.
			level.ballASD.y = level.road.length - 0.01f;
		} else {
			// A new net has no holes, so she fails on reaching row 1, which takes about ten steps
			// at speed 0.1 or 0.105, within the 20 allowed.
			level.road.steps.put(1, new Level.Road.Step(0));
		}
		for (int i = 0; i < 20 && level.isStarted; i++) {
			level.step();
		}
		// Runs what the level's end posted to the main thread, such as the menu.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void finishedLevelKeepsBestScoreShowsTheirSumAndPlaysAtStoredVolume() throws Exception {
		Storage.setFloat("volume", app, 0.5f);
		Storage.setFloat("musicVolume", app, 0.2f);
		Storage.setInt("bestScore1", app, 9);
		start();
		tapStart();
		// Winning level 0 with 7 stores 7 as its best, moves on to level 1 and shows 7 + 9 = 16,
		// the sum of both bests.
		finishLevel(7, true);
		assertEquals(7, Storage.getInt("bestScore0", app));
		assertEquals(1, activity.getCurrentLevel());
		assertEquals(1, activity.levelAbstract.level);
		assertEquals(1, texts(window(), "Score: 16").size());
		ShadowSoundPool pool = shadowOf(SoundsAbstract.getSoundsPlayer().soundPool);
		assertEquals(0.5f, pool.getResourcePlaybacks(activity.getResources().getIdentifier("win", "raw", activity.getPackageName())).get(0).leftVolume, 0.001f);

		tapStart();
		// Losing level 1 with 2 keeps the higher best of 9 and the same level, so the sum stays
		// 16; the oops sound plays and the menu returns.
		finishLevel(2, false);
		assertEquals(9, Storage.getInt("bestScore1", app));
		assertEquals(1, activity.getCurrentLevel());
		assertEquals(1, texts(window(), "Score: 16").size());
		assertTrue(pool.wasResourcePlayed(activity.getResources().getIdentifier("oops", "raw", activity.getPackageName())));
		assertEquals(1, texts(window(), "Start").size());
	}

	@Test
	public void swipesSteerInMode0AndScreenHalvesInMode1() throws Exception {
		start();
		tapStart();
		Level level = (Level) activity.levelAbstract;
		// Mode 0, as no controlType is stored: a swipe of 100 right then 100 up sets lane 2 and
		// depth 1, and 20 steps easing 20% each bring her within rounding of both.
		swipe(activity.gameView, 100, 10);
		swipe(activity.gameView, 10, -100);
		for (int i = 0; i < 20; i++) {
			level.step();
		}
		assertEquals(2, Math.round(level.ballASD.x));
		assertEquals(1, Math.round(level.ballASD.z));
		destroy();

		Storage.setInt("controlType", app, 1);
		start();
		tapStart();
		level = (Level) activity.levelAbstract;
		// Mode 1: the upward swipe leaves depth at 0, and a tap at x 10, in the left half, moves
		// her from lane 1 to lane 0.
		swipe(activity.gameView, 10, -100);
		touch(activity.gameView, MotionEvent.ACTION_DOWN, 10, 100);
		touch(activity.gameView, MotionEvent.ACTION_UP, 10, 100);
		for (int i = 0; i < 20; i++) {
			level.step();
		}
		assertEquals(0, Math.round(level.ballASD.x));
		assertEquals(0, Math.round(level.ballASD.z));
	}

	@Test
	public void pauseStopsMusicAndResumeStartsTheNextTrack() throws Exception {
		controller = launch();
		activity = controller.get();
		MediaPlayer first = musicPlayer();
		controller.pause();
		// Pause stops the player and drops it; resume starts a new one on the next track.
		assertNull(musicPlayer());
		assertFalse(first.isPlaying());
		controller.resume();
		assertEquals(1, track(activity));
		assertTrue(musicPlayer().isPlaying());
	}

	@Test
	public void firstLaunchStoresDefaultVolumesAndLaterLaunchesKeepTheStoredOnes() throws Exception {
		controller = launch();
		assertEquals(1f, Storage.getFloat("volume", app), 0.001f);
		assertEquals(0.2f, Storage.getFloat("musicVolume", app), 0.001f);
		destroy();
		// A later launch reads the stored 0.3 instead of writing the default; the music volume
		// keeps the 0.2 written by the first launch.
		Storage.setFloat("volume", app, 0.3f);
		controller = launch();
		assertEquals(0.3f, ActivityAbstract.getSound().getVolume(), 0.001f);
		assertEquals(0.2f, ActivityAbstract.getSound().getMusicVolume(), 0.001f);
	}

	@Test
	public void touchesBecomeOneSwipeByTheLongerAxisOrAClick() throws Exception {
		controller = launch();
		final List<String> events = new ArrayList<String>();
		TouchControlAbstract control = new TouchControlAbstract() {
			public void click(float x, float y) { events.add("click"); }
			public void down(float x, float y) { events.add("down"); }
			public void up(float x, float y) { events.add("up"); }
			public void move(float x, float y) { events.add("move"); }
			public void drag(float x, float y) { events.add("drag"); }
			public void zoom(float factor) { events.add("zoom"); }
			public void verticalSwipe(boolean up) { events.add(up ? "swipe up" : "swipe down"); }
			public void horizontalSwipe(boolean right) { events.add(right ? "swipe right" : "swipe left"); }
		};
		// the swipe distance is a tenth of the 320 x 470 screen's shorter side: 32
		float[][] gestures = {{10, 5, 20, 20}, {40, 10, 80, 10}, {-5, -50}, {20, 60}, {-40, 30}};
		// Each gesture is a list of moves from (100, 100) as dx, dy pairs, and the last pair is
		// where the finger lifts. {20, 20} stays under 32 on both axes, so it is a click. {80, 10}
		// passes 32 along x, the longer axis, to the right. {-5, -50} goes up, {20, 60} goes down,
		// and {-40, 30} is left because 40 beats 30.
		String[] expected = {"click", "swipe right", "swipe up", "swipe down", "swipe left"};
		for (int g = 0; g < gestures.length; g++) {
			events.clear();
			control.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
			float[] moves = gestures[g];
			for (int m = 0; m < moves.length; m += 2) {
				control.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + moves[m], 100 + moves[m + 1], 0));
			}
			control.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + moves[moves.length - 2], 100 + moves[moves.length - 1], 0));
			List<String> gestureEvents = new ArrayList<String>(events);
			// Keeps only the classified result; the join also checks that exactly one was
			// reported.
			gestureEvents.removeAll(List.of("down", "move", "drag", "up"));
			assertEquals("gesture " + g, expected[g], String.join(",", gestureEvents));
		}
	}
}
