/*
 * Concrete settings dialog with no changes of its own; all of its behaviour comes from
 * SettingsAbstract.
 */
package asd.kids_games.abstract_game.rusalka;

import asd.kids_games.abstract_game.menu.SettingsAbstract;

public class MySettings extends SettingsAbstract {
}
