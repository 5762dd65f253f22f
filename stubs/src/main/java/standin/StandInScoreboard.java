// Stand-in (stubs/): the main scoreboard of the stand-in server, with its teams.
package standin;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class StandInScoreboard implements ScoreboardManager, Scoreboard {

	private final Map<String, Team> teams = new LinkedHashMap<>();
	
	@Override
	public Scoreboard getMainScoreboard() {
		return this;
	}
	
	@Override
	public Team registerNewTeam(final String name) {
		if(teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		final Team team = new StandInTeam(name);
		teams.put(name, team);
		return team;
	}
	
	@Override
	public Team getTeam(final String name) {
		return teams.get(name);
	}
	
	/** The name of the team that holds the entry, or null. */
	String getEntryTeam(final String entry) {
		for(final Map.Entry<String, Team> team : teams.entrySet()) {
			if(team.getValue().hasEntry(entry)) return team.getKey();
		}
		return null;
	}
	
	private class StandInTeam implements Team {
	
		private final String name;
		private final Set<String> entries = new HashSet<>();
		private boolean canSeeFriendlyInvisibles;
		
		StandInTeam(final String name) {
			this.name = name;
		}
		
		@Override
		public void addEntry(final String entry) {
			// Unlike Bukkit, where adding an entry moves it out of any other team, the stub leaves
			// it in earlier teams too, and getEntryTeam reports the first one registered.
			entries.add(entry);
		}
		
		@Override
		public boolean removeEntry(final String entry) {
			return entries.remove(entry);
		}
		
		@Override
		public boolean hasEntry(final String entry) {
			return entries.contains(entry);
		}
		
		@Override
		public void unregister() {
			teams.remove(name);
		}
		
		@Override
		public boolean canSeeFriendlyInvisibles() {
			return canSeeFriendlyInvisibles;
		}
		
		@Override
		public void setCanSeeFriendlyInvisibles(final boolean enabled) {
			this.canSeeFriendlyInvisibles = enabled;
		}
	}
}
