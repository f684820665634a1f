// Stand-in for Bukkit's open inventory view: its text is the inventory's type.
package org.bukkit.inventory;

public class InventoryView {

	private final String type;

	public InventoryView(String type) {
		this.type = type;
	}

	public String toString() {
		return type;
	}
}
