// Stand-in of Vault's permission API for running the plug-in here; Vault on a real server provides it.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Permission {

	private final Map<UUID, String> groups = new HashMap<>();

	public boolean hasGroupSupport() {
		return true;
	}

	// The group that the console set for the player, default until then.
	public String getPrimaryGroup(Player player) {
		return groups.getOrDefault(player.getUniqueId(), "default");
	}

	public void setPrimaryGroup(Player player, String group) {
		groups.put(player.getUniqueId(), group);
	}

}
