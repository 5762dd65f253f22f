// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractAtEntityEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	
	private final Player player;
	private final Entity clickedEntity;
	private final EquipmentSlot hand;
	private boolean cancelled;
	
	/**
	 * Unlike Bukkit's, this event takes no clicked position and extends Event directly, not
	 * PlayerInteractEntityEvent.
	 */
	public PlayerInteractAtEntityEvent(final Player who, final Entity clickedEntity, final EquipmentSlot hand) {
		this.player = who;
		this.clickedEntity = clickedEntity;
		this.hand = hand;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public Entity getRightClicked() {
		return clickedEntity;
	}
	
	public EquipmentSlot getHand() {
		return hand;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}
	
	@Override
	public void setCancelled(final boolean cancel) {
		this.cancelled = cancel;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
