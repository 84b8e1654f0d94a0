package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API: a command that a plug-in's plugin.yml lists.
 */
public class Command {

	private final String label;

	public Command(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
