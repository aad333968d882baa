package asd.kids_games.abstract_game;

import asd.kids_games.abstract_game.gameplay.Object3d;
import asd.kids_games.abstract_game.util.Storage;

/**
 * One level of a game: the player's object, the score and the end of the level. step() runs once
 * a frame on the GL thread while the level is started.
 */
public abstract class LevelAbstract {
	public Object3d ballASD;
	public boolean isStarted;
	public int level;
	public int score;
	protected ActivityAbstract activity;

	public LevelAbstract(ActivityAbstract activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	public abstract void step();

	/**
	 * The level is won: the next level becomes the one reached and the menu comes back.
	 */
	protected void win() {
		// Cleared first, so the next frame stops calling step().
		isStarted = false;
		ActivityAbstract.getSound().playSound(SoundsAbstract.WIN);
		// Winning level 2 stores 3 as currentLevel.
		Storage.setInt("currentLevel", activity, level + 1);
		activity.showMenu();
	}

	protected void fail() {
		isStarted = false;
		ActivityAbstract.getSound().playSound(SoundsAbstract.FAIL);
		activity.showMenu();
	}

	protected void addBonus(int points) {
		score += points;
		ActivityAbstract.getSound().playSound(SoundsAbstract.BONUS);
		// step() runs on the GL thread, and views may be changed only on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.addScoreText();
			}
		});
	}
}
