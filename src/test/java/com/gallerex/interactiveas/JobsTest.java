/*
 * Drives each /ias job end to end: every test calls start, which builds a new server, then types
 * console lines through run and checks the replies, the armor stands in all worlds and the
 * scoreboard team ias. The no-argument start also joins the op Steve, so most lines are his chat.
 * Stands are checked by custom names that hold group, id, interaction, executor, commands and
 * required permission between slashes, with - for none. Since run returns only what was printed
 * after its previous call, each assertion sees just the output of its own lines.
 */
package com.gallerex.interactiveas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallerex.interactiveas.dataobjects.ASData;
import com.gallerex.interactiveas.events.ArmorStandInteractEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

/** One test for each job of the plug-in, as players and the console use it. */
class JobsTest extends PluginTest {

	@Test
	void loadsAndSetsUpTheTeam() {
		// The first start checks the flag stays false without PlaceholderAPI; the second builds a
		// fresh server that loads the PlaceholderAPI plug-in before this one.
		start("1.14.4", false);
		assertFalse(InteractiveAS.isPAPIEnabled());
		start("1.14.4", true);
		assertEquals(InteractiveAS.MinecraftVersion.V1_14, InteractiveAS.getServerVersion());
		assertTrue(InteractiveAS.isPAPIEnabled());
		assertTrue(team().canSeeFriendlyInvisibles());
		
		run("join Steve op", "chat Steve /ias create shop");
		final Team before = team();
		// Reload must replace the ias team with a new object that still lists the stand made
		// before it, by its UUID string, and still shows friendly invisibles.
		run("reload");
		assertNotSame(before, team());
		assertTrue(team().hasEntry(stands().get(0).getUniqueId().toString()));
		assertTrue(team().canSeeFriendlyInvisibles());
	}
	
	@Test
	void listsTheSubcommands() {
		start();
		assertTrue(run("chat Steve /ias").contains("[to Steve] > /ias setrequiredperm <group> <perm>"));
		assertTrue(run("chat Steve /ias nothing").contains("[to Steve] > /ias groups - Shows a list of available groups"));
	}
	
	@Test
	void answersAdminsAndPlayersOnly() {
		start();
		// Bob, neither op nor holding interactiveas.admin, gets no message at all, not even an
		// error, and his create spawns no stand.
		assertFalse(run("join Bob", "chat Bob /ias", "chat Bob /ias create shop").contains("[to Bob]"));
		assertTrue(stands().isEmpty());
		// The bare console line gets exactly Player only!, with no [to ...] prefix.
		assertEquals("Player only!", run("ias groups").trim());
		assertTrue(run("perm Bob interactiveas.admin", "chat Bob /ias").contains("[to Bob] > /ias groups"));
	}
	
	@Test
	void listsGroups() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create bank", "chat Steve /ias create shop");
		// Creating shop twice lists it once, and groups keep the order they were first made in.
		assertEquals("[to Steve] Groups: shop, bank", run("chat Steve /ias groups").trim());
	}
	
	@Test
	void listsMembers() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create shop", "chat Steve /ias create bank");
		// Group names match regardless of case, and member ids start at 0.
		assertEquals("[to Steve] Members of shop: 0, 1", run("chat Steve /ias list SHOP").trim());
	}
	
	@Test
	void createsStands() {
		start();
		assertEquals("[to Steve] Created new armorstand with id #0 from group shop", run("chat Steve /ias create Shop").trim());
		run("chat Steve /ias setexecutor shop console", "goto Steve 5 64 5");
		// The stand made after setexecutor comes out CONSOLE too, so a new member takes the
		// executor its group already has; it is placed where Steve stands, at x = 5.
		assertTrue(run("chat Steve /ias create shop").contains("with id #1 from group shop"));
		
		assertEquals(Arrays.asList("IAS:shop/0/RIGHT/CONSOLE/-/-", "IAS:shop/1/RIGHT/CONSOLE/-/-"), names());
		assertEquals(5, stands().get(1).getLocation().getX());
		
		// Each stand is hidden, gravity-free, invulnerable and not ticking, and sits in the team
		// under its UUID string.
		for(final ArmorStand stand : stands()) {
			assertFalse(stand.isVisible());
			assertFalse(stand.hasGravity());
			assertTrue(stand.isInvulnerable());
			assertFalse(stand.canTick());
			assertTrue(team().hasEntry(stand.getUniqueId().toString()));
		}
	}
	
	@Test
	void removesAMember() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create shop");
		final String first = stands().get(0).getUniqueId().toString();
		assertEquals("[to Steve] Removed armorstand #0 from group shop", run("chat Steve /ias remove shop 0").trim());
		// The remaining member keeps id 1 rather than being renumbered, and the removed stand
		// leaves the team.
		assertEquals(Arrays.asList("IAS:shop/1/RIGHT/PLAYER/-/-"), names());
		assertFalse(team().hasEntry(first));
	}
	
	@Test
	void removesAGroup() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create bank", "chat Steve /ias create shop");
		assertEquals("[to Steve] Removed all 2 members from group shop", run("chat Steve /ias removegroup shop").trim());
		// bank keeps id 0 though it was made second, so ids count within each group; once emptied,
		// shop counts as missing.
		assertEquals(Arrays.asList("IAS:bank/0/RIGHT/PLAYER/-/-"), names());
		assertTrue(run("chat Steve /ias removegroup shop").contains("Group doesn't exist / is empty."));
	}
	
	@Test
	void teleportsToAMember() {
		start();
		run("goto Steve 7 70 7", "chat Steve /ias create shop", "goto Steve 1 2 3 world_nether");
		assertEquals("[to Steve] Teleported to #0 from group shop", run("chat Steve /ias tp shop 0").trim());
		// The Location class under stubs does not override equals, so this passes only because
		// teleport puts the stand's own Location object on Steve.
		assertEquals(stands().get(0).getLocation(), steve().getLocation());
		run("goto Steve 1 2 3 world_nether", "chat Steve /ias teleport shop 0");
		assertEquals(stands().get(0).getWorld(), steve().getWorld());
	}
	
	@Test
	void setsTheInteraction() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create shop");
		run("chat Steve /ias setinteraction shop sL");
		// The abbreviation sL selects SHIFT_LEFT, and every member of the group changes.
		assertEquals(Arrays.asList("IAS:shop/0/SHIFT_LEFT/PLAYER/-/-", "IAS:shop/1/SHIFT_LEFT/PLAYER/-/-"), names());
		// An unknown interaction word is answered with the choices even when the group is unknown
		// as well.
		assertTrue(run("chat Steve /ias setinteraction nogroup up").contains("Choose between: <shiftleft/shiftright/left/right>"));
	}
	
	@Test
	void setsTheExecutor() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create shop");
		run("chat Steve /ias setexecutor shop Cons");
		assertEquals(Arrays.asList("IAS:shop/0/RIGHT/CONSOLE/-/-", "IAS:shop/1/RIGHT/CONSOLE/-/-"), names());
		assertTrue(run("chat Steve /ias setexecutor nogroup nobody").contains("Choose between: player/console"));
	}
	
	@Test
	void addsCommands() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create shop");
		run("chat Steve /ias addcommand shop say hi", "chat Steve /ias addcommand shop give %p 1");
		// Each command is stored with a trailing space and joined to the next by a backtick, as
		// say hi + ` + give %p 1 then /; %p stays literal in the name.
		assertEquals(Arrays.asList("IAS:shop/0/RIGHT/PLAYER/say hi `give %p 1 /-", "IAS:shop/1/RIGHT/PLAYER/say hi `give %p 1 /-"), names());
	}
	
	@Test
	void removesACommandAndKeepsEachId() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias create shop", "chat Steve /ias create shop");
		run("chat Steve /ias addcommand shop say a", "chat Steve /ias addcommand shop say b");
		// removecmd acts as removecommand; index 0 takes say a off all three members, leaving say
		// b, and no id shifts.
		assertTrue(run("chat Steve /ias removecmd shop 0").contains("Successfully removed command index 0: /say a"));
		assertEquals(Arrays.asList("IAS:shop/0/RIGHT/PLAYER/say b /-", "IAS:shop/1/RIGHT/PLAYER/say b /-", "IAS:shop/2/RIGHT/PLAYER/say b /-"), names());
		assertEquals("[to Steve] Members of shop: 0, 1, 2", run("chat Steve /ias list shop").trim());
	}
	
	@Test
	void listsCommands() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias addcommand shop say a", "chat Steve /ias addcommand shop say b");
		// Each command is listed as - / plus the command and its trailing space.
		assertTrue(run("chat Steve /ias commands shop").contains("[to Steve] - /say a \n[to Steve] - /say b "));
		assertTrue(run("chat Steve /ias getcommands shop").contains("[to Steve] - /say b "));
	}
	
	@Test
	void requiresThePermissionSet() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias addcommand shop say used", "chat Steve /ias setperm shop shop.use", "join Bob");
		assertEquals(Arrays.asList("IAS:shop/0/RIGHT/PLAYER/say used /shop.use"), names());
		// Bob lacks shop.use, so his click runs nothing; once granted, the say runs as him.
		assertFalse(run("click Bob right").contains("used"));
		assertTrue(run("perm Bob shop.use", "click Bob right").contains("[Bob] used"));
		// Setting - clears the requirement, so Ann, who holds no permission, can use the stand.
		run("join Ann", "chat Steve /ias setrequiredperm shop -");
		assertTrue(run("click Ann right").contains("[Ann] used"));
	}
	
	@Test
	void showsStandsToTheThirdEye() {
		start();
		run("chat Steve /ias create shop", "chat Steve /ias addcommand shop say a");
		assertEquals("[to Steve] Enabled IAS third eye view.", run("chat Steve /ias view").trim());
		// Turning view on puts Steve's name into the team, and turning it off takes it out.
		assertTrue(team().hasEntry("Steve"));
		final String shown = run("sneak Steve on", "click Steve right");
		// A sneaking right-click lists the stand's fields; each command shows its trailing space
		// followed by space, bar, space.
		for(final String line : new String[] {"Group: shop", "ID: #0", "Executor: PLAYER", "Interaction: RIGHT", "Commands: say a  | ", "Permission: -"}) {
			assertTrue(shown.contains("[to Steve] " + line), line);
		}
		assertEquals("[to Steve] Disabled IAS third eye view.", run("chat Steve /ias view").trim());
		assertFalse(team().hasEntry("Steve"));
		assertFalse(run("click Steve right").contains("Group:"));
	}
	
	public static class Seen implements Listener {
		final List<ASData.Interaction> clicks = new ArrayList<>();
		
		@EventHandler
		public void onClick(final ArmorStandInteractEvent e) {
			clicks.add(e.getInteraction());
		}
	}
	
	@Test
	void runsTheCommandsOfAClickedStand() {
		start();
		final Seen seen = new Seen();
		Bukkit.getPluginManager().registerEvents(seen, null);
		run("chat Steve /ias create shop", "chat Steve /ias addcommand shop say hi %p");
		// One right-click prints hi with %p replaced by Steve's name twice, once prefixed [to
		// Steve] and once without.
		assertEquals("[to Steve] [Steve] hi Steve\n[Steve] hi Steve", run("click Steve right").trim());
		assertFalse(run("click Steve left").contains("hi"));
		run("chat Steve /ias setinteraction shop ShiftLeft", "sneak Steve on", "chat Steve /ias setexecutor shop console");
		// Sneaking turns this right-click into SHIFT_RIGHT, which does not match ShiftLeft, while
		// the next left click runs the say as CONSOLE.
		assertFalse(run("click Steve right").contains("hi"));
		assertTrue(run("click Steve left").contains("[to Steve] [CONSOLE] hi Steve"));
		// The event fires for all four clicks, matched or not: RIGHT, LEFT, then the sneaking
		// SHIFT_RIGHT and SHIFT_LEFT; no left click broke the stand.
		assertEquals(Arrays.asList(ASData.Interaction.RIGHT, ASData.Interaction.LEFT, ASData.Interaction.SHIFT_RIGHT, ASData.Interaction.SHIFT_LEFT), seen.clicks);
		assertEquals(1, stands().size());
	}
	
	@Test
	void setsPlaceholdersWhenPlaceholderAPIIsInstalled() {
		start("1.14.4", true);
		run("join Steve op", "chat Steve /ias create shop", "chat Steve /ias addcommand shop say %player_name% %p");
		// PlaceholderAPI fills %player_name% and the plug-in fills %p, so both become Steve.
		assertTrue(run("click Steve right").contains("[Steve] Steve Steve"));
	}
	
	@Test
	void guardsStandsOn18() {
		start("1.8.8", false);
		run("join Steve op", "chat Steve /ias create shop", "chat Steve /ias setinteraction shop left", "chat Steve /ias addcommand shop say hit");
		// On 1.8.8 the stand stays vulnerable and ticking, yet a left-click runs the command
		// without breaking it, and a damage event on it comes back cancelled.
		assertFalse(stands().get(0).isInvulnerable());
		assertTrue(stands().get(0).canTick());
		assertTrue(run("click Steve left").contains("[Steve] hit"));
		assertEquals(1, stands().size());
		
		final EntityDamageEvent fire = new EntityDamageEvent(stands().get(0));
		Bukkit.getPluginManager().callEvent(fire);
		assertTrue(fire.isCancelled());
	}
}
