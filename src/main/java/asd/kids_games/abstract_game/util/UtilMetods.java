/*
 * Decodes a drawable resource into a bitmap that is scaled to a chosen size and then rotated.
 */
package asd.kids_games.abstract_game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class UtilMetods {
	/**
	 * The drawable decoded, scaled to w x h and turned by degrees.
	 */
	public static Bitmap getBitmap(Context context, int resId, int w, int h, int degrees) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
		Matrix matrix = new Matrix();
		// Scaling comes before rotation, so w and h are the size before turning; at 90 degrees the
		// result is h wide and w tall.
		matrix.postScale((float) w / source.getWidth(), (float) h / source.getHeight());
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
