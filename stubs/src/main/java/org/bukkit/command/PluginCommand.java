// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;
	
	public CommandExecutor getExecutor() {
		return executor;
	}
	
	public void setExecutor(final CommandExecutor executor) {
		this.executor = executor;
	}
}
