// Stand-in (stubs/) for PlaceholderAPI: sets the placeholders of a player that InteractiveAS's commands use.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	public static String setPlaceholders(final Player player, final String text) {
		return text.replace("%player_name%", player.getName());
	}
}
