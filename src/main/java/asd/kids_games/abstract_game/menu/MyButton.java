/*
 * Builds a touchable button from three layers stacked in one FrameLayout: the tinted background,
 * the decor image and an auto-sized text, each filling the frame. A Position gives the frame's
 * size, and its top-left offset goes into viewParams as margins. A touch listener swaps the
 * background tint while the finger is down and calls the subclass's click only when the finger is
 * lifted inside the frame.
 */
package asd.kids_games.abstract_game.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * A button of a background tinted with color (pressedColor while pressed), a decor image and a
 * text. controlledView is added to the screen with viewParams.
 */
public abstract class MyButton {
	public FrameLayout controlledView;
	public LayoutParams viewParams;

	public MyButton(Position position, int fonRes, int decorRes, String text, Typeface typeface, int textColor, Context context, final int color, final int pressedColor) {
		controlledView = new FrameLayout(context);
		final ImageView fon = new ImageView(context);
		fon.setImageResource(fonRes);
		fon.setScaleType(ScaleType.FIT_XY);
		// MULTIPLY scales each background pixel by the color, alpha included, so a white image
		// takes the color fully.
		fon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		controlledView.addView(fon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ImageView decor = new ImageView(context);
		decor.setImageResource(decorRes);
		decor.setScaleType(ScaleType.FIT_XY);
		controlledView.addView(decor, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		AutoResizeTextView textView = new AutoResizeTextView(context);
		textView.setText(text);
		textView.setTextColor(textColor);
		if (typeface != null) {
			textView.setTypeface(typeface);
		}
		textView.setGravity(Gravity.CENTER);
		// The text keeps an eighth of the width and a fifth of the height free on each side: a
		// 540x180 button leaves it 406x108 px.
		textView.setPadding(position.width / 8, position.height / 5, position.width / 8, position.height / 5);
		controlledView.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		viewParams = new LayoutParams(position.width, position.height);
		// With TOP|LEFT gravity the margins give the frame's exact offset from its parent's
		// corner.
		viewParams.gravity = Gravity.TOP | Gravity.LEFT;
		viewParams.topMargin = position.top;
		viewParams.leftMargin = position.left;

		controlledView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						fon.setColorFilter(pressedColor, PorterDuff.Mode.MULTIPLY);
						break;
					case MotionEvent.ACTION_UP:
						fon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
						// a tap counts only when the finger is lifted over the button
						if (event.getX() >= 0 && event.getY() >= 0 && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
							click();
						}
						break;
					// A cancelled gesture, such as one a parent takes over, only restores the tint
					// and never clicks.
					case MotionEvent.ACTION_CANCEL:
						fon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
						break;
				}
				// Returning true keeps the frame as the target of the rest of the gesture, so UP
				// still reaches it after the finger slides off.
				return true;
			}
		});
	}

	public abstract void click();
}
