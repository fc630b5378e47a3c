/*
 * Stores and looks up feedback entries in the plugin's data file, where each entry sits under a
 * random UUID key with player, fb and date fields. Player join counts go in a separate file keyed
 * by the player's UUID. Lookups scan every top-level key, and each write saves its file at once.
 */
package dev.galrolix.fb.utils;

import dev.galrolix.fb.FeedBack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.bukkit.entity.Player;

public class DataUtils {

	public static String getFeedBackMessage(Player p) {
		String fb = "";

		// A later match overwrites an earlier one, so the result is the last matching entry's
		// text, or an empty string when nothing matches.
		for (String key : FeedBack.getF().getData().getConfigurationSection("").getKeys(false)) {

			if (FeedBack.getF().getData().getString(key + ".player").equalsIgnoreCase(p.getName())) {
				fb = FeedBack.getF().getData().getString(key + ".fb");
			}
		}
		return fb;

	}

	public static String getFeedBackPlayer(String fb) {
		String pn = "";

		for (String key : FeedBack.getF().getData().getConfigurationSection("").getKeys(false)) {

			// Text is compared ignoring case, so entries that differ only in case resolve to
			// whichever one is scanned last.
			if (FeedBack.getF().getData().getString(key + ".fb").equalsIgnoreCase(fb)) {
				pn = FeedBack.getF().getData().getString(key + ".player");
			}
		}
		return pn;

	}

	public static String getFeedBackDate(String fb) {
		String date = "";

		for (String key : FeedBack.getF().getData().getConfigurationSection("").getKeys(false)) {

			if (FeedBack.getF().getData().getString(key + ".fb").equalsIgnoreCase(fb)) {
				date = FeedBack.getF().getData().getString(key + ".date");
			}
		}
		return date;

	}

	public static String getFeedBack(String key) {
		return FeedBack.getF().getData().getString(key + ".fb");

	}

	public static ArrayList<String> getAllFeedBackKey() {
		ArrayList<String> allfb = new ArrayList<String>();

		for (String key : FeedBack.getF().getData().getConfigurationSection("").getKeys(false)) {

			allfb.add(key);
		}
		return allfb;
	}

	public static void setFeedBack(String fb, Player p) {
		// A fresh random key on each call means repeat feedback from one player adds a separate
		// entry rather than replacing the old one.
		String key = UUID.randomUUID().toString();

		DateFormat df = new SimpleDateFormat(FeedBack.getF().getConfig().getString("dateFormat"));
		Date date = new Date();

		FeedBack.getF().getData().set(key + ".player", p.getName());
		FeedBack.getF().getData().set(key + ".fb", fb);
		FeedBack.getF().getData().set(key + ".date", df.format(date));

		FeedBack.getF().saveData();

	}

	public static void addJoinTime(Player p) {

		// Bukkit's getInt yields 0 for an unset path, so a player's first call stores 1.
		FeedBack.getF().getPData().set(p.getUniqueId().toString() + ".jointime", DataUtils.getJoinTime(p) + 1);

		FeedBack.getF().savePData();
	}

	public static int getJoinTime(Player p) {
		return FeedBack.getF().getPData().getInt(p.getUniqueId().toString() + ".jointime");
	}

}
