// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

	private Location location;
	private boolean op;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		System.out.println("[Server] " + getName() + " is now at " + location.getWorld().getName() + " "
				+ location.getX() + " " + location.getY() + " " + location.getZ());
		return true;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	// Follows the default that the plug-in's plugin.yml gives the node: true, false or op.
	public boolean hasPermission(String node) {
		String value = Bukkit.getServer().getPermissionDefault(node);
		return value.equals("true") || (!value.equals("false") && op);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

}
