package asd.kids_games.abstract_game.menu;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A TextView drawn with a dark shadow below and right of its letters.
 */
public class ReliefAndShadowTextView extends TextView {
	public ReliefAndShadowTextView(Context context) {
		super(context);
		// Blur radius 3, shifted 2 px right and 2 px down, in black, at every size the text takes.
		setShadowLayer(3, 2, 2, Color.BLACK);
	}
}
