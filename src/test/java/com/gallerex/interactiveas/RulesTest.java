/*
 * Checks the rules the plug-in's jobs rely on: which server versions it recognizes, which armor
 * stands it treats as its own, and that each malformed /ias command is refused with a usage or
 * error line without touching the stand.
 */
package com.gallerex.interactiveas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** The rules and error paths that the jobs rest on. */
class RulesTest extends PluginTest {

	@Test
	void checksTheServerVersion() {
		start("1.12.2", false);
		assertEquals(InteractiveAS.MinecraftVersion.V1_12, InteractiveAS.getServerVersion());
		// A version outside the 1.x form, such as b1.7.3, is reported as UNKNOWN rather than
		// failing the start.
		start("b1.7.3", false);
		assertEquals(InteractiveAS.MinecraftVersion.UNKNOWN, InteractiveAS.getServerVersion());
	}
	
	@Test
	void leavesOtherStandsAlone() {
		start();
		final String[][] stands = {
			{ "visible", "IAS:shop/0/RIGHT/PLAYER/say hit/-" },
			{ "vulnerable", "IAS:shop/0/RIGHT/PLAYER/say hit/-" },
			{ "unnamed", null },
			{ "not IAS", "SAI:shop/0/RIGHT/PLAYER/say hit/-" },
		};
		
		for(final String[] stand : stands) {
			final ArmorStand arm = (ArmorStand)steve().getWorld().spawnEntity(steve().getLocation(), EntityType.ARMOR_STAND);
			// Each row differs from a stand the plug-in made in one way only: it is visible,
			// vulnerable, unnamed, or named with another prefix.
			arm.setVisible(stand[0].equals("visible"));
			arm.setInvulnerable(!stand[0].equals("vulnerable"));
			arm.setCustomName(stand[1]);
			
			assertFalse(run("click Steve right").contains("hit"), stand[0]);
			
			// Switching the name to LEFT would let the left click match if the stand were
			// accepted; the unnamed row stays unnamed.
			if(stand[1] != null) arm.setCustomName(stand[1].replace("RIGHT", "LEFT"));
			
			final String left = run("click Steve left");
			assertFalse(left.contains("hit"), stand[0]);
			// Only the vulnerable row breaks on a left click; the others are invulnerable, so no
			// break message appears.
			assertEquals(stand[0].equals("vulnerable"), left.contains("broke the armor stand"), stand[0]);
			arm.remove();
		}
	}
	
	@Test
	void refusesWrongArguments() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias addcommand shop say a");
		final String[][] answers = {
			{ "list", "/ias list <Group>" }, { "list bank", "Group not found!" },
			{ "create", "/ias create <group>" },
			{ "remove shop", "/ias remove <group> <id>" }, { "remove shop one", "Invalid id form." },
			{ "remove bank 0", "No group found." }, { "remove shop 4", "Group member #4 not found." },
			{ "removegroup", "/ias removegroup <group>" },
			{ "tp shop", "/ias teleport <group> <id>" }, { "tp shop x", "Invalid id form." },
			{ "tp bank 0", "No group found." }, { "tp shop 9", "Group member #9 not found." },
			{ "setinteraction shop", "/ias setinteraction <group>" }, { "setinteraction bank left", "Group invalid/empty." },
			{ "setexecutor shop", "/ias setexecutor <group>" }, { "setexecutor bank player", "Group invalid/empty." },
			{ "addcommand shop", "/ias addcommand <group> <command>" }, { "addcommand bank say", "Group invalid/empty." },
			{ "removecommand shop", "/ias removecommand <group> <index>" }, { "removecommand shop first", "Please use a valid integer." },
			{ "removecommand shop 1", "Invalid index. (0 until0)" }, { "removecommand shop -1", "Invalid index." },
			{ "removecommand bank 0", "Group invalid/empty." },
			{ "commands", "/ias commands <group>" }, { "commands bank", "Group invalid/empty." },
			{ "setperm shop", "/ias setrequiredperm <group> <perm>" }, { "setperm bank x", "Group invalid/empty." },
		};
		
		for(final String[] answer : answers) {
			// Each row pairs the arguments with a fragment that the reply must contain.
			assertTrue(run("chat Steve /ias " + answer[0]).contains(answer[1]), answer[0]);
		}
		
		// After every refusal the stand's name is unchanged, so none of those commands altered it.
		assertEquals(Arrays.asList("IAS:shop/0/RIGHT/PLAYER/say a /-"), names());
	}
}
