/*
 * Tests the player commands sethome, home, homes and delhome, run as "as <player> ..." console
 * lines. The tests check the messages, the layout of the home file (group, then home name, then
 * world and coordinates) and, through ticks, the delayed teleport. They also cover the groups of
 * worlds, the per-rank limits, the name rules, the cooldown and the cancel on movement.
 */
package lanrevan.perworldhomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class PlayerCommandsTest extends ServerTest {

	@Test
	public void sethomeSavesTheLocationInTheWorldsGroup() {
		// The nether home is stored under survival, so the default groups put world_nether with
		// world.
		assertTrue(run("tp Alex world_nether 10 70 -5", "as Alex sethome base").contains("[Alex] \u00A7aHome set."));
		YamlConfiguration file = homes("Alex");
		assertEquals("world_nether", file.getString("survival.base.world"));
		assertEquals("10.0", file.getString("survival.base.x"));
		assertEquals("-5.0", file.getString("survival.base.z"));
	}

	@Test
	public void homeTeleportsAfterTheDelay() {
		// Alex walks away before /home so the later teleport shows a real move back.
		run("tp Alex world 10 70 -5", "as Alex sethome base", "tp Alex world 0 64 0");
		assertTrue(run("as Alex home base").contains("[Alex] \u00A7eTeleporting in 3 seconds, do not move."));
		// 60 ticks at 20 ticks a second are the 3 seconds the message announces.
		String later = ticks(60);
		assertTrue(later.contains("Alex is now at world 10.0 70.0 -5.0"));
		assertTrue(later.contains("[Alex] \u00A7aWelcome home."));
	}

	@Test
	public void homesListsTheHomesOfTheGroup() {
		assertTrue(run("as Alex homes").contains("You have no homes in this group of worlds."));
		run("as Alex sethome base", "as Alex sethome farm");
		assertTrue(run("as Alex homes").contains("Your homes: \u00A7f[base, farm]"));
	}

	@Test
	public void delhomeDeletesAndDropsTheEmptyGroup() {
		run("as Alex sethome base");
		assertTrue(run("as Alex delhome base").contains("[Alex] \u00A7aHome deleted."));
		// Deleting the only home also removes the emptied survival section.
		assertFalse(homes("Alex").contains("survival"));
		assertTrue(run("as Alex delhome base").contains("That home does not exist in this group of worlds."));
	}

	@Test
	public void groupsOfWorlds() throws Exception {
		// The world creative is in no group, so its limit is read under its own name.
		editConfig("max-homes.creative.default", 3);
		run("pwh reload", "as Alex sethome base", "tp Alex world_the_end 0 64 0");
		// world_the_end shares the group of world; a world in no group is a group of its own.
		assertTrue(run("as Alex homes").contains("[base]"));
		run("tp Alex creative 0 64 0", "as Alex sethome build");
		assertEquals("creative", homes("Alex").getString("creative.build.world"));
		// base lives in survival, so it cannot be reached from the creative group.
		assertTrue(run("as Alex home base").contains("That home does not exist in this group of worlds."));

		editConfig("per-world-homes", false);
		// With per-world-homes off, every home goes to global whatever the world.
		run("pwh reload", "as Alex sethome any");
		assertEquals("creative", homes("Alex").getString("global.any.world"));
	}

	@Test
	public void homeLimitsByRankAndOperator() throws Exception {
		editConfig("max-homes.survival.default", 1, "max-homes.survival.vip", 2);
		run("pwh reload", "as Alex sethome a");
		assertTrue(run("as Alex sethome b").contains("You cannot set more homes in this group of worlds."));
		// The group is set as VIP yet the limit of 2 under vip applies, since b is then accepted,
		// so group names match without regard to case.
		run("group Alex VIP", "as Alex sethome b");
		assertTrue(run("as Alex sethome c").contains("You cannot set more homes"));
		// An operator passes the limit while op-unlimited-homes keeps its default.
		run("op Alex", "as Alex sethome c");
		assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(homes("Alex").getConfigurationSection("survival").getKeys(false).toArray()));

		editConfig("op-unlimited-homes", false);
		// With the option off, the operator's three homes already exceed the VIP limit of 2.
		assertTrue(run("pwh reload", "as Alex sethome d").contains("You cannot set more homes"));
	}

	@Test
	public void sethomeRefusesBadNames() {
		assertTrue(run("as Alex sethome").contains("Usage: /sethome <name>"));
		// Seventeen letters, one over the default limit of 16.
		assertTrue(run("as Alex sethome abcdefghijklmnopq").contains("at most 16 characters"));
		assertTrue(run("as Alex sethome a b").contains("Usage: /sethome <name>"));
		run("as Alex sethome base");
		assertTrue(run("as Alex sethome base").contains("A home with that name already exists"));
	}

	@Test
	public void cooldownRefusesASecondCommand() throws Exception {
		editConfig("cmd-cooldown", 30);
		run("pwh reload");
		// A failed delhome starts no cooldown.
		run("as Slow delhome none", "as Slow sethome base");
		assertTrue(run("as Slow delhome base").contains("[Slow] \u00A7aHome deleted."));
		// Only the successful delhome started the 30-second cooldown, and sethome is refused too,
		// so one cooldown spans both commands.
		assertTrue(run("as Slow delhome base").contains("seconds before using this command again."));
		assertTrue(run("as Slow sethome base").contains("seconds before using this command again."));
	}

	@Test
	public void teleportDelayCancelledByAMoveAndSkippedWithBypass() {
		run("tp Alex world 10 70 -5", "as Alex sethome base", "tp Alex world 0 64 0", "as Alex home base");
		ticks(5);
		// A move of one block during the 3-second delay cancels the pending teleport.
		run("tp Alex world 1 64 0");
		String later = ticks(60);
		assertTrue(later.contains("[Alex] \u00A7cTeleport cancelled because you moved."));
		assertFalse(later.contains("is now at"));

		run("op Alex");
		// An operator skips the delay, and the teleport happens on the next tick.
		assertFalse(run("as Alex home base").contains("Teleporting in"));
		assertTrue(ticks(1).contains("Alex is now at world 10.0 70.0 -5.0"));
	}

}
