/*
 * Handles the plugin's admin command. Player senders need "pwh.admin", while console senders pass
 * straight through. A single argument picks version, reload, help, convert or import, and any
 * other argument count or word shows the help list. Console replies are prefixed with plugin.name
 * and player replies are not. Convert and import run only from the console and walk every offline
 * player: convert moves homes from the "global" section of the plugin's per-player files into the
 * section named by Groups.getGroup for each home's world, and import copies Essentials "homes"
 * entries into those files the same way.
 */
package lanrevan.perworldhomes.commands;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lanrevan.perworldhomes.PerWorldHomes;
import lanrevan.perworldhomes.util.Files;
import lanrevan.perworldhomes.util.Groups;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandMain implements CommandExecutor{

	private PerWorldHomes plugin;

	public CommandMain (PerWorldHomes plugin) {
		this.plugin = plugin;
	}


	/**
	 * The method returns true on every path, so Bukkit never prints the command's usage text on
	 * its own; each outcome is reported through the messages file or console lines instead.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration messages = plugin.getMessages();

		if (sender instanceof Player) {
			Player player = (Player) sender;
			// Only Player senders are checked against pwh.admin, so the console and any other
			// non-player sender reach every subcommand.
			if (!player.hasPermission("pwh.admin")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.no-permission")));
				return true;
			}
		}

		if (args == null) {

			List<String> message = messages.getStringList("Messages.main.help");

			for (int i = 0; i < message.size(); i++){

				String text = message.get(i);

				if (!(sender instanceof Player)) {
					Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', text));
				} else {
					Player player = (Player) sender;
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
				}

			}

			return true;
		}
		// Exactly one argument selects a subcommand; zero arguments, or two or more such as
		// "convert now", fall back to the help list.
		if (args.length != 1) {
			List<String> message = messages.getStringList("Messages.main.help");

			for (int i = 0; i < message.size(); i++){

				String text = message.get(i);

				if (!(sender instanceof Player)) {
					Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', text));
				} else {
					Player player = (Player) sender;
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
				}

			}
			return true;
		}

		switch (args[0]) {


		case "version": 

			if (!(sender instanceof Player)) {
				Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.version")
						.replaceAll("%version%", plugin.version)));
			} else {
				Player player = (Player) sender;
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.version")
						.replaceAll("%version%", plugin.version)));
			}

			return true;


		case "reload":  

			// Config is reloaded before messages, and both finish before the reply is sent.
			plugin.reloadConfig();
			plugin.reloadMessages();

			if (!(sender instanceof Player)) {
				Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.reload")));
			} else {
				Player player = (Player) sender;
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.reload")));
			}

			return true;


		case "help":	

			List<String> message = messages.getStringList("Messages.main.help");

			for (int i = 0; i < message.size(); i++){

				String text = message.get(i);

				if (!(sender instanceof Player)) {
					Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', text));
				} else {
					Player player = (Player) sender;
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
				}

			}
			return true;


		case "convert": 

			if (!(sender instanceof Player)) {

				// Conversion runs only once "per-world-homes" is true, so that each home kept under
				// the single "global" section moves to the group of its own world.
				if (plugin.getConfig().getBoolean("per-world-homes") == false) {

					Bukkit.getConsoleSender().sendMessage(plugin.name + "per-world-homes option is false! This command is only for convert from global to per world");
					return true;

				}	


				Bukkit.getConsoleSender().sendMessage(plugin.name + "Getting server players...");

				// getOfflinePlayers covers every player the server holds data for, whether online
				// or not, so conversion reaches players who are not logged in.
				OfflinePlayer[] players = Bukkit.getOfflinePlayers();
				Groups grps = new Groups(plugin);
				for (int i = 0; i<players.length;i++){

					Bukkit.getConsoleSender().sendMessage(plugin.name + "Player found: " + players[i].getName());
					// Files.checkFile looks the player's file up by UUID string, and a null result
					// means the player has nothing to convert.
					File file = Files.checkFile(players[i].getUniqueId().toString());

					if (file == null) {
						Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + players[i].getName() + " has not homes!");
						Bukkit.getConsoleSender().sendMessage(plugin.name + "Searching for another player...");
					} else {

						YamlConfiguration uuidfile = YamlConfiguration.loadConfiguration(file);
						Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + players[i].getName() + " homes found!");

						if (uuidfile.contains("global")) {


							// getKeys(false) lists only direct children, so each key here is one
							// home name under "global".
							for (String home : uuidfile.getConfigurationSection("global").getKeys(false)) {
								Bukkit.getConsoleSender().sendMessage(plugin.name + "Copying home data ...");

								String world = String.valueOf(uuidfile.getString("global." + home + ".world"));
								double x = Double.valueOf(uuidfile.getString("global." + home + ".x"));
								double y = Double.valueOf(uuidfile.getString("global." + home + ".y"));
								double z = Double.valueOf(uuidfile.getString("global." + home + ".z"));
								float yaw = Float.valueOf(uuidfile.getString("global." + home + ".yaw"));
								float pitch = Float.valueOf(uuidfile.getString("global." + home + ".pitch"));



								// The group comes from the world stored with the home, not from
								// where the player stands now; Bukkit.getWorld resolves that name
								// among the loaded worlds.
								String group = grps.getGroup(Bukkit.getWorld(world));

								Bukkit.getConsoleSender().sendMessage(plugin.name + "Converting data...");


								// The six fields keep the same names as under "global", so only
								// the top-level section of the entry changes.
								uuidfile.set(group + "." + home + ".world", world);
								uuidfile.set(group + "." + home + ".x", x);
								uuidfile.set(group + "." + home + ".y", y);
								uuidfile.set(group + "." + home + ".z", z);
								uuidfile.set(group + "." + home + ".yaw", yaw);
								uuidfile.set(group + "." + home + ".pitch", pitch);

								try {
									uuidfile.save(file);	
								} catch (IOException e) {
									e.printStackTrace();
								}

							}

							// "global" is removed only after every home has been copied, so the
							// saved file has no "global" key and a second run reports this player
							// as already converted.
							uuidfile.set("global", null);
							try {
								uuidfile.save(file);
								Bukkit.getConsoleSender().sendMessage(plugin.name + "Saving player file...");
								Bukkit.getConsoleSender().sendMessage(plugin.name + "Searching for another player...");
							} catch (IOException e) {
								e.printStackTrace();
							}



						} else {

							Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + players[i].getName() + " has not global homes or already has converted!");
							Bukkit.getConsoleSender().sendMessage(plugin.name + "Searching for another player...");

						}

					}





				}

				Bukkit.getConsoleSender().sendMessage(plugin.name + "No more players found...");
				Bukkit.getConsoleSender().sendMessage(plugin.name + "Conversion Complete!");

				return true;

			}

			Player player = (Player) sender;
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.only-console")));
			return true;


		case "import": 

			if (!(sender instanceof Player)) {



				// getPlugin returns null when Essentials is not installed, and isEnabled covers
				// the case where it is installed but disabled.
				if (Bukkit.getServer().getPluginManager().getPlugin("Essentials") == null || !Bukkit.getServer().getPluginManager().getPlugin("Essentials").isEnabled()){
					Bukkit.getConsoleSender()
					.sendMessage(plugin.name + "You dont have Essentials or is disabled! This command is only for import your homes from Essentials");
					return true;
				}


				OfflinePlayer[] essPlayers = Bukkit.getOfflinePlayers();
				Groups essGroups = new Groups(plugin);


				for (int i =0;i<essPlayers.length;i++){

					File file = Files.checkFile(essPlayers[i].getUniqueId().toString());

					if (file != null) {

						YamlConfiguration uuidfile = YamlConfiguration.loadConfiguration(file);
						// A file with more than one top-level key holds at least one group besides
						// "Player", so the player is skipped; a file holding only the "Player" key
						// still counts as empty and is imported.
						if (uuidfile.getKeys(false).size() > 1) {
							Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + essPlayers[i].getName() + " has homes already with PerWorldHomes!");
							Bukkit.getConsoleSender().sendMessage(plugin.name + "This player wont import his homes from Essentials!");
							continue;
						}
					}



					// Files.checkEssFile finds the Essentials data by UUID string, and null means
					// the player is skipped with a notice.
					File essFile = Files.checkEssFile(essPlayers[i].getUniqueId().toString());

					if (essFile != null) {

						YamlConfiguration essYaml = YamlConfiguration.loadConfiguration(essFile);
						Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + essPlayers[i].getName() + " Essentials data found!");

						if (essYaml.contains("homes")) {
							// getKeys(false) gives one key per Essentials home name, and each is
							// read with the same six fields used by this plugin.
							for (String home : essYaml.getConfigurationSection("homes").getKeys(false)) {
								Bukkit.getConsoleSender().sendMessage(plugin.name + "Copying home data ...");

								String world = String.valueOf(essYaml.getString("homes." + home + ".world"));
								double x = Double.valueOf(essYaml.getString("homes." + home + ".x"));
								double y = Double.valueOf(essYaml.getString("homes." + home + ".y"));
								double z = Double.valueOf(essYaml.getString("homes." + home + ".z"));
								float yaw = Float.valueOf(essYaml.getString("homes." + home + ".yaw"));
								float pitch = Float.valueOf(essYaml.getString("homes." + home + ".pitch"));



								// As in convert, the group is chosen from the home's stored world,
								// so homes of one player can land in different group sections.
								String group = essGroups.getGroup(Bukkit.getWorld(world));

								Bukkit.getConsoleSender().sendMessage(plugin.name + "Converting data...");

								// The player's file is fetched and loaded anew for each home and
								// saved at the end of that same pass.
								File newFile = Files.createFile(essPlayers[i].getUniqueId().toString());
								YamlConfiguration newUuidFile = YamlConfiguration.loadConfiguration(newFile);
								String playern = essPlayers[i].getName();

								// The "Player" key stores the name next to the homes, the same key
								// sethome writes.
								newUuidFile.set("Player", playern);
								newUuidFile.set(group + "." + home + ".world", world);
								newUuidFile.set(group + "." + home + ".x", x);
								newUuidFile.set(group + "." + home + ".y", y);
								newUuidFile.set(group + "." + home + ".z", z);
								newUuidFile.set(group + "." + home + ".yaw", yaw);
								newUuidFile.set(group + "." + home + ".pitch", pitch);

								try {
									newUuidFile.save(newFile);	
								} catch (IOException e) {
									e.printStackTrace();
									// A failed save ends the whole import at once, so players not
									// yet visited in the loop are left unprocessed.
									return true;
								}


							}

							Bukkit.getConsoleSender().sendMessage(plugin.name + "Saving player file...");
							Bukkit.getConsoleSender().sendMessage(plugin.name + "Searching for another player...");

						} else {

							Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + essPlayers[i].getName() + " has not Essentials homes!");
							Bukkit.getConsoleSender().sendMessage(plugin.name + "Searching for another player...");

						}

					} else {

						Bukkit.getConsoleSender().sendMessage(plugin.name + "Player " + essPlayers[i].getName() + " has not Essentials data!");
						Bukkit.getConsoleSender().sendMessage(plugin.name + "This player will be omitted!");
						continue;

					}




				}



				Bukkit.getConsoleSender().sendMessage(plugin.name + "No more players found...");
				Bukkit.getConsoleSender().sendMessage(plugin.name + "Import Complete!");

				return true;

			}

			Player player1 = (Player) sender;
			player1.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.only-console")));
			return true;


		default:



			List<String> msg = messages.getStringList("Messages.main.help");

			for (int i = 0; i < msg.size(); i++){

				String text = msg.get(i);

				if (!(sender instanceof Player)) {
					Bukkit.getConsoleSender().sendMessage(plugin.name + ChatColor.translateAlternateColorCodes('&', text));
				} else {
					Player player3 = (Player) sender;
					player3.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
				}

			}

			return true;

		}
	}

}
