/*
 * Refits the text size whenever the view's size or its text changes, so the text always fills as
 * much of one line as fits.
 */
package asd.kids_games.abstract_game.menu;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text shrinks until it fits the view's size.
 */
public class AutoResizeTextView extends TextView {
	public AutoResizeTextView(Context context) {
		super(context);
		setSingleLine();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w, h);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(getWidth(), getHeight());
	}

	/**
	 * Starts at the inner height in pixels and steps down one pixel at a time until both the
	 * text's width and its line spacing fit, stopping at 1. Example: 40 px of inner height and a
	 * word 120 px wide at that size in 100 px of room ends near 33. A view not laid out yet has no
	 * room and is skipped.
	 */
	private void fitText(int w, int h) {
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		float size = height;
		paint.setTextSize(size);
		while (size > 1 && (paint.measureText(getText().toString()) > width || paint.getFontSpacing() > height)) {
			size--;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
