package org.bukkit;

/**
 * Stand-in for the Bukkit server API: the materials that config.yml, the start and the tests use.
 */
public enum Material {
	AIR, STONE, DIRT, COBBLESTONE, DIAMOND_SWORD, IRON_CHESTPLATE
}
