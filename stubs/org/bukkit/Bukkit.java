// Stand-in for Bukkit's static entry point: answers from the server that the start runs.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	/** Online or not, ignoring case; null for a name never seen. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.players.get(name.toLowerCase());
	}

	public static Player getPlayerExact(String name) {
		OfflinePlayer player = getOfflinePlayer(name);
		return player != null && player.isOnline() ? (Player) player : null;
	}
}
