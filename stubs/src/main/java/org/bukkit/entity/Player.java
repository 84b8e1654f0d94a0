package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit server API: an online player. It keeps the last sound it heard.
 */
public class Player extends Entity implements OfflinePlayer {

	private final PlayerInventory inventory = new PlayerInventory();
	private final Spigot spigot = new Spigot();
	private Location location;
	private double health = 20;
	private Player killer;
	private boolean dead;
	private Sound sound;

	public Player(String name, Location location, String... permissions) {
		super(name, permissions);
		this.location = location.clone();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Player getKiller() {
		return killer;
	}

	public Player getPlayer() {
		return this;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		this.sound = sound;
	}

	/**
	 * The host's: the last sound played to this player.
	 */
	public Sound getSound() {
		return sound;
	}

	public Spigot spigot() {
		return spigot;
	}

	public class Spigot {

		/**
		 * Only a dead player respawns: at the world's spawn unless a listener sets another place.
		 */
		public void respawn() {
			if (!dead) {
				return;
			}
			PlayerRespawnEvent event = new PlayerRespawnEvent(Player.this, location.getWorld().getSpawnLocation());
			Bukkit.getServer().getPluginManager().callEvent(event);
			dead = false;
			teleport(event.getRespawnLocation());
			health = 20;
		}
	}

	/**
	 * The host's: this player dies, killed by the given player or by none. The death message goes
	 * to every online player, the inventory empties, and a player still dead after the event
	 * respawns as if clicking respawn.
	 */
	public PlayerDeathEvent kill(Player killer) {
		this.killer = killer;
		dead = true;
		health = 0;
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack[] items : new ItemStack[][] {inventory.getContents(), inventory.getArmorContents()}) {
			for (ItemStack item : items) {
				if (item != null) {
					drops.add(item);
				}
			}
		}
		PlayerDeathEvent event = new PlayerDeathEvent(this, drops, getName() + (killer == null ? " died" : " was slain by " + killer.getName()));
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.getDeathMessage() != null) {
			Bukkit.getServer().getOnlinePlayers().forEach(p -> p.sendMessage(event.getDeathMessage()));
		}
		inventory.clear();
		spigot.respawn();
		return event;
	}
}
