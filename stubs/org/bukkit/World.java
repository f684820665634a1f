// Stand-in for Bukkit's world: its name and whether it storms.
package org.bukkit;

public class World {

	private final String name;
	private final boolean storm;

	public World(String name, boolean storm) {
		this.name = name;
		this.storm = storm;
	}

	public String getName() { return name; }
	public boolean hasStorm() { return storm; }
}
