// Stand-in for Bukkit's online player: its values read from its entry, a getter a line; it keeps the messages sent to it.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.WeatherType;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends OfflinePlayer implements CommandSender {

	public final List<String> messages = new ArrayList<>();

	public Player(String name, Map<String, Object> data) {
		super(name, data);
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	/** An op holds every permission; anyone else those that its entry lists. */
	public boolean hasPermission(String permission) {
		// Bukkit still denies an op any permission that is declared with default false or set
		// false on the player.
		return isOp() || ((List<?>) data.getOrDefault("permissions", List.of())).contains(permission);
	}

	public InetSocketAddress getAddress() {
		String[] address = text("address", null).split(":");
		return new InetSocketAddress(address[0], Integer.parseInt(address[1]));
	}

	public PlayerInventory getInventory() {
		return new PlayerInventory(new ItemStack(Material.valueOf(text("offhand", "AIR"))), number("held-slot").intValue());
	}

	public WeatherType getPlayerWeather() { return data.containsKey("weather") ? WeatherType.valueOf(text("weather", null)) : null; }
	public Entity getVehicle() { return data.containsKey("vehicle") ? new Entity(text("vehicle", null)) : null; }
	public EntityDamageEvent getLastDamageCause() { return data.containsKey("last-damage-cause") ? new EntityDamageEvent(text("last-damage-cause", null)) : null; }
	public InventoryView getOpenInventory() { return new InventoryView(text("open-inventory", "CRAFTING")); }
	public GameMode getGameMode() { return GameMode.valueOf(text("game-mode", "SURVIVAL")); }
	public String getDisplayName() { return text("display-name", getName()); }
	public String getLocale() { return text("locale", "en_us"); }
	public World getWorld() { return getLocation().getWorld(); }
	public Location getLocation() { return location("location"); }
	public Location getCompassTarget() { return location("compass-target"); }
	/**
	 * Bukkit throws IllegalStateException here when the player is not sleeping; this returns the
	 * entry's bed regardless.
	 */
	public Location getBedLocation() { return location("bed"); }
	public boolean isOp() { return flag("op"); }
	public boolean isSprinting() { return flag("sprinting"); }
	public boolean isSneaking() { return flag("sneaking"); }
	public boolean isFlying() { return flag("flying"); }
	public boolean isSleeping() { return flag("sleeping"); }
	public boolean isPlayerTimeRelative() { return flag("player-time-relative"); }
	public boolean getAllowFlight() { return flag("allow-flight"); }
	public boolean getCanPickupItems() { return flag("can-pickup-items"); }
	/**
	 * A missing entry gives 0 for this and the getters below, where a Bukkit player has its own
	 * values, such as a walk speed of 0.2 by default.
	 */
	public float getWalkSpeed() { return number("walk-speed").floatValue(); }
	public float getFlySpeed() { return number("fly-speed").floatValue(); }
	public float getSaturation() { return number("saturation").floatValue(); }
	public float getExp() { return number("exp").floatValue(); }
	public float getExhaustion() { return number("exhaustion").floatValue(); }
	public double getHealth() { return number("health").doubleValue(); }
	public double getLastDamage() { return number("last-damage").doubleValue(); }
	public long getPlayerTime() { return number("player-time").longValue(); }
	public long getPlayerTimeOffset() { return number("player-time-offset").longValue(); }
	public int getTotalExperience() { return number("total-experience").intValue(); }
	public int getLevel() { return number("level").intValue(); }
	public int getFoodLevel() { return number("food-level").intValue(); }
	public int getExpToLevel() { return number("exp-to-level").intValue(); }
	public int getClientViewDistance() { return number("client-view-distance").intValue(); }
	public int getRemainingAir() { return number("remaining-air").intValue(); }
	public int getMaximumAir() { return number("maximum-air").intValue(); }
	public int getNoDamageTicks() { return number("no-damage-ticks").intValue(); }
	public int getTicksLived() { return number("ticks-lived").intValue(); }
}
