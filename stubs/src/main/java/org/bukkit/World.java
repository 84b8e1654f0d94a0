package org.bukkit;

/**
 * Stand-in for the Bukkit server API: a world, made by the host, with a name and a spawn point.
 */
public class World {

	private final String name;
	private final Location spawn = new Location(this, 0, 64, 0, 0, 0);

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn.clone();
	}
}
