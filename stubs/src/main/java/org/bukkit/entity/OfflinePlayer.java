package org.bukkit.entity;

/**
 * Stand-in for the Bukkit server API: a player known by name, online or not.
 */
public interface OfflinePlayer {

	String getName();
}
