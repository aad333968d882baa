/*
 * Reads a raw resource as UTF-8 text, one line at a time, and joins the lines into one string.
 */
package asd.kids_games.abstract_game.GLES;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RawResourceReaderASD {
	/**
	 * The raw resource as text, each line ended by a new line.
	 */
	public static String readTextFileFromRawResource(Context context, int resourceId) {
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resourceId), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips each line end, so a new line is put back, and a last line
				// without one gains one.
				text.append(line).append('\n');
			}
		} catch (IOException e) {
			throw new RuntimeException("cant read raw resource " + resourceId, e);
		}
		return text.toString();
	}
}
