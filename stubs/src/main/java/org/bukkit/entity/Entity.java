// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

	EntityType getType();
	
	UUID getUniqueId();
	
	/** The custom name when there is one, else the entity's own name. */
	String getName();
	
	String getCustomName();
	
	void setCustomName(String name);
	
	World getWorld();
	
	Location getLocation();
	
	boolean teleport(Entity destination);
	
	boolean isInvulnerable();
	
	void setInvulnerable(boolean flag);
	
	boolean hasGravity();
	
	void setGravity(boolean gravity);
	
	void remove();
}
