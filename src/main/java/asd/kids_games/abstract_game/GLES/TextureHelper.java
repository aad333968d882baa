/*
 * Loads a drawable resource into a new GL texture that repeats in both directions; the two short
 * forms pick mipmapped trilinear or plain linear filtering. It calls GLES20, so it must run on a
 * thread with a current GL context.
 */
package asd.kids_games.abstract_game.GLES;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureHelper {
	public static int loadTexture(Context context, int resourceId) {
		return loadTexture(context, resourceId, GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR);
	}

	public static int loadTextureNoMipMaps(Context context, int resourceId) {
		return loadTexture(context, resourceId, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
	}

	/**
	 * Mipmaps are made when the min filter uses them.
	 */
	public static int loadTexture(Context context, int resourceId, int minFilter, int magFilter) {
		int[] textureHandle = new int[1];
		GLES20.glGenTextures(1, textureHandle, 0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the image at its file size instead of scaling it to the screen
		// density.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Only GL_LINEAR and GL_NEAREST read no mipmap levels; every other min filter does, so the
		// levels are generated from level 0 here.
		if (minFilter != GLES20.GL_LINEAR && minFilter != GLES20.GL_NEAREST) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		// texImage2D has already copied the pixels into GL, so the bitmap can be freed.
		bitmap.recycle();
		return textureHandle[0];
	}
}
