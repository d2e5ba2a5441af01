/*
 * Checks that enabling the plug-in writes both data files and gives each command an executor that
 * answers.
 */
package lanrevan.perworldhomes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ServerTest {

	@Test
	public void startWritesTheFilesAndJoinsTheCommands() {
		assertTrue(dataFile("config.yml").isFile());
		assertTrue(dataFile("messages.yml").isFile());
		// The console is no player, so sethome refuses it.
		assertTrue(run("sethome x").contains("Only players can use this command."));
		assertTrue(run("as Steve sethome base", "as Steve homes").contains("[Steve] \u00A7aYour homes: \u00A7f[base]"));
		assertTrue(run("pwh version").contains("[PerWorldHomes] \u00A7aPerWorldHomes version 1.0.0"));
	}

}
