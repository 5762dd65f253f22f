/*
 * Turns clicks and hits on IAS armor stands into ArmorStandInteractEvents, then handles that
 * event. A stand qualifies when it has a custom name with the "IAS:" prefix, is invisible, and, on
 * any version other than 1.8, is invulnerable. Right-clicks and player hits cancel the vanilla
 * action and fire the event with a right or left interaction, shifted when sneaking. On 1.8 a
 * separate damage handler blocks all damage to qualifying stands.
 */
package com.gallerex.interactiveas.listener;

import com.gallerex.interactiveas.InteractiveAS;
import com.gallerex.interactiveas.dataobjects.ASData;
import com.gallerex.interactiveas.events.ArmorStandInteractEvent;
import com.gallerex.interactiveas.utils.Utility;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.scoreboard.Team;

public class ASListener implements Listener {

	@EventHandler
	public void onInteract(final PlayerInteractAtEntityEvent e) {
		
		if(e.getRightClicked().getType() != EntityType.ARMOR_STAND) return;
		
		final ArmorStand arm = (ArmorStand)e.getRightClicked();
		
		if(arm.getCustomName() == null) return;
		
		if(arm.isVisible()) return;
		
		if(InteractiveAS.getServerVersion() != InteractiveAS.MinecraftVersion.V1_8) {
			if(!arm.isInvulnerable()) return;
		}
		
		if(!arm.getCustomName().startsWith("IAS:")) return;
		
		// Cancelled before the hand check, so the off-hand call is blocked too.
		e.setCancelled(true);
		
		// From 1.9 this event fires once per hand. Only the main-hand call continues, so the
		// commands run once per click.
		if(InteractiveAS.getServerVersion() != InteractiveAS.MinecraftVersion.V1_8 && e.getHand() != EquipmentSlot.HAND) return;
		
		ASData.Interaction interaction = ASData.Interaction.RIGHT;
		
		if(e.getPlayer().isSneaking()) {
			interaction = ASData.Interaction.SHIFT_RIGHT;
		}
		
		final ArmorStandInteractEvent ars = new ArmorStandInteractEvent(e.getPlayer(), interaction, arm, ASData.fromString(arm.getCustomName()));
		
		Utility.callEvent(ars);
	}
	
	@EventHandler
	public void onDamage(final EntityDamageByEntityEvent e) {
		if(e.getDamager().getType() != EntityType.PLAYER) return;
		
		if(e.getEntityType() != EntityType.ARMOR_STAND) return;
		
		final Player p = (Player)e.getDamager();
		final ArmorStand arm = (ArmorStand)e.getEntity();
		
		if(arm.getCustomName() == null) return;
		
		if(arm.isVisible()) return;
		
		if(InteractiveAS.getServerVersion() != InteractiveAS.MinecraftVersion.V1_8) {
			if(!arm.isInvulnerable()) return;
		}
		
		if(!arm.getCustomName().startsWith("IAS:")) return; 
		
		e.setCancelled(true);
		
		ASData.Interaction interaction = ASData.Interaction.LEFT;
		
		if(p.isSneaking()) {
			interaction = ASData.Interaction.SHIFT_LEFT;
		}
		
		final ArmorStandInteractEvent ars = new ArmorStandInteractEvent(p, interaction, arm, ASData.fromString(arm.getCustomName()));
		
		Utility.callEvent(ars);
	}
	
	@EventHandler
	public void onDamage(final EntityDamageEvent e) {
		// Only acts on 1.8, where the handlers above skip the invulnerability check. It cancels
		// damage from any cause to qualifying stands.
		if(InteractiveAS.getServerVersion() != InteractiveAS.MinecraftVersion.V1_8) return;
		
		if(e.getEntityType() != EntityType.ARMOR_STAND) return;
		
		final ArmorStand arm = (ArmorStand)e.getEntity();
		
		if(arm.getCustomName() == null) return; 
		
		if(arm.isVisible()) return;
		
		if(!arm.getCustomName().startsWith("IAS:")) return; 
		
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onDone(final ArmorStandInteractEvent e) {
		final Player p = e.getPlayer();
		
		final Team t = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
		
		final ASData asd = e.getData();
		
		// The "ias" team holds both stand UUIDs and player names. Listed players get this info
		// block even when the event is cancelled or the click type doesn't match.
		if(t.hasEntry(p.getName())) { 
			String cmd = "";
			
			// Joins the commands with a grey " | " separator and keeps the trailing one.
			for(final String str : asd.getCommand()) {
				cmd += str + "&7 | ";
			}
			
			Utility.sendMsg(p, "     ");
			Utility.sendMsg(p, "&6&lArmorStand Information &7&o(Third-Eye)");
			Utility.sendMsg(p, "&6Group: &e" + asd.getGroup());
			Utility.sendMsg(p, "&6ID: &e#" + asd.getId());
			Utility.sendMsg(p, "&6Executor: &e" + asd.getExecutor().toString());
			Utility.sendMsg(p, "&6Interaction: &e" + asd.getInteractionType());
			Utility.sendMsg(p, "&6Commands: &e" + cmd);
			Utility.sendMsg(p, "&6Permission: &e" + asd.getRequiredPermission());
		}
		
		if(e.isCancelled()) return;
		
		if(e.getData().getCommand().equals("-") || e.getData().getCommand().isEmpty()) return; 
		
		// Commands run only when the actual click equals the configured one. For example, a stand
		// set to RIGHT ignores a sneaking right-click, because that click arrives as SHIFT_RIGHT.
		if(e.getInteraction() != e.getData().getInteractionType()) return;
		
		// An empty permission or "-" means no permission is required.
		if(!asd.getRequiredPermission().isEmpty() && !asd.getRequiredPermission().equals("-")) {
			if(!p.hasPermission(asd.getRequiredPermission())) return;
		}
		
		// For each command, PlaceholderAPI placeholders are filled first when the plugin is
		// present, then "%p" becomes the player's name. PLAYER commands run as the player and are
		// subject to that player's permissions. Any other executor dispatches the command from the
		// console.
		for(final String command : asd.getCommand()) {
			String cmd = command;
			
			if(InteractiveAS.isPAPIEnabled()) {
				cmd = PlaceholderAPI.setPlaceholders(p, cmd);
			}
			
			if(cmd.contains("%p")) {
				cmd = cmd.replaceAll("%p", p.getName());
			}
			
			if(asd.getExecutor() == ASData.Executor.PLAYER) {
				p.performCommand(cmd);
			}else {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
			}
		}
	}
	
}
