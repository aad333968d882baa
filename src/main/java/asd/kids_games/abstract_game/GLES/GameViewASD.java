package asd.kids_games.abstract_game.GLES;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import asd.kids_games.abstract_game.TouchControlAbstract;

/**
 * The game's OpenGL ES 2.0 view: drawn by its renderer, its touches go to its touch control.
 */
public class GameViewASD extends GLSurfaceView {
	public final GameRendererASD renderer;
	private final TouchControlAbstract touchControl;

	public GameViewASD(Context context, GameRendererASD renderer, TouchControlAbstract touchControl) {
		super(context);
		this.renderer = renderer;
		this.touchControl = touchControl;
		// Must come before setRenderer. GLSurfaceView throws if the client version is set after
		// the renderer.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to touchControl. Its onTouchEvent returns true, so the view receives
		// whole gestures.
		return touchControl.onTouchEvent(event);
	}
}
