// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND
}
