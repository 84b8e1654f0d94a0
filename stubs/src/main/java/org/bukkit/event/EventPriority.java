package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API: handlers run from LOWEST to MONITOR.
 */
public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
