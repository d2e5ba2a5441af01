/*
 * Tests the /pwh console command: help, version, reload, convert and import, plus the refusals for
 * players and a missing Essentials. Each test feeds console lines through run, which returns what
 * they printed, then checks that text or the player's home file as it is on disk. editConfig only
 * rewrites config.yml, so a test must run "pwh reload" before the plug-in sees the change.
 */
package lanrevan.perworldhomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class CommandMainTest extends ServerTest {

	@Test
	public void helpListsEveryLine() {
		// An unknown subcommand ("what") and an extra word ("help me") must print the same full
		// help as no subcommand.
		for (String line : new String[] {"pwh", "pwh help", "pwh what", "pwh help me"}) {
			String help = run(line);
			assertTrue(line, help.contains("[PerWorldHomes] \u00A76/sethome <name>"));
			assertTrue(line, help.contains("[PerWorldHomes] \u00A76pwh convert|import"));
		}
	}

	@Test
	public void versionComesFromPluginYml() {
		assertTrue(run("pwh version").contains("version 1.0.0"));
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		// Without a reload the old name limit of 16 still applies, so the four-letter "long" is
		// accepted; after the reload the limit of 3 refuses "longer".
		editConfig("max-home-name-length", 3);
		assertTrue(run("as Alex sethome long").contains("Home set."));
		assertTrue(run("pwh reload").contains("[PerWorldHomes] \u00A7aConfiguration and messages reloaded."));
		assertTrue(run("as Alex sethome longer").contains("at most 3 characters"));
	}

	@Test
	public void convertMovesGlobalHomesIntoTheirGroups() throws Exception {
		editConfig("per-world-homes", false);
		// Bob only joins by listing his homes, so convert later visits him with no global homes.
		run("pwh reload", "as Alex sethome a", "tp Alex world_the_end 5 60 5", "as Alex sethome b", "as Bob homes");
		// The refusal leaves the global section untouched, as the next line checks.
		assertTrue(run("pwh convert").contains("per-world-homes option is false!"));
		assertTrue(homes("Alex").contains("global.b"));

		// With groups defined, a (set in world) must land in survival and b (set in world_the_end)
		// in end, and the emptied global section must go.
		editConfig("per-world-homes", true, "groups.end", Arrays.asList("world_the_end"), "groups.survival", Arrays.asList("world"));
		run("pwh reload");
		assertTrue(run("pwh convert").contains("Player Bob has not global homes"));
		YamlConfiguration file = homes("Alex");
		assertFalse(file.contains("global"));
		assertEquals("world", file.getString("survival.a.world"));
		assertEquals("5.0", file.getString("end.b.x"));
	}

	@Test
	public void importTakesEssentialsHomesIntoTheirGroups() throws Exception {
		// The Essentials folder must exist before a Server is built, because only its constructor
		// registers Essentials, so the test starts a second server here.
		File userdata = new File(folder.getRoot(), "plugins/Essentials/userdata");
		userdata.mkdirs();
		server = new Server(folder.getRoot());
		editConfig("groups.end", Arrays.asList("world_the_end"), "groups.survival", Arrays.asList("world"));
		// Bob gets a PerWorldHomes home so the import must skip him, and Carl gets no Essentials
		// file.
		run("pwh reload", "as Alex homes", "as Bob sethome mine", "as Carl homes");
		// The home key 1 is read by YAML as a number; the configuration turns keys into text,
		// which is what lets the path end.1.world work.
		String homes = "homes:\n  base: {world: world, x: 1.5, y: 64, z: 2, yaw: 90, pitch: 0}\n"
				+ "  1: {world: world_the_end, x: 3, y: 50, z: 4, yaw: 0, pitch: 0}\n";
		for (String player : new String[] {"Alex", "Bob"}) {
			Files.writeString(new File(userdata, new OfflinePlayer(player).getUniqueId() + ".yml").toPath(), homes);
		}

		String log = run("pwh import");
		YamlConfiguration file = homes("Alex");
		assertEquals("1.5", file.getString("survival.base.x"));
		assertEquals("world_the_end", file.getString("end.1.world"));
		assertTrue(log.contains("Player Bob has homes already with PerWorldHomes!"));
		// Bob keeps only his own home, so the import did not merge the Essentials homes into an
		// existing file.
		assertEquals(Arrays.asList("mine"), Arrays.asList(homes("Bob").getConfigurationSection("survival").getKeys(false).toArray()));
		assertTrue(log.contains("Player Carl has not Essentials data!"));
	}

	@Test
	public void refusals() {
		assertTrue(run("as Bob pwh version").contains("[Bob] \u00A7cYou do not have permission to do that."));
		// Even an operator is refused convert, which only the console may run.
		assertTrue(run("op Bob", "as Bob pwh convert").contains("[Bob] \u00A7cOnly the console can use this command."));
		assertTrue(run("as Bob pwh import").contains("Only the console"));
		// This server was started without an Essentials folder.
		assertTrue(run("pwh import").contains("You dont have Essentials or is disabled!"));
	}

}
