package asd.kids_games.abstract_game;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import asd.kids_games.abstract_game.GLES.GameRendererASD;
import asd.kids_games.abstract_game.rusalka.MainActivity;

/**
 * Robolectric's part as host for the tests: launches MainActivity and plays the GL thread's part.
 */
public class GameHost {
	public static ActivityController<MainActivity> launch() {
		// the host's media: every track lasts a second
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup runs create, start and resume and makes the window visible.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Creates the renderer's surface and draws frames until the models have loaded and the menu
	 * shows.
	 */
	public static GameRendererASD loadModels(MainActivity activity) throws InterruptedException {
		GameRendererASD renderer = activity.gameView.renderer;
		// Null GL arguments: the host has no GL context, and these run on the test thread.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		// Gives up after 60 s instead of looping forever; the caller then checks what it got.
		long end = System.currentTimeMillis() + 60000;
		while ((activity.menu == null || !renderer.isLoaded()) && System.currentTimeMillis() < end) {
			renderer.onDrawFrame(null);
			// Each frame's main-thread work runs before menu is checked again.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return renderer;
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * A tap once the view is laid out.
	 */
	public static void tap(View view) {
		// Idle first, so layout has run and the view takes touches.
		shadowOf(Looper.getMainLooper()).idle();
		// 1, 1 is in the view's own coordinates, by its top-left corner.
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	/**
	 * A finger from the middle of the view to dx, dy further.
	 */
	public static void swipe(View view, float dx, float dy) {
		// From the middle, so dx and dy of either sign stay inside the view.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/**
	 * The text views on screen that show text.
	 */
	public static List<TextView> texts(View root, String text) {
		List<TextView> found = new ArrayList<TextView>();
		// The whole text must match exactly; every child is searched in turn.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			found.add((TextView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
			}
		}
		return found;
	}

	/**
	 * The index in musicRes of the track playing.
	 */
	public static int track(MainActivity activity) throws ReflectiveOperationException {
		DataSource playing = shadowOf(musicPlayer()).getDataSource();
		for (int i = 0; i < activity.musicRes.length; i++) {
			// Tracks are matched by their android.resource URI; -1 when none matches.
			if (playing.equals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + activity.musicRes[i]))) {
				return i;
			}
		}
		return -1;
	}

	public static MediaPlayer musicPlayer() throws ReflectiveOperationException {
		// backgroundPlayer is private, so it is read by reflection; it is null after pause.
		Field field = SoundsAbstract.class.getDeclaredField("backgroundPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(ActivityAbstract.getSound());
	}
}
