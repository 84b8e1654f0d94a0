package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server API: a task for the scheduler. The stand-in runs asynchronous
 * tasks on the host's thread too, so runs are repeatable.
 */
public abstract class BukkitRunnable implements Runnable {

	public void runTaskLater(JavaPlugin plugin, long delay) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
		runTaskLater(plugin, delay);
	}
}
