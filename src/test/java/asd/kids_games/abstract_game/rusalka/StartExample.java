package asd.kids_games.abstract_game.rusalka;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import asd.kids_games.abstract_game.GLES.GameRendererASD;
import asd.kids_games.abstract_game.GameHost;

/**
 * Starts the game with Robolectric as the host: launches MainActivity, plays the GL thread's part
 * for the game view's renderer until the models have loaded and the menu shows, then prints what
 * it saw and saves a picture of the window to target/start.png. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartExample {
	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> controller = GameHost.launch();
		MainActivity activity = controller.get();
		GameRendererASD renderer = GameHost.loadModels(activity);
		// One more frame after loading; the frames drawn include it.
		renderer.onDrawFrame(null);
		System.out.println("level: " + activity.levelAbstract.level);
		System.out.println("menu shown: " + (activity.menu != null));
		System.out.println("frames drawn: " + renderer.frame);

		View window = activity.getWindow().getDecorView();
		// NATIVE graphics gives window.draw real pixels, at the configured 800 × 480 mdpi size.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// Relative to the working directory; target must already exist, as it does under mvn.
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file.getAbsolutePath());
		// Torn down here, as this class has no @After.
		controller.pause().stop().destroy();
	}
}
