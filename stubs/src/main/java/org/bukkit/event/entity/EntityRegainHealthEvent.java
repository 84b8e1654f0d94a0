package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for the Bukkit server API: an entity heals.
 */
public class EntityRegainHealthEvent extends Event {

	public enum RegainReason {
		SATIATED, REGEN, MAGIC
	}

	private final Entity entity;
	private final RegainReason reason;

	/**
	 * Unlike Bukkit's event, this one carries no healed amount to read or change.
	 */
	public EntityRegainHealthEvent(Entity entity, RegainReason reason) {
		this.entity = entity;
		this.reason = reason;
	}

	public Entity getEntity() {
		return entity;
	}

	public RegainReason getRegainReason() {
		return reason;
	}
}
