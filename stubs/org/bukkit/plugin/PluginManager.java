// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

	private final Map<String, Plugin> plugins = new HashMap<>();

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	// The loaded plug-in of that name, or null.
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

}
