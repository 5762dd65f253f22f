// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	public Server getServer() {
		return Bukkit.getServer();
	}
	
	/** The command that this plug-in's plugin.yml names, or null. */
	public PluginCommand getCommand(final String name) {
		return getServer().getPluginCommand(name);
	}
	
	public void onEnable() {
	}
}
