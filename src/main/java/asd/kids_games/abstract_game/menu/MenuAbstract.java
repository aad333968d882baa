/*
 * Builds the main menu over the game view: the constructor adds a start button and a settings
 * button straight to the activity's content, so the activity must have run onCreate first.
 * Starting removes both buttons and marks the current level started, after which the renderer
 * steps it each frame, so a level must be set before the start button is pressed. The settings
 * button lays the subclass's settings view over the screen.
 */
package asd.kids_games.abstract_game.menu;

import static asd.kids_games.abstract_game.ActivityAbstract.getActivity;
import static asd.kids_games.abstract_game.ActivityAbstract.getScreenH;
import static asd.kids_games.abstract_game.ActivityAbstract.getScreenW;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.R;

/**
 * Main menu over the game: a start button in the middle and a settings button in the top left
 * corner. It is shown as soon as it is made.
 */
public abstract class MenuAbstract {
	/**
	 * Tints multiplied into every button's background: the first in the normal state, the second
	 * while pressed.
	 */
	public static int buttonsColor = Color.parseColor("#7700ff00");
	public static int buttonPressedColor = Color.parseColor("#ffffaa00");
	protected MyButton startButton;
	protected MyButton settingsButton;

	public MenuAbstract() {
		addStartButton();
		addSettingsButton();
	}

	public void addStartButton() {
		// The start button is half the shorter screen side wide, a third of that tall, and
		// centred: on 1080x1920, w = 540, height 180, top (1920 - 180) / 2 = 870, left (1080 -
		// 540) / 2 = 270.
		int w = Math.min(getScreenW(), getScreenH()) / 2;
		startButton = new MyButton(new Position(w, w / 3, (getScreenH() - w / 3) / 2, (getScreenW() - w) / 2), R.drawable.button_0_fon, R.drawable.button_0_decor, getActivity().getString(R.string.startButton), null, Color.WHITE, getActivity(), buttonsColor, buttonPressedColor) {
			@Override
			public void click() {
				startClick();
			}
		};
		getActivity().addContentView(startButton.controlledView, startButton.viewParams);
	}

	private void addSettingsButton() {
		// A square a sixth of the shorter side, inset by a quarter of its own size: a 1080 px wide
		// screen gives 180 px at top 45, left 45.
		int w = Math.min(getScreenW(), getScreenH()) / 6;
		settingsButton = new MyButton(new Position(w, w, w / 4, w / 4), R.drawable.button_0_fon, R.drawable.settings, "", null, Color.WHITE, getActivity(), buttonsColor, buttonPressedColor) {
			@Override
			public void click() {
				// A new settings view is made on every click and laid over the whole screen.
				getActivity().addContentView(createSettings().frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		};
		getActivity().addContentView(settingsButton.controlledView, settingsButton.viewParams);
	}

	/**
	 * The menu goes and the level starts.
	 */
	public void startClick() {
		remove();
		ActivityAbstract.getLevel().isStarted = true;
	}

	public void remove() {
		// A button already taken off has no parent and is skipped, so remove can be called more
		// than once.
		for (MyButton button : new MyButton[]{startButton, settingsButton}) {
			ViewGroup parent = (ViewGroup) button.controlledView.getParent();
			if (parent != null) {
				parent.removeView(button.controlledView);
			}
		}
	}

	public abstract SettingsAbstract createSettings();
}
