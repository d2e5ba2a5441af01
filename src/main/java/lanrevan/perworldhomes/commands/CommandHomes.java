/*
 * Lists a player's saved homes for the world group they are standing in. onCommand accepts only
 * players holding pwh.users, ignores any arguments, resolves the group from the player's current
 * world through Groups and hands it to getHomes. getHomes loads the YAML file named by the
 * player's UUID and sends either the home list or the no-homes message.
 */
package lanrevan.perworldhomes.commands;

import java.io.File;
import java.util.Set;

import lanrevan.perworldhomes.PerWorldHomes;
import lanrevan.perworldhomes.util.Files;
import lanrevan.perworldhomes.util.Groups;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandHomes implements CommandExecutor {
	
	private PerWorldHomes plugin;

	public CommandHomes(PerWorldHomes plugin) {
		this.plugin=plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		FileConfiguration messages = plugin.getMessages();
		// If is not player, and send offline message.
		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.only-players")));
			return true;
		}

		Player player = (Player) sender;

		// If player does not have permission.
		if (!player.hasPermission("pwh.users")) {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.no-permission")));
			return true;
		}

		// Homes are listed only for the group of the player's current world, so homes saved under
		// other groups stay hidden here.
		Groups grps = new Groups(plugin);
		
		getHomes(player,grps.getGroup(player.getWorld()));
		return true;
	}
	
	// Sends the player the list of homes saved in the given group of their file.
		private boolean getHomes(Player player, String group) {
			FileConfiguration messages = plugin.getMessages();
			File file = Files.createFile(player.getUniqueId().toString());
			YamlConfiguration uuidfile = YamlConfiguration.loadConfiguration(file);
			 
			// A null group from getHomes' caller gets the same no-homes reply as a missing or
			// empty group.
			if (group==null) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home-list.no-homes")));
				return false;
			} 
				// If the file does not contain the group.
			if (!uuidfile.contains(group)) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home-list.no-homes")));
				return false;
			}
			
			// If the group holds any homes.
				if (uuidfile.getConfigurationSection(group).getKeys(false).size() != 0) {

					// getKeys(false) returns only the top-level names under the group, one per
					// home, not their coordinate fields.
					Set<String> homes = uuidfile.getConfigurationSection(group).getKeys(false);

					// The set is appended as its toString text, e.g. "[base, farm]", before colour
					// translation, so '&' codes inside home names are translated too.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home-list.list")+homes));
				
				
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home-list.no-homes")));
					return false;
				}
			
			return true;
	
		}

	}
