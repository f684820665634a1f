// Stand-in for Bukkit's static entry point: answers from the server that the start runs.
package org.bukkit;

import java.util.Map;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	/** Online or not, ignoring case; a name never seen gives a player who has not played before. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.players.getOrDefault(name.toLowerCase(), new OfflinePlayer(name, Map.of()));
	}

	public static Player getPlayerExact(String name) {
		OfflinePlayer player = getOfflinePlayer(name);
		return player.isOnline() ? (Player) player : null;
	}
}
