// Stand-in of the server's API (Bukkit) for running the plug-in here; a real server provides it.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's ticks, never inside the call that schedules them.
 */
public class BukkitScheduler {

	private static class Task {
		Runnable runnable;
		long next;
		long period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private long currentTick;
	private int lastId;

	// A delay of 0 runs the task on the next tick.
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = currentTick + Math.max(delay, 1);
		task.period = Math.max(period, 1);
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.next <= currentTick && tasks.containsKey(entry.getKey())) {
				task.next += task.period;
				// As on a real server, a task that throws is logged and keeps its schedule.
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					System.out.println("[Server] Task " + entry.getKey() + " failed: " + e);
				}
			}
		}
	}

}
