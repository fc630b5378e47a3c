/*
 * Runs a server plugin that lets players submit feedback through chat and lets admins browse it in
 * a chest menu. onEnable stores the instance, prepares the FileManager and registers this class
 * and a MainGui as listeners, so getF and getInstance are only usable after it. The write argument
 * puts a player in fblist, and onChat then takes that player's next chat line as feedback instead
 * of broadcasting it, finishes on the main thread and stores the line through DataUtils. Messages,
 * titles and sounds all come from config keys and pass through translate for placeholders and
 * colour codes.
 */
package dev.galrolix.fb;

import dev.galrolix.fb.gui.MainGui;
import dev.galrolix.fb.utils.DataUtils;
import dev.galrolix.fb.utils.FileManager;
import dev.galrolix.fb.utils.PermUtils;
import dev.galrolix.fb.utils.Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class FeedBack extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable; getInstance returns null before that.
	 */
	private static FeedBack plugin;
	


	public static FeedBack getInstance() {
		return plugin;
	}
	
	private static FileManager file;
	
	public static FileManager getF() {
		return file;
	}

	/**
	 * Players whose next chat line will be taken as feedback. It is synchronized because onCommand
	 * adds to it on the main thread while onChat reads and removes on the async chat thread.
	 * Duplicates are allowed: running write twice adds two entries, and each message removes only
	 * one, so the next two messages are both captured.
	 */
	private List<Player> fblist = Collections.synchronizedList(new ArrayList<Player>());

	/**
	 * Substituted for %version% in translate.
	 */
	private static String version = "1.1.4";

	@Override
	public void onEnable() {
		plugin=this;
		file =new FileManager();
		// Files are created before listeners register, because every handler reads config through
		// getF.
		file.createFiles();
		registerEvents();
	}

	public void registerEvents() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
		pm.registerEvents(new MainGui(), this);
	}

	/**
	 * Only players are handled; other senders get no reply. fb_cmd_use gates the whole command,
	 * admin and write each need their own permission, and any other word or argument count shows
	 * help. Returns true on every path, so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (cmd.getName().equalsIgnoreCase("fb") || cmd.getName().equalsIgnoreCase("feedback")) {
				if (PermUtils.hasPerm(p, PermUtils.fb_cmd_use)) {
					if (args.length == 0) {
						sendHelp(p);
					}

					else if (args.length == 1) {
						if (args[0].equalsIgnoreCase("admin")) {
							if (PermUtils.hasPerm(p, PermUtils.fb_cmd_admin)) {
								// A new MainGui is built per call; its page state lives in
								// MainGui's static maps, which lets the registered listener
								// instance follow the menu this one opens.
								MainGui gui = new MainGui();
								gui.open(p);
							} else
								sendNoPerm(p);
						}

						else if (args[0].equalsIgnoreCase("write")) {
							if (PermUtils.hasPerm(p, PermUtils.fb_cmd_write)) {
								sendWriteFb(p);
								// Added after the prompt is shown; the player's next chat line is
								// then consumed by onChat.
								fblist.add(p);
							} else
								sendNoPerm(p);
						}

						else
							sendHelp(p);
					}

					else
						sendHelp(p);
				} else
					sendNoPerm(p);
			}

		}
		return true;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Read here, on the chat thread, so the scheduled task uses the text as typed.
		String msg = e.getMessage();

		if (fblist.contains(p)) {
			// The rest runs on the main thread through runTask, since this event is async and
			// calls such as dispatchCommand and sending titles belong on the main thread.
			getServer().getScheduler().runTask(this, () -> {
				sendThanksFb(p);
				if (getF().getConfig().getBoolean("onFeedback.command.enable")) {
					// sender must be exactly console or player; any other value runs nothing.
					// [playername] is replaced with the submitter's name, so give [playername]
					// diamond 1 becomes give Steve diamond 1.
					switch (getF().getConfig().getString("onFeedback.command.sender")) {
					case "console":
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), getF().getConfig()
								.getString("onFeedback.command.cmd").replace("[playername]", p.getName()));
						break;

					case "player":
						Bukkit.dispatchCommand(p,
								getF().getConfig().getString("onFeedback.command.cmd").replace("[playername]", p.getName()));
						break;
					}
				}
				DataUtils.setFeedBack(msg, p);
			});
			// Removal and cancelling happen at once on the chat thread, before the task runs, so
			// other players never see the line.
			fblist.remove(p);
			e.setCancelled(true);
		}
	}

	/**
	 * With isFile true, path is a key read from f and must be present, since the result is
	 * dereferenced; otherwise path is the text itself. Player placeholders are filled only when p
	 * is non-null, then & becomes the § colour prefix and server-wide placeholders follow.
	 * Example: &aThanks %player% for Steve gives §aThanks Steve.
	 */
	public static String translate(boolean isFile, String path, FileConfiguration f, Player p) {
		String text = "";
		if (isFile) {
			text = f.getString(path);
		} else {
			text = path;
		}
		if (p != null) {
			text = text.replace("%player%", p.getName()).replace("%playerxp%", p.getExp() + "")
					.replace("%playerlevel%", p.getLevel() + "").replace("%uuid%", p.getUniqueId().toString())
					.replace("%playerhealth%", p.getHealth() + "").replace("%foodlevel%", p.getFoodLevel() + "")
					.replace("%maxhealth%", p.getMaxHealth() + "").replace("%playermode%", p.getGameMode().name())
					.replace("%playerip%", p.getAddress().getAddress().toString())
					.replace("%playerworld%", p.getWorld().getName())
					.replace("%player_x%", p.getLocation().getBlockX() + "")
					.replace("%player_y%", p.getLocation().getBlockY() + "")
					.replace("%player_z%", p.getLocation().getBlockZ() + "")
					.replace("%player_pitch%", p.getLocation().getPitch() + "")
					.replace("%player_yaw%", p.getLocation().getYaw() + "");
		}
		// %totalfb% counts the stored feedback keys on every call.
		text = text.replace("&", "§").replace("%motd%", Bukkit.getMotd())
				.replace("%totalfb%", DataUtils.getAllFeedBackKey().size() + "")
				.replace("%bukkitversion%", Bukkit.getVersion()).replace("%version%", version)
				.replace("%servername%", Bukkit.getServerName())
				.replace("%onlineplayers%", Bukkit.getOnlinePlayers().size() + "");

		return text;
	}

	/**
	 * Each send method follows one pattern for its own config section, here thanksFb: every line
	 * of a string list is translated and sent, then an optional title with fade-in, stay and
	 * fade-out times, then an optional sound.
	 */
	public void sendThanksFb(Player p) {
		for (String key : getF().getConfig().getStringList("thanksFb")) {
			p.sendMessage(translate(false, key, null, p));
		}

		if (getF().getConfig().getBoolean("title.thanksFb.enable")) {
			String title = translate(true, "title.thanksFb.title", getF().getConfig(), p);
			String subtitle = translate(true, "title.thanksFb.subtitle", getF().getConfig(), p);
			int fadein = getF().getConfig().getInt("title.thanksFb.fadein");
			int stay = getF().getConfig().getInt("title.thanksFb.stay");
			int fadeout = getF().getConfig().getInt("title.thanksFb.fadeout");
			Title t = new Title();
			t.setTitle(title);
			t.setSubtitle(subtitle);
			t.setFadeInTime(fadein);
			t.setStayTime(stay);
			t.setFadeOutTime(fadeout);
			t.send(p);
		}

		if (getF().getConfig().getBoolean("sound.thanksFb.enable")) {
			String sound = getF().getConfig().getString("sound.thanksFb.sound");

			int power = getF().getConfig().getInt("sound.thanksFb.power");
			int pitch = getF().getConfig().getInt("sound.thanksFb.pitch");
			// The configured name must match a Sound constant exactly or valueOf throws
			// IllegalArgumentException; power and pitch are read as ints and passed as volume and
			// pitch.
			p.playSound(p.getLocation(), Sound.valueOf(sound), power, pitch);
		}

	}

	/**
	 * Prompt shown when a player starts writing, driven by the write section.
	 */
	public void sendWriteFb(Player p) {
		for (String key : getF().getConfig().getStringList("writeFb")) {
			p.sendMessage(translate(false, key, null, p));
		}

		if (getF().getConfig().getBoolean("title.write.enable")) {
			String title = translate(true, "title.write.title", getF().getConfig(), p);
			String subtitle = translate(true, "title.write.subtitle", getF().getConfig(), p);
			int fadein = getF().getConfig().getInt("title.write.fadein");
			int stay = getF().getConfig().getInt("title.write.stay");
			int fadeout = getF().getConfig().getInt("title.write.fadeout");
			Title t = new Title();
			t.setTitle(title);
			t.setSubtitle(subtitle);
			t.setFadeInTime(fadein);
			t.setStayTime(stay);
			t.setFadeOutTime(fadeout);
			t.send(p);
		}

		if (getF().getConfig().getBoolean("sound.write.enable")) {
			String sound = getF().getConfig().getString("sound.write.sound");

			int power = getF().getConfig().getInt("sound.write.power");
			int pitch = getF().getConfig().getInt("sound.write.pitch");
			p.playSound(p.getLocation(), Sound.valueOf(sound), power, pitch);
		}

	}

	public void sendNoPerm(Player p) {
		// Unlike the other send methods, the chat part here is one noPermission string, not a
		// list.
		p.sendMessage(translate(true, "noPermission", getF().getConfig(), p));

		if (getF().getConfig().getBoolean("title.noPerm.enable")) {
			String title = translate(true, "title.noPerm.title", getF().getConfig(), p);
			String subtitle = translate(true, "title.noPerm.subtitle", getF().getConfig(), p);
			int fadein = getF().getConfig().getInt("title.noPerm.fadein");
			int stay = getF().getConfig().getInt("title.noPerm.stay");
			int fadeout = getF().getConfig().getInt("title.noPerm.fadeout");
			Title t = new Title();
			t.setTitle(title);
			t.setSubtitle(subtitle);
			t.setFadeInTime(fadein);
			t.setStayTime(stay);
			t.setFadeOutTime(fadeout);
			t.send(p);
		}

		if (getF().getConfig().getBoolean("sound.noPerm.enable")) {
			String sound = getF().getConfig().getString("sound.noPerm.sound");

			int power = getF().getConfig().getInt("sound.noPerm.power");
			int pitch = getF().getConfig().getInt("sound.noPerm.pitch");
			p.playSound(p.getLocation(), Sound.valueOf(sound), power, pitch);
		}

	}

	/**
	 * Help screen from the help section, also shown for unknown arguments.
	 */
	public void sendHelp(Player p) {
		for (String key : getF().getConfig().getStringList("help")) {
			p.sendMessage(translate(false, key, null, p));
		}

		if (getF().getConfig().getBoolean("title.help.enable")) {
			String title = translate(true, "title.help.title", getF().getConfig(), p);
			String subtitle = translate(true, "title.help.subtitle", getF().getConfig(), p);

			int fadein = getF().getConfig().getInt("title.help.fadein");
			int stay = getF().getConfig().getInt("title.help.stay");
			int fadeout = getF().getConfig().getInt("title.help.fadeout");

			Title t = new Title();
			t.setTitle(title);
			t.setSubtitle(subtitle);

			t.setFadeInTime(fadein);
			t.setStayTime(stay);
			t.setFadeOutTime(fadeout);
			t.send(p);
		}

		if (getF().getConfig().getBoolean("sound.help.enable")) {
			String sound = getF().getConfig().getString("sound.help.sound");

			int power = getF().getConfig().getInt("sound.help.power");
			int pitch = getF().getConfig().getInt("sound.help.pitch");
			p.playSound(p.getLocation(), Sound.valueOf(sound), power, pitch);
		}

	}

}
