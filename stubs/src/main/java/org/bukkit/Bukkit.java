// Stand-in for Bukkit's Bukkit: its static calls go to the one running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {

	static Server server;

	/**
	 * The owner argument is ignored here, unlike Bukkit, where it becomes the inventory's holder.
	 */
	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	public static int broadcastMessage(String message) {
		server.print("[broadcast] " + message);
		return server.getOnlinePlayers().size();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static String getMotd() {
		return "A Minecraft Server";
	}

	public static String getVersion() {
		return "stand-in (MC: 1.12.2)";
	}

	public static String getServerName() {
		return "Stand-in Server";
	}
}
