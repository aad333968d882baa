package asd.kids_games.abstract_game;

import android.view.MotionEvent;

/**
 * Turns the game view's touches into game gestures: down, move and up as they come, drag while
 * moving, one swipe per gesture once a finger travels far enough, a click for an up with little
 * travel and zoom for two fingers.
 */
public abstract class TouchControlAbstract {
	private float startX, startY;
	private boolean swiped;
	private float fingersDistance;

	public abstract void click(float x, float y);

	public abstract void down(float x, float y);

	public abstract void up(float x, float y);

	public abstract void move(float x, float y);

	public abstract void drag(float x, float y);

	public abstract void zoom(float factor);

	public abstract void verticalSwipe(boolean up);

	public abstract void horizontalSwipe(boolean right);

	/**
	 * A tenth of the shorter screen side.
	 */
	protected float getSwipeDistance() {
		return Math.min(ActivityAbstract.getScreenW(), ActivityAbstract.getScreenH()) / 10f;
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// dx and dy are measured from the ACTION_DOWN point.
		float dx = x - startX;
		float dy = y - startY;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startX = x;
				startY = y;
				swiped = false;
				down(x, y);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The starting distance for the two-finger zoom.
				fingersDistance = fingersDistance(event);
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves with two or more fingers zoom only, with no drag or swipe.
				if (event.getPointerCount() > 1) {
					float distance = fingersDistance(event);
					// Avoids dividing by zero when no start distance was taken.
					if (fingersDistance > 0) {
						zoom(distance / fingersDistance);
					}
					// Each zoom factor is relative to the previous move: 200 to 220 px gives 1.1.
					fingersDistance = distance;
					break;
				}
				move(x, y);
				drag(x, y);
				// the longer axis decides; screen y grows down
				if (!swiped && Math.max(Math.abs(dx), Math.abs(dy)) > getSwipeDistance()) {
					swiped = true;
					if (Math.abs(dx) > Math.abs(dy)) {
						horizontalSwipe(dx > 0);
					} else {
						verticalSwipe(dy < 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				up(x, y);
				// On a 1080 x 1920 screen, a click is an up less than 108 px from the down.
				if (!swiped && Math.hypot(dx, dy) < getSwipeDistance()) {
					click(x, y);
				}
				break;
		}
		// Always consumed, so the later events of the gesture keep coming here.
		return true;
	}

	private static float fingersDistance(MotionEvent event) {
		// Only the first two pointers count.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
