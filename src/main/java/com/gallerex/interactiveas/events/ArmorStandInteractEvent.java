/*
 * A cancellable Bukkit event that ASListener fires when a player hits or right-clicks a qualifying
 * IAS armor stand. It carries the player, the detected interaction, the stand and its parsed data.
 * Bukkit needs the static HandlerList plus getHandlerList to register listeners for it.
 */
package com.gallerex.interactiveas.events;

import com.gallerex.interactiveas.dataobjects.ASData;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ArmorStandInteractEvent extends Event implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	
	private ASData.Interaction interaction;
	private ArmorStand armorStand;
	private ASData data;
	private Player player;
	/**
	 * When true, ASListener.onDone skips running the commands, but still shows the info block to
	 * team members.
	 */
	private boolean cancelled;
	
	public ArmorStandInteractEvent(final Player player, final ASData.Interaction interaction, final ArmorStand armorStand, final ASData data) {
		this.player = player;
		this.interaction = interaction;
		this.armorStand = armorStand;
		this.data = data;
	}
	
	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public ASData.Interaction getInteraction() {
		return interaction;
	}

	public ArmorStand getArmorStand() {
		return armorStand;
	}

	public ASData getData() {
		return data;
	}

	public Player getPlayer() {
		return player;
	}
}
