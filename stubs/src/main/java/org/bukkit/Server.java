// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {

	String getVersion();
	
	List<World> getWorlds();
	
	PluginManager getPluginManager();
	
	ScoreboardManager getScoreboardManager();
	
	BukkitScheduler getScheduler();
	
	PluginCommand getPluginCommand(String name);
	
	boolean dispatchCommand(CommandSender sender, String commandLine);
	
	ConsoleCommandSender getConsoleSender();
}
