// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * What a plug-in's plugin.yml says of it.
 */
public class PluginDescriptionFile {

	private final YamlConfiguration yaml;

	public PluginDescriptionFile(Reader reader) {
		yaml = YamlConfiguration.loadConfiguration(reader);
	}

	public String getName() {
		return yaml.getString("name");
	}

	public String getVersion() {
		return yaml.getString("version");
	}

	public String getMain() {
		return yaml.getString("main");
	}

	public Set<String> getCommands() {
		return yaml.getConfigurationSection("commands").getKeys(false);
	}

	// The default of a permission node, true, false or op; op for a node it does not declare.
	public String getPermissionDefault(String node) {
		// Nodes hold dots, so they are looked up in the map itself and not as paths.
		Object permission = ((Map<?, ?>) yaml.get("permissions")).get(node);
		Object value = permission instanceof Map ? ((Map<?, ?>) permission).get("default") : null;
		return value == null ? "op" : value.toString();
	}

}
