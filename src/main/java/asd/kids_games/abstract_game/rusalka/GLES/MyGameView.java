package asd.kids_games.abstract_game.rusalka.GLES;

import asd.kids_games.abstract_game.GLES.GameViewASD;
import asd.kids_games.abstract_game.rusalka.MainActivity;
import asd.kids_games.abstract_game.rusalka.MyTouchControl;

/**
 * The game view: drawn by a MyRenderer, steered by a MyTouchControl.
 */
public class MyGameView extends GameViewASD {
	public MyGameView(MainActivity activity) {
		// Each view builds its own renderer and touch control; neither is shared with another
		// view.
		super(activity, new MyRenderer(), new MyTouchControl(activity));
	}
}
