package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Stand-in for the Bukkit server API: 36 slots and 4 armour slots; the getters return copies.
 */
public class PlayerInventory {

	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	public void setArmorContents(ItemStack[] items) {
		armor = Arrays.copyOf(items, 4);
	}

	/**
	 * The host's: puts the item into the first empty slot.
	 */
	public void addItem(ItemStack item) {
		int slot = Arrays.asList(contents).indexOf(null);
		if (slot >= 0) {
			contents[slot] = item;
		}
	}

	public void clear() {
		contents = new ItemStack[36];
		armor = new ItemStack[4];
	}
}
