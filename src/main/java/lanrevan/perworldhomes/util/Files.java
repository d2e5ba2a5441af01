package lanrevan.perworldhomes.util;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;

/**
 * Finds the players' home files, userdata/<uuid>.yml in the data folder of this plug-in, and
 * those of Essentials for the import.
 */
public class Files {

	// Returns the player's home file, created with its folders when missing.
	public static File createFile(String uuid) {
		File file = userdata("PerWorldHomes", uuid);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	// Returns the player's home file, or null when the player has none.
	public static File checkFile(String uuid) {
		File file = userdata("PerWorldHomes", uuid);
		return file.exists() ? file : null;
	}

	// Returns the player's Essentials file, or null when Essentials has none.
	public static File checkEssFile(String uuid) {
		File file = userdata("Essentials", uuid);
		return file.exists() ? file : null;
	}

	private static File userdata(String plugin, String uuid) {
		File folder = Bukkit.getServer().getPluginManager().getPlugin(plugin).getDataFolder();
		return new File(folder, "userdata" + File.separator + uuid + ".yml");
	}

}
