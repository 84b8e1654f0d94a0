package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit server API: the weather of a world changes.
 */
public class WeatherChangeEvent extends Event {

	private final World world;

	public WeatherChangeEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
