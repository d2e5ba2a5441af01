/*
 * Counts down a teleport on the server's main thread: a repeating task runs every `ticks` ticks,
 * decrementing `delay`, and once it reaches zero it teleports the player home and removes them
 * from CommandHome.tpQueue. If the player's position changes first, the task stops with a cancel
 * message instead.
 */
package lanrevan.perworldhomes.util;

import lanrevan.perworldhomes.PerWorldHomes;
import lanrevan.perworldhomes.commands.CommandHome;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public class TpTask {
	
	/**
	 * Filled in by execute and read inside the task, so the task can cancel itself.
	 */
	int taskId;
	private PerWorldHomes plugin;
	long ticks;
	private Player player;
	private Location initialLoc;
	private Location home;
	private long delay;
	
	public TpTask(PerWorldHomes plugin, long ticks, Player player, Location initialLoc, Location home, long delay){
		this.plugin = plugin;
		this.ticks = ticks;
		this.player = player;
		this.initialLoc = initialLoc;
		this.home = home;
		this.delay = delay;
	}
	
	public void execute(){
		
	    BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
	    
	    taskId = scheduler.scheduleSyncRepeatingTask(plugin, new Runnable() {
	        @Override
	        public void run() {
	            // With delay 3 and ticks 20, runs at ticks 0, 20 and 40 count down to zero and the
	            // run at tick 60 teleports.
	            if (delay == 0L) {
	            	Bukkit.getScheduler().cancelTask(taskId);
	        		player.teleport(home);
	        		player.sendMessage(ChatColor.translateAlternateColorCodes('&',plugin.getMessages().getString("Messages.home.success")));
	        		if(CommandHome.tpQueue.contains(player.getUniqueId())){
	        			CommandHome.tpQueue.remove(player.getUniqueId());
	        		}
	                return;
	            }
	            delay--;
	            // Any change of position, another world included, cancels the teleport, but
	            // turning the head alone does not.
	            if(player.getLocation().getWorld() != initialLoc.getWorld() || player.getLocation().distance(initialLoc) != 0){
	            	//If the player moved
	            	Bukkit.getScheduler().cancelTask(taskId);
	        		player.sendMessage(ChatColor.translateAlternateColorCodes('&',plugin.getMessages().getString("Messages.main.teleport-cancel")));
	        		CommandHome.tpQueue.remove(player.getUniqueId());
	            }	            
	        }
	    }, 0L, ticks);
		
	}

}
