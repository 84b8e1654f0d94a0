package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server API: runs each task after its ticks; the host advances the ticks.
 */
public class BukkitScheduler {

	private record Task(long due, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(now + delay, task));
	}

	/**
	 * The host's: lets that many ticks pass, running the tasks that fall due in each.
	 */
	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.due() <= now) {
					tasks.remove(task);
					task.task().run();
				}
			}
		}
	}
}
