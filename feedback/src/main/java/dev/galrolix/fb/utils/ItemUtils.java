/*
 * Builds an ItemStack from a named section of a configuration file, reading id, count, data,
 * display name and lore from its sub-keys. getItems combines the per-field readers. Each reader
 * catches a NullPointerException, such as one thrown when file is null, returns a fallback value
 * and broadcasts the errorWithItem message to all online players.
 */
package dev.galrolix.fb.utils;

import dev.galrolix.fb.FeedBack;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

	public static ItemStack getItems(String name, Player p, FileConfiguration file) {
		ItemStack it;
		// Any exception while building the stack or applying its meta makes the whole result null,
		// so callers must check for null.
		try {

			it = new ItemStack(ItemUtils.getId(name, p, file), ItemUtils.getCount(name, p, file),
					(byte) ItemUtils.getData(name, p, file));
			ItemMeta itM = it.getItemMeta();
			// The display name and each lore line pass through FeedBack.translate with the player,
			// so one section can render differently for each player.
			itM.setDisplayName(FeedBack.translate(false, ItemUtils.getName(name, p, file), null, p));
			itM.setLore(ItemUtils.getLore(name, p, file));
			it.setItemMeta(itM);

		} catch (Exception e) {
			it = null;
		}

		return it;
	}

	public static int getId(String name, Player p, FileConfiguration file) {
		int nb = 0;
		try {
			nb = file.getInt(name + ".id");
		} catch (NullPointerException e) {
			// -1 marks a failed read, unlike the 0 that getInt returns for a key that is only
			// missing.
			nb = -1;
			Bukkit.broadcastMessage(FeedBack.translate(true, "errorWithItem", FeedBack.getF().getConfig(), p));
		}
		return nb;
	}

	public static int getData(String name, Player p, FileConfiguration file) {
		int nb = 0;
		try {
			nb = file.getInt(name + ".data");
		} catch (NullPointerException e) {
			nb = -1;
			Bukkit.broadcastMessage(FeedBack.translate(true, "errorWithItem", FeedBack.getF().getConfig(), p));
		}

		return nb;
	}

	public static int getCount(String name, Player p, FileConfiguration file) {
		int nb = 0;
		try {
			nb = file.getInt(name + ".count");
		} catch (NullPointerException e) {
			nb = -1;
			Bukkit.broadcastMessage(FeedBack.translate(true, "errorWithItem", FeedBack.getF().getConfig(), p));
		}
		return nb;
	}

	public static String getName(String name, Player p, FileConfiguration file) {
		String nb = null;
		try {
			nb = file.getString(name + ".name");
		} catch (NullPointerException e) {
			nb = null;
			Bukkit.broadcastMessage(FeedBack.translate(true, "errorWithItem", FeedBack.getF().getConfig(), p));
		}
		return nb;
	}

	public static ArrayList<String> getLore(String name, Player p, FileConfiguration file) {
		ArrayList<String> nb;
		try {
			nb = new ArrayList<String>();
			for (String s : file.getStringList(name + ".lore")) {
				nb.add(FeedBack.translate(false, s, null, p));
			}
		} catch (NullPointerException e) {
			nb = null;
			Bukkit.broadcastMessage(FeedBack.translate(true, "errorWithItem", FeedBack.getF().getConfig(), p));
		}

		return nb;
	}

}
