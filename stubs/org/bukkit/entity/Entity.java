// Stand-in for Bukkit's entity, such as a player's vehicle: only its name.
package org.bukkit.entity;

public class Entity {

	private final String name;

	public Entity(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
