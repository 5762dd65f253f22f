// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

	private static Server server;
	
	public static Server getServer() {
		return server;
	}
	
	/**
	 * Unlike Bukkit, which refuses to set the server twice, this stub replaces it on each call.
	 */
	public static void setServer(final Server server) {
		Bukkit.server = server;
	}
	
	public static String getVersion() {
		return server.getVersion();
	}
	
	public static List<World> getWorlds() {
		return server.getWorlds();
	}
	
	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
	
	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}
	
	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
	
	public static boolean dispatchCommand(final CommandSender sender, final String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}
	
	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
