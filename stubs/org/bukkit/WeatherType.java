// Stand-in for Bukkit's weather types.
package org.bukkit;

public enum WeatherType {
	DOWNFALL, CLEAR
}
