package lanrevan.perworldhomes.commands;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import lanrevan.perworldhomes.PerWorldHomes;
import lanrevan.perworldhomes.util.Files;
import lanrevan.perworldhomes.util.Groups;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles the delhome command. It removes one named home from the player's file, in the group of
 * the world the player is standing in.
 */
public class CommandDelhome implements CommandExecutor {

	private PerWorldHomes plugin;

	public CommandDelhome(PerWorldHomes plugin) {
		this.plugin = plugin;
	}

	/**
	 * Maps player UUID to the epoch millis when their cooldown ends. It is static, so it is shared
	 * by all instances, and it is kept apart from CommandHome's map.
	 */
	private static HashMap<UUID, Long> cooldowns = new HashMap<UUID, Long>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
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
		// Send usage message when command does not have arguments
		if (args == null) {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.delhome.usage")));
			return true;
		}

		// If player has cooldown for this command, it can not run.
		if (!checkCooldown(player)) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					messages.getString("Messages.main.cmd-cooldown")
							.replaceAll("%sec-left%", String.valueOf(getCooldown(player)))));
			return true;
		}

		// Send usage message when command does not have exactly one argument
		if (args.length != 1) {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.delhome.usage")));
			return true;
		}

		// Saves "home" as arg[0].

		String hname = args[0];

		// Calls for deleteLocation() to delete the home.
		if (deleteLocation(player, hname)) {
		// The cooldown only starts after a successful delete, so a mistyped home name costs
		// nothing.
		setCooldown(player, this.plugin.getConfig().getInt("cmd-cooldown"));
		}
		return true;
	}

	// Sets cooldown.
	private  static void setCooldown(Player player, int seconds) {
		// The config value is in seconds, so 5 stores now + 5000 ms.
		cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (seconds * 1000));

	}

	// Returns cooldown in seconds.
	private static int getCooldown(Player player) {
		// This is only reached after checkCooldown returned false, so an entry for the player
		// exists here.
		long timeleft = cooldowns.get(player.getUniqueId()) - System.currentTimeMillis();

		// Part of a second counts as a whole one, so 2001 ms left is shown as 3.
		return Math.toIntExact((long) Math.ceil(timeleft / 1000.0));

	}

	// Checks cooldown, returns true if can be executed, false if has cooldown.
	private static boolean checkCooldown(Player player) {
		// An expired entry counts as no cooldown and stays in the map until it is overwritten.
		if (cooldowns.containsKey(player.getUniqueId()) && cooldowns.get(player.getUniqueId()) > System.currentTimeMillis()) {

			return false;
		}
		return true;
	}

	// Deletes the home specified by the player.
	public boolean deleteLocation(Player jugador, String homename) { 
		
		FileConfiguration messages 		= plugin.getMessages();
		String playern 					= jugador.getName(); 
		Location l                      = jugador.getLocation();
		Groups grps                     = new Groups(plugin);
		// The group comes from the player's current world, not from where the home was set.
		String group                    = grps.getGroup(l.getWorld());
		
		//If group returned null (is not registered no home exists).
		if (group == null) {
			jugador.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.delhome.not-exist")));
			return false;
		}
		
		File file                       = Files.createFile(jugador.getUniqueId().toString());
		YamlConfiguration uuidfile      = YamlConfiguration.loadConfiguration(file);
		// If file does not contain group.
		if (!uuidfile.contains(group)) {
			jugador.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.delhome.not-exist")));
			return false;

		} 

		// If home name (homename) is not on the file.
		if (!uuidfile.contains(group + "." + homename)) {
			jugador.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.delhome.not-exist")));
			return false;

		}

		// Deletes the home
		
		uuidfile.set("Player", playern);
		// Setting the path to null removes the home's whole section.
		uuidfile.set(group + "." + homename, null);
		// Removes the group when it has no homes left.
		if (uuidfile.getConfigurationSection(group).getKeys(false).size() < 1) {
			// Dropping the emptied group keeps the contains(group) checks in home and homes
			// consistent with "no homes".
			uuidfile.set(group, null);
		}

		// A failed save is printed and returns false, so neither the success message nor the
		// cooldown follows.
		try {
			uuidfile.save(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.delhome.success")));

		return true;

	}
}
