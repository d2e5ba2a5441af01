/*
 * Sets a named home at the player's current location, stored in the player's file under the group
 * that Groups.getGroup gives for the current world. Checks run in a fixed order: player sender,
 * "pwh.users" permission, a name present, name length, home limit, cooldown and then argument
 * count. The cooldown starts only after saveLocation reports a successful save. Cooldowns live in
 * a static map, so every instance of this executor shares them.
 */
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

public class CommandSethome implements CommandExecutor {

	private PerWorldHomes plugin;
	/**
	 * Maps a player's UUID to the epoch millisecond at which their cooldown ends; entries are only
	 * overwritten, and an expired one simply compares below the current time.
	 */
	private static HashMap<UUID, Long> cooldowns = new HashMap<UUID, Long>();


	public CommandSethome (PerWorldHomes plugin) {
		this.plugin = plugin;
	}


	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration messages = plugin.getMessages();

		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.only-players")));
			return true;
		}

		Player player = (Player) sender;

		if (!player.hasPermission("pwh.users")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.no-permission")));
			return true;
		}

		if (args == null || args.length == 0) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.usage")));
			return true;
		}

		// The name length in chars is compared with max-home-name-length; with a limit of 16, a
		// 17-char name is refused.
		if (args[0].length() > plugin.getConfig().getInt("max-home-name-length")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.exceed-length")
					.replaceAll("%max-length%", String.valueOf(plugin.getConfig().getInt("max-home-name-length")))));
			return true;
		}

		// The limit is checked before the cooldown, so a player who is at the limit and also on
		// cooldown is told about the limit.
		if (canCreateNewHome(player) == false) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.reach-max")));
			return true;
		}
		
		
		if (checkCooldown(player) == false) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.main.cmd-cooldown")
					.replaceAll("%sec-left%", String.valueOf(getCooldown(player)))));

			return true;
		}



		// Extra words after the name are caught only here, after the earlier checks pass, and the
		// player gets the usage text without anything being saved.
		if (args.length != 1) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.usage")));
			return true;
		} else {

			String hname = args[0];



			// A duplicate name or a failed save returns false, so no cooldown starts and the
			// player can retry at once.
			if (saveLocation(player, hname) == true) {

				setCooldown(player, plugin.getConfig().getInt("cmd-cooldown"));

			}


			return true;

		}

	}

	private static void setCooldown(Player player, int seconds) {
		// The end time is now plus seconds*1000; for example, 30 seconds sets it 30000 ms ahead.
		cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + (seconds * 1000));
	}



	private static int getCooldown(Player player) {
		
		// This runs only after checkCooldown failed, so the entry exists. Part of a second counts
		// as a whole one: 2001 ms left reports 3.
		return Math.toIntExact ( (long) Math.ceil((cooldowns.get(player.getUniqueId()) - System.currentTimeMillis()) / 1000.0));

	}

	private static boolean checkCooldown(Player player) {
		if (cooldowns.containsKey(player.getUniqueId())) {
			// The comparison is strict, so at the exact expiry millisecond the command is allowed
			// again.
			if (cooldowns.get(player.getUniqueId()) > System.currentTimeMillis()) {
				return false;
			}
		}

		return true;

	}



	public boolean saveLocation (Player jugador, String homename){
		FileConfiguration messages = plugin.getMessages();
		String playern = jugador.getName();
		Location l = jugador.getLocation();
		Groups grps = new Groups(plugin);
		String group = grps.getGroup(l.getWorld());
		// A world with no group makes this return false without sending a message from this
		// method.
		if (group == null) {
			return false;
		}

		File file = Files.createFile(jugador.getUniqueId().toString());
		YamlConfiguration uuidfile = YamlConfiguration.loadConfiguration(file);
		double x = l.getX();
		double y = l.getY();
		double z = l.getZ();
		String world = l.getWorld().getName();
		float yaw = l.getYaw();
		float pitch = l.getPitch();




		if (uuidfile.contains(group)) {
			// A duplicate name is checked only within the current group, so the same name may
			// still exist in another group.
			if (uuidfile.contains(group + "." + homename)) {
				jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.already-exist")));
				return false;
			} else {
				uuidfile.set("Player", playern);
				uuidfile.set(group + "." + homename + ".world", world);
				uuidfile.set(group + "." + homename + ".x", x);
				uuidfile.set(group + "." + homename + ".y", y);
				uuidfile.set(group + "." + homename + ".z", z);
				uuidfile.set(group + "." + homename + ".yaw", yaw);
				uuidfile.set(group + "." + homename + ".pitch", pitch);

				try {
					uuidfile.save(file);	
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}


				jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.success")));
				return true;

			}
		}

		// This branch is for a group with no section yet; setting the nested keys creates that
		// section.
		if (!uuidfile.contains(group)) {
			uuidfile.set("Player", playern);
			uuidfile.set(group + "." + homename + ".world", world);
			uuidfile.set(group + "." + homename + ".x", x);
			uuidfile.set(group + "." + homename + ".y", y);
			uuidfile.set(group + "." + homename + ".z", z);
			uuidfile.set(group + "." + homename + ".yaw", yaw);
			uuidfile.set(group + "." + homename + ".pitch", pitch);

			try {
				uuidfile.save(file);	
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.sethome.success")));
			return true;
		}

		return false;
	}

	public boolean canCreateNewHome (Player p) {

		Location l = p.getLocation();
		Groups grps = new Groups(plugin);
		String group = grps.getGroup(l.getWorld());
		if (group == null) {
			return false;
		}

		File file = Files.createFile(p.getUniqueId().toString());
		YamlConfiguration uuidfile = YamlConfiguration.loadConfiguration(file);
		String rank = "default";
		// Without group support every player uses the rank "default"; with it, a primary group of
		// "VIP" reads max-homes.<group>.vip.
		if (plugin.perms.hasGroupSupport()) {
			rank = plugin.perms.getPrimaryGroup(p).toLowerCase();
		}

		// getInt returns 0 for a missing key, so a group and rank with no configured limit allows
		// no homes, because homes < 0 never holds.
		int groupMax = plugin.getConfig().getInt("max-homes." + group + "." + rank);

		// Ops skip the limit only while op-unlimited-homes is true.
		if (plugin.getConfig().getBoolean("op-unlimited-homes") == true) {
			if (p.isOp() == true) {
				return true;
			}
		}


		final int homes;

		if (uuidfile.contains(group)) {
			// Each direct child of the group section is one home, so the count covers only this
			// group.
			homes = uuidfile.getConfigurationSection(group).getKeys(false).size();
		} else {
			homes = 0;
		}





		// With groupMax 3, a player holding 2 homes may add a third and a player holding 3 is
		// refused.
		if (homes < groupMax){
			return true;
		}	





		return false;
	}



}
