// Stand-in for Vault's permission API: the groups of a player.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {

	public abstract String[] getPlayerGroups(Player player);

	public abstract String getPrimaryGroup(Player player);
}
