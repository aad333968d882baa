/*
 * Static helpers that read and write int and float values in the app's private "settings"
 * preferences, opening the preferences again on each call.
 */
package asd.kids_games.abstract_game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept between launches, in the SharedPreferences file "settings". A missing key reads
 * as 0.
 */
public class Storage {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static int getInt(String key, Context context) {
		return preferences(context).getInt(key, 0);
	}

	public static void setInt(String key, Context context, int value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after sees the new value.
		preferences(context).edit().putInt(key, value).apply();
	}

	public static float getFloat(String key, Context context) {
		return preferences(context).getFloat(key, 0);
	}

	public static void setFloat(String key, Context context, float value) {
		preferences(context).edit().putFloat(key, value).apply();
	}
}
