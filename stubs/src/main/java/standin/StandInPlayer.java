// Stand-in (stubs/): a player of the stand-in server, acted by its console; what it is sent is printed.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInEntity implements Player {

	final Set<String> permissions = new HashSet<>();
	boolean op;
	boolean sneaking;
	
	StandInPlayer(final String name, final Location location) {
		super(EntityType.PLAYER, name, location);
	}
	
	@Override
	public boolean isSneaking() {
		return sneaking;
	}
	
	@Override
	public boolean performCommand(final String command) {
		return Bukkit.dispatchCommand(this, command);
	}
	
	/** An op has every permission. */
	@Override
	public boolean hasPermission(final String name) {
		return op || permissions.contains(name);
	}
	
	@Override
	public void sendMessage(final String message) {
		((StandInServer) Bukkit.getServer()).print("[to " + getName() + "] " + message);
	}
}
