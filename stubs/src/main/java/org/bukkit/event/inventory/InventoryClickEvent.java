// Stand-in for Bukkit's InventoryClickEvent: fired when a player clicks a slot of the inventory on his screen.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Player whoClicked;
	private final Inventory inventory;
	private final ItemStack currentItem;
	private final ClickType click;
	private boolean cancelled;

	public InventoryClickEvent(Player whoClicked, Inventory inventory, ItemStack currentItem, ClickType click) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.currentItem = currentItem;
		this.click = click;
	}

	/**
	 * Returns a Player here, while Bukkit's returns a HumanEntity.
	 */
	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public ClickType getClick() {
		return click;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
