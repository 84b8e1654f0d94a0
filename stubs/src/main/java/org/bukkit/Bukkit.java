package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit server API: the static front of the one running server.
 */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}
}
