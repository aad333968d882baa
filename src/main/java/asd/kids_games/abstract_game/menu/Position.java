package asd.kids_games.abstract_game.menu;

/**
 * Size and place of a control, in pixels from the top left corner of its parent.
 */
public class Position {
	public int width;
	public int height;
	public int top;
	public int left;

	/**
	 * Arguments are in the order width, height, top, left: top before left.
	 */
	public Position(int width, int height, int top, int left) {
		this.width = width;
		this.height = height;
		this.top = top;
		this.left = left;
	}
}
