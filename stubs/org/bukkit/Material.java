// Stand-in for Bukkit's materials: AIR and the items that a data file may hold.
package org.bukkit;

public enum Material {
	AIR, SHIELD, TORCH
}
