// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
// It also plays the server: it loads the plug-in named by plugin.yml, runs 20 ticks a second and,
// between ticks, the console lines read from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Permission permission = new Permission();
	private final CommandSender console = System.out::println;
	private final JavaPlugin plugin;

	// Starts the server in the given folder with the plug-in enabled.
	public Server(File folder) throws Exception {
		Bukkit.setServer(this);
		for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
			worlds.put(name, new World(name));
		}
		servicesManager.register(Permission.class, permission);

		// A plain Essentials, for its data folder, when the server folder holds one.
		File essentials = new File(folder, "plugins/Essentials");
		if (essentials.isDirectory()) {
			JavaPlugin stand = new JavaPlugin();
			stand.enable(this, new PluginDescriptionFile(new StringReader("name: Essentials")), essentials);
			pluginManager.addPlugin("Essentials", stand);
		}

		PluginDescriptionFile description = new PluginDescriptionFile(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		for (String name : description.getCommands()) {
			commands.put(name, new PluginCommand());
		}
		pluginManager.addPlugin(description.getName(), plugin);
		plugin.enable(this, description, new File(folder, "plugins/" + description.getName()));
		log("Enabled " + description.getName() + " " + description.getVersion() + " in " + folder);
	}

	private static void log(String text) {
		System.out.println("[Server] " + text);
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	// Every player who joined during this run.
	public OfflinePlayer[] getOfflinePlayers() {
		// Only players named during this run are listed, whereas a real Bukkit server also returns
		// players saved from earlier runs.
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public String getPermissionDefault(String node) {
		return plugin.getDescription().getPermissionDefault(node);
	}

	public void tick() {
		scheduler.tick();
	}

	// Runs one console line; false when it stops the server.
	public boolean console(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				plugin.onDisable();
				log("Stopped");
				return false;
			case "as":
				dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			case "tp":
				World world = worlds.computeIfAbsent(words[2], World::new);
				player(words[1]).teleport(new Location(world, Double.parseDouble(words[3]),
						Double.parseDouble(words[4]), Double.parseDouble(words[5]), 0, 0));
				break;
			case "op":
			case "deop":
				player(words[1]).setOp(words[0].equals("op"));
				log(words[1] + (words[0].equals("op") ? " is now an operator" : " is no longer an operator"));
				break;
			case "group":
				permission.setPrimaryGroup(player(words[1]), words[2]);
				log(words[1] + " is now in the group " + words[2]);
				break;
			default:
				dispatch(console, words);
			}
		} catch (RuntimeException e) {
			log("Error running '" + line + "': " + e);
			e.printStackTrace(System.out);
		}
		return true;
	}

	// A player named for the first time joins at 0 64 0 in world.
	private Player player(String name) {
		return players.computeIfAbsent(name, n -> {
			Player player = new Player(n, new Location(worlds.get("world"), 0, 64, 0, 0, 0));
			log(n + " joined with UUID " + player.getUniqueId());
			return player;
		});
	}

	private void dispatch(CommandSender sender, String[] words) {
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		// The boolean that onCommand returns is dropped here, whereas a real server sends the
		// command's usage from plugin.yml when it is false.
		command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			Thread.sleep(50);
			server.tick();
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (!server.console(line)) {
					return;
				}
			}
		}
	}

}
