// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.scoreboard;

public interface Scoreboard {

	/** @throws IllegalArgumentException when a team of that name exists */
	Team registerNewTeam(String name);
	
	/** null when no team has that name */
	Team getTeam(String name);
}
