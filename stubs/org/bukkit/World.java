// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
