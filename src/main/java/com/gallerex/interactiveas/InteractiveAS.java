/*
 * Main plugin class. On enable it reads the server version, registers the command executor and the
 * event listener, and schedules a task for 5 ticks later. That task sets the PlaceholderAPI flag
 * and rebuilds the "ias" team on the main scoreboard from every armor stand whose name has the
 * "IAS:" prefix. The version and the flag live in static fields that ASListener reads through the
 * static getters. The PlaceholderAPI flag stays false until the delayed task has run.
 */
package com.gallerex.interactiveas;

import com.gallerex.interactiveas.commands.ASCommand;
import com.gallerex.interactiveas.listener.ASListener;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Team;

public class InteractiveAS extends JavaPlugin {

	/**
	 * Defaults to false, so placeholders are not applied during the first 5 ticks after enable.
	 */
	private static boolean PAPIEnabled;
	private static MinecraftVersion serverVersion;
	
	public static enum MinecraftVersion { 
		UNKNOWN, V1_8, V1_9, V1_10, V1_11, V1_12, V1_13, V1_14;
		
		public static final MinecraftVersion[] VALUES = MinecraftVersion.values();
	}
	
	/**
	 * Uses a substring match on Bukkit's version text, checked from newest to oldest, and the
	 * first hit wins. Text matching none of the versions gives UNKNOWN, which the listener treats
	 * like any version other than 1.8.
	 */
	public void checkVersion() {
		String ver = Bukkit.getVersion();
		
		if(ver.contains("1.14")) {
			serverVersion = MinecraftVersion.V1_14;
			return;
		}
		
		if(ver.contains("1.13")) {
			serverVersion = MinecraftVersion.V1_13;
			return;
		}
		
		if(ver.contains("1.12")) {
			serverVersion = MinecraftVersion.V1_12;
			return;
		}
		
		if(ver.contains("1.11")) {
			serverVersion = MinecraftVersion.V1_11;
			return;
		}
		
		if(ver.contains("1.10")) {
			serverVersion = MinecraftVersion.V1_10;
			return;
		}
		
		if(ver.contains("1.9")) {
			serverVersion = MinecraftVersion.V1_9;
			return;
		}
		
		if(ver.contains("1.8")) { 
			serverVersion = MinecraftVersion.V1_8;
			return;
		}
		
		serverVersion = MinecraftVersion.UNKNOWN;
	}
	
	public void checkPAPI() {
		PAPIEnabled = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
	}
	
	public void onEnable() {
		checkVersion();
		
		getCommand("interactiveas").setExecutor(new ASCommand(this));
		
		getServer().getPluginManager().registerEvents(new ASListener(), this);
		
		// Runs once, 5 server ticks after onEnable returns.
		new BukkitRunnable() {
			public void run() {
				checkPAPI();

				Team t = null;

				// registerNewTeam throws IllegalArgumentException when a team named "ias" already
				// exists. The old team is then unregistered and recreated, so entries left from an
				// earlier run are dropped before the team is refilled.
				try {
					t = Bukkit.getScoreboardManager().getMainScoreboard().registerNewTeam("ias");
				}catch(IllegalArgumentException e) {
					t = Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
					t.unregister();
					t = Bukkit.getScoreboardManager().getMainScoreboard().registerNewTeam("ias");
				}

				registerAll(t);
				
				// Lets team members see invisible entries of the same team. Player names added to
				// this team can therefore see the invisible IAS armor stands.
				t.setCanSeeFriendlyInvisibles(true);
			}
		}.runTaskLater(this, 5);
	}
	
	/**
	 * Gathers the matching armor stands from all loaded worlds first, then adds each one's UUID
	 * string as a team entry.
	 */
	private void registerAll(final Team t) {
		final ArrayList<ArmorStand> armorStands = new ArrayList<ArmorStand>();
		
		for(final World w : Bukkit.getWorlds()) {
			for(final Entity e : w.getEntities()) {
				if(e.getType() != EntityType.ARMOR_STAND) continue;
				
				final ArmorStand arm = (ArmorStand)e;
				
				if(!arm.getName().startsWith("IAS:")) continue;
				
				armorStands.add(arm);
			}
		}
		
		for(final ArmorStand armorStand : armorStands) {
			t.addEntry(armorStand.getUniqueId().toString());
		}
	}
	
	public static boolean isPAPIEnabled() {
		return PAPIEnabled;
	}
	
	public static MinecraftVersion getServerVersion() {
		return serverVersion;
	}
	
}
