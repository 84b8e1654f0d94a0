package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API: an event; the host reads back whether a listener cancelled it.
 */
public class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
