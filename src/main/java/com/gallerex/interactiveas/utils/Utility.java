/*
 * Sends a sender text with its &-prefixed colour codes translated, and fires events through the
 * server's plugin manager.
 */
package com.gallerex.interactiveas.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class Utility {

	public static void sendMsg(final CommandSender sender, final String msg) {
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
	}
	
	public static void callEvent(final Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}
	
}
