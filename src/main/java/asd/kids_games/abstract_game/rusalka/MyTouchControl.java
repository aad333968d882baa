/*
 * Turns touch gestures into moves on the current Level, depending on the activity's controlType.
 * Mode 0 maps swipes to up, down, left and right actions, and mode 1 maps a press or drag to left
 * or right by which half of the screen it falls in. Clicks, drags, lifts and zoom cause no move.
 */
package asd.kids_games.abstract_game.rusalka;

import android.util.Log;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.TouchControlAbstract;

public class MyTouchControl extends TouchControlAbstract {

	private String logTag = "MyTouchControl";
	/**
	 * It is cast to MainActivity on each event to read the current controlType, so a change to
	 * that field takes effect immediately.
	 */
	private ActivityAbstract activity;

	public MyTouchControl(ActivityAbstract activity) {
		this.activity = activity;
	}

	@Override
	public void click(float x, float y) {
	}

	@Override
	public void down(float x, float y) {
		if(((MainActivity)activity).controlType == 1){
			moveByTouch(x);
		}
	}

	@Override
	public void verticalSwipe(boolean up) {
		if(((MainActivity)activity).controlType == 0){
			Log.d(logTag, "verticalSwipe. up="+up);
			if(up){
				((Level)ActivityAbstract.getLevel()).actionUp();
			} else {
				((Level)ActivityAbstract.getLevel()).actionDawn();
			}
		}
	}

	@Override
	public void horizontalSwipe(boolean right) {
		if(((MainActivity)activity).controlType == 0){
			Log.d(logTag, "horizontalSwipe. right="+right);
			if(right){
				((Level)ActivityAbstract.getLevel()).actionRight();
			} else { 
				((Level)ActivityAbstract.getLevel()).actionLeft();
			}
		}
	}

	@Override
	public void zoom(float factor) {
		Log.d(logTag, "zoom="+factor);
	}

	@Override
	public void drag(float x, float y) {
	}

	@Override
	public void up(float x, float y) {
	}

	@Override
	public void move(float x, float y) {
		// Each move event issues another action, so holding and dragging on one side repeats it.
		if(((MainActivity)activity).controlType == 1){
			moveByTouch(x);
		}
	}

	private void moveByTouch(float x) {
		// The centre line counts as left: on a 1080-wide screen, x = 540 goes left and x = 541
		// goes right.
		boolean right = x > ActivityAbstract.getScreenW()/2;
		Log.d(logTag, "move. right="+right);
		if(right){
			((Level)ActivityAbstract.getLevel()).actionRight();
		} else { 
			((Level)ActivityAbstract.getLevel()).actionLeft();
		}
	}
}
