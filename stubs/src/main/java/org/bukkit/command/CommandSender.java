package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Bukkit server API: whoever can be sent messages and type commands. It keeps and
 * prints, after its name, every message it is sent; its permissions are those the host gave it.
 */
public abstract class CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final String name;
	private final Set<String> permissions;

	protected CommandSender(String name, String... permissions) {
		this.name = name;
		this.permissions = Set.of(permissions);
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + ": " + message);
	}
}
