package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Vault plug-in: registers itself as the Economy service, keeping balances by
 * player name in memory.
 */
public class Vault extends JavaPlugin implements Economy {

	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this);
	}

	@Override
	public void depositPlayer(OfflinePlayer player, double amount) {
		balances.merge(player.getName(), amount, Double::sum);
	}

	@Override
	public void withdrawPlayer(OfflinePlayer player, double amount) {
		balances.merge(player.getName(), -amount, Double::sum);
	}

	/**
	 * The host's: the balance of that player, 0 at first.
	 */
	public double getBalance(String name) {
		return balances.getOrDefault(name, 0.0);
	}
}
