// Stand-in for Vault's economy API: the balance of a player.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public abstract class Economy {

	public abstract double getBalance(OfflinePlayer player);
}
