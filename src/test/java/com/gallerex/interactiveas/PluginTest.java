package com.gallerex.interactiveas;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.scoreboard.Team;

import standin.StandInServer;

/** Runs the plug-in in the stand-in server, loaded from target/classes by its plugin.yml. */
abstract class PluginTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private int printedBefore;
	
	/** A 1.14.4 server without PlaceholderAPI, where the op Steve has joined. */
	void start() {
		start("1.14.4", false);
		run("join Steve op");
	}
	
	void start(final String version, final boolean placeholderAPI) {
		server = new StandInServer(version, new PrintStream(out, true));
		
		if(placeholderAPI) server.load(new File("stubs/placeholderapi"));
		
		server.load(new File("target/classes"));
		server.runTicks();
		run();
	}
	
	/** Types the console lines and gives what the server printed since the last call; fails when an exception was logged. */
	String run(final String... lines) {
		for(final String line : lines) {
			server.console(line);
		}
		
		final String printed = out.toString().substring(printedBefore);
		printedBefore += printed.length();
		assertFalse(printed.contains("\tat "), printed);
		return printed;
	}
	
	static List<ArmorStand> stands() {
		final List<ArmorStand> stands = new ArrayList<>();
		
		for(final World w : Bukkit.getWorlds()) {
			for(final Entity e : w.getEntities()) {
				if(e instanceof ArmorStand) stands.add((ArmorStand)e);
			}
		}
		
		return stands;
	}
	
	static List<String> names() {
		final List<String> names = new ArrayList<>();
		
		for(final ArmorStand stand : stands()) {
			names.add(stand.getCustomName());
		}
		
		return names;
	}
	
	static Entity steve() {
		for(final World w : Bukkit.getWorlds()) {
			for(final Entity e : w.getEntities()) {
				if(e.getName().equals("Steve")) return e;
			}
		}
		
		return null;
	}
	
	static Team team() {
		return Bukkit.getScoreboardManager().getMainScoreboard().getTeam("ias");
	}
}
