package org.bukkit;

/**
 * Stand-in for the Bukkit server API: the sounds that config.yml uses.
 */
public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
