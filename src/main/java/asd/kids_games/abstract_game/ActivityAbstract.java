package asd.kids_games.abstract_game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import asd.kids_games.abstract_game.GLES.GameViewASD;
import asd.kids_games.abstract_game.menu.MenuAbstract;
import asd.kids_games.abstract_game.util.Storage;

/**
 * Base activity of a game: holds the game view, the level, the menu, the sounds and the stack of
 * open overlays, and keeps the best scores.
 */
public abstract class ActivityAbstract extends Activity {
	/**
	 * An overlay that the Back key closes.
	 */
	public interface ActiveView {
		void remove();

		void backPressed();
	}

	public String analiticsId;
	public String admobBannerId;
	public MenuAbstract menu;
	public LevelAbstract levelAbstract;
	public GameViewASD gameView;

	/**
	 * The one activity the static getters reach. It is set in onCreate, so getSound, getLevel,
	 * getActiveViewStack and getMyAnalitics may be called only after onCreate.
	 */
	private static ActivityAbstract activity;
	private static int screenW;
	private static int screenH;
	private SoundsAbstract sound;
	private MyAnalitics myAnalitics;
	private AdsControl adsControl;
	private final List<ActiveView> activeViewStack = new ArrayList<ActiveView>();
	private TextView scoreText;

	public static ActivityAbstract getActivity() {
		return activity;
	}

	public static int getScreenW() {
		return screenW;
	}

	public static int getScreenH() {
		return screenH;
	}

	public static SoundsAbstract getSound() {
		return activity.sound;
	}

	public static LevelAbstract getLevel() {
		return activity.levelAbstract;
	}

	public static List<ActiveView> getActiveViewStack() {
		return activity.activeViewStack;
	}

	public static MyAnalitics getMyAnalitics() {
		return activity.myAnalitics;
	}

	/**
	 * Made on first use, so ad providers can be registered before onCreate.
	 */
	public AdsControl getAdsControl() {
		if (adsControl == null) {
			adsControl = new AdsControl(this);
		}
		return adsControl;
	}

	public abstract GameViewASD createGameView();

	public abstract void createGame(int level);

	public abstract void showMenu();

	/**
	 * Called each frame while the level is not started.
	 */
	public void stepNotStartedLevel() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so code run from the calls below can already reach this activity through the
		// static getters.
		activity = this;
		// The screen size is read once here. Swipe distance and menu layout use these values.
		screenW = getResources().getDisplayMetrics().widthPixels;
		screenH = getResources().getDisplayMetrics().heightPixels;
		myAnalitics = new MyAnalitics(this);
		sound = new SoundsAbstract();
		gameView = createGameView();
		setContentView(gameView);
		// Goes through getAdsControl so a control made before onCreate is reused, not replaced.
		getAdsControl().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.onPause();
	}

	@Override
	public void onBackPressed() {
		if (activeViewStack.isEmpty()) {
			super.onBackPressed();
		} else {
			// Back goes only to the topmost overlay. That overlay decides whether it closes.
			activeViewStack.get(activeViewStack.size() - 1).backPressed();
		}
	}

	/**
	 * Shows the score of the current level over the game, replacing an earlier score text.
	 */
	public void addScoreText() {
		// The old view is dropped before a new one is added, so only one score shows.
		if (scoreText != null && scoreText.getParent() != null) {
			((ViewGroup) scoreText.getParent()).removeView(scoreText);
		}
		scoreText = new TextView(this);
		scoreText.setTextColor(Color.WHITE);
		// levelAbstract must be set before this is called.
		setScoreText(levelAbstract.score);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		addContentView(scoreText, lp);
	}

	private void setScoreText(int score) {
		scoreText.setText(getString(R.string.score) + ": " + score);
	}

	/**
	 * Keeps the best score of the level just played and shows the sum of the best scores of all
	 * levels reached.
	 */
	public void updateScoreAllLevels() {
		// Each level has its own key, e.g. "bestScore3" for level 3.
		String key = "bestScore" + levelAbstract.level;
		if (levelAbstract.score > Storage.getInt(key, this)) {
			Storage.setInt(key, this, levelAbstract.score);
		}
		int sum = 0;
		// The range is inclusive and starts at 0. With currentLevel 2 and level 1 just played,
		// levels 0, 1 and 2 are summed.
		for (int i = 0; i <= Math.max(getCurrentLevel(), levelAbstract.level); i++) {
			sum += Storage.getInt("bestScore" + i, this);
		}
		setScoreText(sum);
	}

	public int getCurrentLevel() {
		return Storage.getInt("currentLevel", this);
	}
}
