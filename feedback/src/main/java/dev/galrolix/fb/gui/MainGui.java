/*
 * Builds and drives a paged chest menu listing stored feedback for admins. loadInv rebuilds every
 * page from DataUtils on each call, leaving the instance fields holding the pages and control
 * items of the latest build. Each player's page index and shown inventory sit in static maps, so
 * the registered listener instance can recognise and page through a menu opened by another
 * MainGui. Left-clicking an entry echoes it to chat; right-clicking deletes it and reopens the
 * first page.
 */
package dev.galrolix.fb.gui;

import dev.galrolix.fb.FeedBack;
import dev.galrolix.fb.utils.DataUtils;
import dev.galrolix.fb.utils.ItemUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainGui implements Listener {

	private ArrayList<Inventory> invlist;

	/**
	 * Page index each player is viewing; getPlayerInv unboxes it, so a player with no entry causes
	 * a NullPointerException.
	 */
	private static HashMap<Player, Integer> plist = new HashMap<Player, Integer>();

	private static HashMap<Player, Inventory> shownInv = new HashMap<Player, Inventory>();

	private Inventory fbinv;
	private ItemStack next;
	private ItemStack back;
	private ItemStack tt;
	private ItemStack nocase;
	/**
	 * Last feedback item built; onClick uses its data byte to recognise feedback items.
	 */
	private ItemStack it;

	/**
	 * loadInv runs first so invlist exists; the view starts at page 0.
	 */
	public void open(Player p) {
		loadInv(p);
		shownInv.put(p, invlist.get(0));
		p.openInventory(invlist.get(0));
		plist.put(p, 0);
	}

	public void loadInv(Player p) {
		invlist = new ArrayList<Inventory>();
		ArrayList<String> ttfb = DataUtils.getAllFeedBackKey();
		int i = 0;
		int r = 0;
		// Pages are counted at 35 entries each, but the loop fills slots 0 to 35, so 36 per page
		// and pages never run short: 40 entries give 2 pages holding 36 and 4, and 0 entries still
		// give one empty page.
		int page = ttfb.size() / 35 + 1;
		for (int pageIndex = 0; pageIndex < page; pageIndex++) {
			fbinv = Bukkit.createInventory(null, 54,
					FeedBack.translate(true, "title", FeedBack.getF().getGui(), p));
			loadItems(p);
			invlist.add(fbinv);
		}
		// fill each page until slot 35 is taken, then continue on the next page
		while (!ttfb.isEmpty()) {
			// Once slot 35 holds an item the page is full, so r resets and filling moves to the
			// next page.
			if (invlist.get(i).getItem(35) == null) {
				int id = ItemUtils.getId("feedback", p, FeedBack.getF().getGui());
				int count = ItemUtils.getCount("feedback", p, FeedBack.getF().getGui());
				int data = ItemUtils.getData("feedback", p, FeedBack.getF().getGui());
				it = new ItemStack(id, count, (byte) data);
				ItemMeta itM = it.getItemMeta();
				// Player and date are looked up by the feedback text rather than the key; the §e
				// prefix is what onClick matches when deleting.
				itM.setDisplayName("§e" + DataUtils.getFeedBack(ttfb.get(0)));
				ArrayList<String> lorelist = new ArrayList<String>();
				lorelist.add("§e");
				lorelist.add("§6" + DataUtils.getFeedBackPlayer(DataUtils.getFeedBack(ttfb.get(0))));
				lorelist.add("§6" + DataUtils.getFeedBackDate(DataUtils.getFeedBack(ttfb.get(0))));

				itM.setLore(lorelist);

				it.setItemMeta(itM);
				invlist.get(i).setItem(r, it);

				// ttfb is consumed from the front, which is what ends the loop.
				ttfb.remove(0);
				r++;
			} else if (i != page) {
				r = 0;
				i++;
			}

		}
	}

	/**
	 * Fills the bottom rows of the current fbinv: filler across slots 36 to 44 between entries and
	 * controls, back at 46, total at 49, next at 52.
	 */
	public void loadItems(Player p) {
		next = ItemUtils.getItems("next", p, FeedBack.getF().getGui());
		back = ItemUtils.getItems("back", p, FeedBack.getF().getGui());
		tt = ItemUtils.getItems("totalfb", p, FeedBack.getF().getGui());
		nocase = ItemUtils.getItems("case", p, FeedBack.getF().getGui());
		fbinv.setItem(36, nocase);
		fbinv.setItem(37, nocase);
		fbinv.setItem(38, nocase);
		fbinv.setItem(39, nocase);
		fbinv.setItem(40, nocase);
		fbinv.setItem(41, nocase);
		fbinv.setItem(42, nocase);
		fbinv.setItem(43, nocase);
		fbinv.setItem(44, nocase);
		fbinv.setItem(52, next);
		fbinv.setItem(46, back);
		fbinv.setItem(49, tt);

	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		ItemStack clicked = e.getCurrentItem();
		Inventory inv = e.getInventory();
		// Rebuilding refreshes next, back, tt, nocase and fbinv on this listener instance, which
		// may never have opened a menu itself; clicked items are then matched by ItemStack
		// equality against these fresh copies.
		loadInv(p);

		// Acts only when the clicked inventory is the one recorded for this player and carries the
		// menu title.
		if (inv.equals(shownInv.get(p)) && inv.getName().equalsIgnoreCase(fbinv.getName())) {
			if (clicked == null || clicked.getType() == Material.AIR) {
				return;
			}

			if (clicked.equals(next)) {
				try {
					// On the last page index plus one equals the list size, so get throws and the
					// catch just cancels: with 2 pages, page 1 asks for get(2).
					if (getPlayerInv(p) != invlist.size()) {
						Inventory nextInv = invlist.get(getPlayerInv(p) + 1);
						shownInv.put(p, nextInv);
						p.openInventory(nextInv);
						addPlayerInv(p);
						e.setCancelled(true);
					} else {
						e.setCancelled(true);
					}
				} catch (Exception ex) {
					e.setCancelled(true);
				}
			}

			if (clicked.equals(back)) {
				try {
					// On page 0 this asks for index -1, which throws and is caught.
					Inventory backInv = invlist.get(getPlayerInv(p) - 1);
					shownInv.put(p, backInv);
					p.openInventory(backInv);
					removePlayerInv(p);
				} catch (Exception ex) {
					e.setCancelled(true);
				}

			}

			if (clicked.equals(tt) || clicked.equals(nocase)) {
				e.setCancelled(true);
			}

			int id = ItemUtils.getId("feedback", p, FeedBack.getF().getGui());

			if (e.getClick() == ClickType.LEFT) {
				// Feedback items are told apart by the configured item id and the data byte of it.
				if (clicked.getTypeId() == id && clicked.getData().getData() == it.getData().getData()) {
					p.closeInventory();
					p.sendMessage("§e" + clicked.getItemMeta().getDisplayName());
				}
			}

			if (e.getClick() == ClickType.RIGHT) {
				if (clicked.getTypeId() == id && clicked.getData().getData() == it.getData().getData()) {
					for (String key : DataUtils.getAllFeedBackKey()) {
						// Every key whose text matches the clicked name, ignoring case, is
						// deleted, saved and followed by a reopen at page 0.
						if (clicked.getItemMeta().getDisplayName().equalsIgnoreCase("§e" + DataUtils.getFeedBack(key))) {
							FeedBack.getF().getData().set(key, null);
							FeedBack.getF().saveData();
							open(p);
							p.sendMessage(FeedBack.translate(true, "deleteMsg", FeedBack.getF().getConfig(), p));
						}

					}

				}
				e.setCancelled(true);
			}

		}
	}

	public int getPlayerInv(Player p) {
		return plist.get(p);
	}

	public void setPlayerInv(Player p) {
		plist.put(p, 0);
	}

	public void addPlayerInv(Player p) {
		plist.put(p, getPlayerInv(p) + 1);
	}

	public void removePlayerInv(Player p) {
		// Keeps the index from going below 0.
		if (getPlayerInv(p) != 0) {
			plist.put(p, getPlayerInv(p) - 1);
		}

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The join is recorded before the check, so the value compared includes it; each joinTime
		// entry equal to it sends joinTimeMsg.
		DataUtils.addJoinTime(p);
		for (Integer i : FeedBack.getF().getConfig().getIntegerList("joinTime")) {
			if (DataUtils.getJoinTime(p) == i) {
				p.sendMessage(FeedBack.translate(true, "joinTimeMsg", FeedBack.getF().getConfig(), p));
			}
		}
	}

}
