package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit server API: someone clicks in an inventory.
 */
public class InventoryClickEvent extends Event {

	private final Entity whoClicked;

	public InventoryClickEvent(Entity whoClicked) {
		this.whoClicked = whoClicked;
	}

	public Entity getWhoClicked() {
		return whoClicked;
	}
}
