// Stand-in for Bukkit's Player: what a player is sent, shown, or hears is printed under his name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

	private final UUID uuid;
	private final Location location = new Location(new World("world"), 0.5, 64, 0.5, 0, 0);
	private final Set<String> permissions = new HashSet<String>();
	private boolean op;
	private Inventory openInventory;

	public Player(String name, PrintStream out) {
		super(name, out);
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	public int getLevel() {
		return 0;
	}

	public float getExp() {
		return 0;
	}

	/**
	 * Health, level, experience and food are fixed numbers here, unlike Bukkit, where they follow
	 * the player's state.
	 */
	public double getHealth() {
		return 20;
	}

	public double getMaxHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return 20;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		out.println("[" + getName() + " title] " + title + " | " + subtitle + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.println("[" + getName() + " sound] " + sound + " " + volume + " " + pitch);
	}

	/**
	 * Gives the inventory itself, or null after closing, unlike Bukkit, which gives an
	 * InventoryView and never null.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		out.println("[" + getName() + " opens] " + inventory.getName());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				out.println("  " + slot + " " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory() {
		openInventory = null;
		out.println("[" + getName() + " closes]");
	}
}
