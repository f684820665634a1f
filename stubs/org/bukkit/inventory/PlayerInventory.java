// Stand-in for Bukkit's player inventory: the item in the off hand and the selected hotbar slot.
package org.bukkit.inventory;

public class PlayerInventory {

	private final ItemStack itemInOffHand;
	private final int heldItemSlot;

	public PlayerInventory(ItemStack itemInOffHand, int heldItemSlot) {
		this.itemInOffHand = itemInOffHand;
		this.heldItemSlot = heldItemSlot;
	}

	public ItemStack getItemInOffHand() { return itemInOffHand; }
	public int getHeldItemSlot() { return heldItemSlot; }
}
