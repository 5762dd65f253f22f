// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND, PLAYER
}
