// Stand-in for Bukkit's damage event: its text is the cause of the damage.
package org.bukkit.event.entity;

public class EntityDamageEvent {

	private final String cause;

	public EntityDamageEvent(String cause) {
		this.cause = cause;
	}

	public String toString() {
		return cause;
	}
}
