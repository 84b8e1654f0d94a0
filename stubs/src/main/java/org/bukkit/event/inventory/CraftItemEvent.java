package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;

/**
 * Stand-in for the Bukkit server API: someone takes a crafted item; only its own handlers get it.
 */
public class CraftItemEvent extends InventoryClickEvent {

	public CraftItemEvent(Entity whoClicked) {
		super(whoClicked);
	}
}
