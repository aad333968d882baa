package asd.kids_games.abstract_game.GLES;

/**
 * Colors are RGBA floats from 0 to 1. Changing an entry changes every holder.
 */
public class MyColors {
	/**
	 * Shared by every mesh and object that takes the default color.
	 */
	public static float[] WHITE = new float[]{1f, 1f, 1f, 1f};
}
