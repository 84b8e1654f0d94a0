package net.milkbowl.vault.economy;

import org.bukkit.entity.OfflinePlayer;

/**
 * Stand-in for Vault's economy service.
 */
public interface Economy {

	void depositPlayer(OfflinePlayer player, double amount);

	void withdrawPlayer(OfflinePlayer player, double amount);
}
