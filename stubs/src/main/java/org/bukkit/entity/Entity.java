package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API: a being in a world; one that is not a Player is a mob.
 */
public class Entity extends CommandSender {

	public Entity(String name, String... permissions) {
		super(name, permissions);
	}
}
