/*
 * Entry activity: it registers the ad providers, loads the win, bonus and fail sounds, builds
 * level 0 and reads the stored control mode (0 for swipes, 1 for touch side, as used by
 * MyTouchControl). Background music cycles through four tracks: each resume starts the next one,
 * and each pause stops the music.
 */
package asd.kids_games.abstract_game.rusalka;

import android.os.Bundle;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.GLES.GameViewASD;
import asd.kids_games.abstract_game.SoundsAbstract;
import asd.kids_games.abstract_game.rusalka.GLES.MyGameView;
import asd.kids_games.abstract_game.util.Storage;

public class MainActivity extends ActivityAbstract {
	{ 
		analiticsId = "YOUR_ANALYTICS_ID";
		admobBannerId = "YOUR_ADMOB_BANNER_ID";
	}

	public int controlType = 0;


	@Override
	public void stepNotStartedLevel() {
		((Level)getLevel()).moveAnimation();
	}

	@Override
	public void showMenu() {
		// The menu rebuild touches views, so it is posted to the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				menu = new Menu();
				addScoreText();
				updateScoreAllLevels();
				createGame(getCurrentLevel());
			}
		});
	}

	@Override
	public GameViewASD createGameView() {
		return new MyGameView(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both ad controls are created before super.onCreate runs.
		getAdsControl().new ADMob("YOUR_ADMOB_AD_UNIT_ID");
		getAdsControl().new ChartBoost("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		super.onCreate(savedInstanceState);
		SoundsAbstract.WIN = SoundsAbstract.loadSound(R.raw.win);
		SoundsAbstract.BONUS = SoundsAbstract.loadSound(R.raw.bonus);
		SoundsAbstract.FAIL = SoundsAbstract.loadSound(R.raw.oops);

		createGame(0);
		addScoreText();
		
		controlType = Storage.getInt("controlType", this);
	}

	public int[] musicRes = new int[]{R.raw.music0_16, R.raw.music1_16, R.raw.music2_16, R.raw.music3_16};
	
	private int musicIndex;

	public void startNextMusic(){
		// The index grows on every call and the modulo wraps it, so the tracks play in order 0, 1,
		// 2, 3, 0, and so on.
		getSound().playMusic(musicRes[(musicIndex++) % musicRes.length]);
	}

	@Override
	public void onResume() {
		startNextMusic();
		super.onResume();
	}

	@Override
	public void onPause() {
		ActivityAbstract.getSound().stopMusic();		
		super.onPause();
	}

	@Override
	public void createGame(int currentLevel) {
		levelAbstract = new Level(this, currentLevel);
	}
}
