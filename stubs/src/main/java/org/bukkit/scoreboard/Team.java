// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.scoreboard;

public interface Team {

	void addEntry(String entry);
	
	boolean removeEntry(String entry);
	
	boolean hasEntry(String entry);
	
	void unregister();
	
	boolean canSeeFriendlyInvisibles();
	
	void setCanSeeFriendlyInvisibles(boolean enabled);
}
