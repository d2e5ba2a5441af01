package lanrevan.perworldhomes;

import java.io.File;

import lanrevan.perworldhomes.commands.CommandDelhome;
import lanrevan.perworldhomes.commands.CommandHome;
import lanrevan.perworldhomes.commands.CommandHomes;
import lanrevan.perworldhomes.commands.CommandMain;
import lanrevan.perworldhomes.commands.CommandSethome;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. It writes the default files, loads the messages, takes the
 * permission service from Vault and hands each command to its executor.
 */
public class PerWorldHomes extends JavaPlugin {

	// Prefix of the console lines.
	public String name;
	public String version;
	public Permission perms;
	private FileConfiguration messages;

	@Override
	public void onEnable() {
		name = "[" + getDescription().getName() + "] ";
		version = getDescription().getVersion();

		// Writes config.yml and messages.yml only when they are missing.
		saveDefaultConfig();
		if (!new File(getDataFolder(), "messages.yml").exists()) {
			saveResource("messages.yml", false);
		}
		reloadMessages();

		perms = getServer().getServicesManager().load(Permission.class);

		getCommand("home").setExecutor(new CommandHome(this));
		getCommand("homes").setExecutor(new CommandHomes(this));
		getCommand("sethome").setExecutor(new CommandSethome(this));
		getCommand("delhome").setExecutor(new CommandDelhome(this));
		getCommand("pwh").setExecutor(new CommandMain(this));
	}

	public FileConfiguration getMessages() {
		return messages;
	}

	// Reads messages.yml again from the data folder.
	public void reloadMessages() {
		messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
	}

}
