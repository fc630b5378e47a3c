// Stand-in for Bukkit's ItemStack: an item by numeric id, amount and data value, with a display name and lore.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final int type;
	private final int amount;
	private final short damage;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public int getTypeId() {
		return type;
	}

	public Material getType() {
		return Material.getMaterial(type);
	}

	public MaterialData getData() {
		return new MaterialData((byte) damage);
	}

	public ItemMeta getItemMeta() {
		return copy(meta);
	}

	/**
	 * Always returns true here, unlike Bukkit, which returns false when the meta cannot be applied
	 * to the item.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = copy(itemMeta);
		return true;
	}

	private static ItemMeta copy(ItemMeta itemMeta) {
		ItemMeta copy = new ItemMeta();
		copy.setDisplayName(itemMeta.getDisplayName());
		copy.setLore(itemMeta.getLore());
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) {
			return false;
		}
		ItemStack other = (ItemStack) o;
		return type == other.type && amount == other.amount && damage == other.damage
				&& Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
				&& Objects.equals(meta.getLore(), other.meta.getLore());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, damage, meta.getDisplayName(), meta.getLore());
	}

	@Override
	public String toString() {
		return getType() + " x" + amount + ":" + damage + " " + meta.getDisplayName() + " " + meta.getLore();
	}
}
