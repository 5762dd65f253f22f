// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

	private final Entity damager;
	
	public EntityDamageByEntityEvent(final Entity damager, final Entity damagee) {
		super(damagee);
		this.damager = damager;
	}
	
	public Entity getDamager() {
		return damager;
	}
}
