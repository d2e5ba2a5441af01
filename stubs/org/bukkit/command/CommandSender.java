// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

}
