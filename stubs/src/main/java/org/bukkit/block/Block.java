package org.bukkit.block;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit server API: a block of a world with its material.
 */
public class Block {

	private Material type;

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}
}
