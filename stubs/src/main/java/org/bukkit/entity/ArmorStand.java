// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.entity;

public interface ArmorStand extends Entity {

	boolean isVisible();
	
	void setVisible(boolean visible);
	
	boolean canTick();
	
	void setCanTick(boolean tick);
}
