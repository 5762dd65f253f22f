// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.command;

public interface CommandSender {

	String getName();
	
	boolean hasPermission(String name);
	
	void sendMessage(String message);
}
