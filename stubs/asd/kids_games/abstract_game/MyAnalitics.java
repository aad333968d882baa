package asd.kids_games.abstract_game;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: errors are only logged.
 */
public class MyAnalitics {
	private final String analiticsId;

	public MyAnalitics(ActivityAbstract activity) {
		analiticsId = activity.analiticsId;
	}

	public void sendError(Throwable throwable) {
		Log.e("MyAnalitics", "error (stand-in for " + analiticsId + ")", throwable);
	}
}
