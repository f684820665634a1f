// Stand-in for Bukkit's offline player: a player of the data file, its values read from its entry.
package org.bukkit;

import java.util.Map;
import java.util.UUID;

public class OfflinePlayer {

	private final String name;
	protected final Map<String, Object> data;

	public OfflinePlayer(String name, Map<String, Object> data) {
		this.name = name;
		this.data = data;
	}

	protected Number number(String key) {
		return (Number) data.getOrDefault(key, 0);
	}

	protected String text(String key, String otherwise) {
		return data.containsKey(key) ? data.get(key).toString() : otherwise;
	}

	protected boolean flag(String key) {
		return Boolean.TRUE.equals(data.get(key));
	}

	/** A location is one line, "world x y z yaw pitch"; none when the entry leaves it out. */
	protected Location location(String key) {
		if(!data.containsKey(key)) {
			return null;
		}
		String[] parts = text(key, null).split(" ");
		return new Location(Bukkit.server.worlds.get(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
				Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
	}

	public boolean isOnline() { return flag("online"); }
	public boolean hasPlayedBefore() { return Bukkit.server.players.containsValue(this); }
	/** Without a uuid, the offline-mode one made from the name. */
	public UUID getUniqueId() { return data.containsKey("uuid") ? UUID.fromString(text("uuid", null)) : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
	public String getName() { return name; }
	public long getFirstPlayed() { return number("first-played").longValue(); }
	public long getLastPlayed() { return number("last-played").longValue(); }
	public Location getBedSpawnLocation() { return location("bed-spawn"); }
}
