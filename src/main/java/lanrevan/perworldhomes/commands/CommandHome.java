package lanrevan.perworldhomes.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import lanrevan.perworldhomes.PerWorldHomes;
import lanrevan.perworldhomes.util.Files;
import lanrevan.perworldhomes.util.Groups;
import lanrevan.perworldhomes.util.TpTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles the home command. It teleports the player to a named home from the group of their
 * current world through a TpTask.
 */
public class CommandHome implements CommandExecutor {

	private PerWorldHomes plugin;

	public CommandHome(PerWorldHomes plugin) {
		this.plugin = plugin;
	}

	/**
	 * Maps UUID to the epoch millis when the cooldown ends. It is public and static, so other
	 * classes can read it.
	 */
	public static HashMap<UUID, Long> cooldowns = new HashMap<UUID, Long>();
	/**
	 * Holds the UUIDs of players whose teleport was given a delay. Players with the bypass
	 * permission are never added.
	 */
	public static final ArrayList<UUID> tpQueue = new ArrayList<UUID>();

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
		// Send usage message when command does not have arguments
		if (args == null) {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home.usage")));
			return true;
		}

		// If player has cooldown for this command, it can not run.
		if (!checkCooldown(player)) {
			// The cooldown is tested before the argument count, so a player on cooldown sees this
			// message whatever they typed.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					messages.getString("Messages.main.cmd-cooldown")
							.replaceAll("%sec-left%", String.valueOf(getCooldown(player)))));
			return true;
		}

		// Send usage message when command does not have exactly one argument
		if (args.length != 1) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home.usage")));
			return true;
		}
		// Only homes in the group of the player's current world can be reached, and getGroup may
		// return null.
		Groups grps = new Groups(plugin);
		// Saves "home" as arg[0].
		String hname = args[0];
		// Calls for loadLocation() to retrieve it and also to teleport player to the
		// place (home).
		if (loadLocation(player, grps.getGroup(player.getWorld()), hname)) {
			// The cooldown starts once the teleport task is launched, not when the teleport
			// completes.
			setCooldown(player, this.plugin.getConfig().getInt("cmd-cooldown"));
		}
		return true;
	}

	// Set cooldown for a certain time, in seconds.
	private static void setCooldown(Player player, int seconds) {
		cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (seconds * 1000));

	}

	// Get cooldown, returns time left in (int) seconds.
	private static int getCooldown(Player player) {
		long timeleft = cooldowns.get(player.getUniqueId()) - System.currentTimeMillis();

		// Part of a second counts as a whole one, so 1500 ms left shows as 2.
		return Math.toIntExact((long) Math.ceil(timeleft / 1000.0));

	}

	// Checks cooldown, returns (boolean) true if it can be executed or false if has
	// cooldown.
	public static boolean checkCooldown(Player player) {
		if (cooldowns.containsKey(player.getUniqueId())
				&& cooldowns.get(player.getUniqueId()) > System.currentTimeMillis()) {

			return false;
		}
		return true;
	}

	// Retrieves the home of the given group from the player's file and
	// teleports the player to it through a TpTask.
	private boolean loadLocation(Player player, String group, String hname) {
		FileConfiguration messages    = plugin.getMessages();
		File file 					  = Files.createFile(player.getUniqueId().toString());
		YamlConfiguration uuidfile 	  = YamlConfiguration.loadConfiguration(file);
		// A null group means the world belongs to no group, so no home can exist for it.
		if (group==null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home.not-exist")));
			return false;
		}
		// If the file does not contain the group.
		if (!uuidfile.contains(group)) {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home.not-exist")));
			return false;
		}

		// If the name of the home selected is valid and exists.
		if (!uuidfile.contains(group + "." + hname)) {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.home.not-exist")));
			return false;
		}

		// Retrieves home location (teleport location) from file, "home" as the String
		// homename, and sets the location trough those variables.

		World w = Bukkit.getWorld(uuidfile.getString(group + "." + hname + ".world"));
		// Coordinates are stored as strings and parsed here. A missing or non-numeric value throws
		// instead of sending not-exist.
		double x = Double.valueOf(uuidfile.getString(group + "." + hname + ".x"));
		double y = Double.valueOf(uuidfile.getString(group + "." + hname + ".y"));
		double z = Double.valueOf(uuidfile.getString(group + "." + hname + ".z"));

		float yaw = Float.valueOf(uuidfile.getString(group + "." + hname + ".yaw"));
		float pitch = Float.valueOf(uuidfile.getString(group + "." + hname + ".pitch"));

		Location home = new Location(w, x, y, z, yaw, pitch);
		
		// Teleport delay
				long delay=0L;
				if(!player.hasPermission("pwh.teleport.delay.bypass")) {
					// The configured delay is multiplied by 4 before it goes to TpTask. For
					// example, teleport-delay 5 gives 20.
					delay = plugin.getConfig().getLong("teleport-delay")*4;
					// A teleport-delay of 0 still adds the player to the queue, but no delay
					// message is sent.
					tpQueue.add(player.getUniqueId());
				}
				if(delay!=0) {
					// The message shows the configured value, not the value multiplied by 4.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.teleport-delay")
									.replaceAll("%sec-left%", String.valueOf(plugin.getConfig().getLong("teleport-delay")))));
				}
				
				// Saves the player's location before teleporting
				Location initialLoc = player.getLocation();
				// Starts the teleport task
				TpTask task = new TpTask(plugin,4L,player,initialLoc,home,delay);
				// initialLoc is taken at command time, before the task runs.
				task.execute();
		// This returns true whether or not the teleport later happens.
		return true;

	}

}
