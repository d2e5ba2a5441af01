package lanrevan.perworldhomes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server with the plug-in in a temporary folder, as the README's start does,
 * and runs console lines in it.
 */
public abstract class ServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected Server server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void start() throws Exception {
		stdout = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(folder.getRoot());
		// The commands' cooldowns are static, so the tests run without one unless they set it.
		editConfig("cmd-cooldown", 0);
		run("pwh reload");
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	// Runs console lines and returns what they printed.
	protected String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	// Runs the given number of ticks and returns what they printed.
	protected String ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			server.tick();
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	protected File dataFile(String name) {
		return new File(folder.getRoot(), "plugins/PerWorldHomes/" + name);
	}

	// The player's home file as it is on disk.
	protected YamlConfiguration homes(String player) {
		return YamlConfiguration.loadConfiguration(dataFile("userdata/" + new OfflinePlayer(player).getUniqueId() + ".yml"));
	}

	// Sets keys of config.yml (path, value, path, value, ...), without a reload.
	protected void editConfig(Object... pathsAndValues) throws IOException {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		}
		config.save(dataFile("config.yml"));
	}

}
