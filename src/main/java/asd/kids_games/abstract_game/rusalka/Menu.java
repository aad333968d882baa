/*
 * Customizes the base menu: it recolors the start button, switches the music track on start, and
 * builds the settings dialog with its volume, music volume and version rows.
 */
package asd.kids_games.abstract_game.rusalka;

import android.graphics.Color;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.menu.MenuAbstract;
import asd.kids_games.abstract_game.menu.SettingsAbstract;

public class Menu extends MenuAbstract {

	@Override
	public void remove() {
		super.remove();
	}

	@Override
	public void addStartButton() {
		// buttonsColor is shared through MenuAbstract, so it is set before the base builds the
		// button, and later buttons that read it, such as the settings close button, also get this
		// translucent cyan.
		buttonsColor = Color.parseColor("#7700ffff");
		super.addStartButton();
	}

	@Override
	public void startClick() {		
		super.startClick();
		// переключаем музыку
		((MainActivity)ActivityAbstract.getActivity()).startNextMusic();
	}

	@Override
	public SettingsAbstract createSettings() {
		MySettings mySettings = new MySettings();
		// create must come first, because it makes the list and panel that the add methods fill.
		mySettings.create();
		//регулятор громкости
		mySettings.addVolumeControl();
		//регулятор громкости музыки
		mySettings.addMusicVolumeControl();
		// "О программе"
		mySettings.addAbout();
		return mySettings;
	}
}
