// Stand-in for a Minecraft server and Bukkit's Server: loads plugin jars and reads typed lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final PrintStream out;
	final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<Player> online = new LinkedHashSet<Player>();
	private final Map<String, String> commandNames = new HashMap<String, String>();
	private final Map<String, JavaPlugin> commandPlugins = new HashMap<String, JavaPlugin>();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
	private final BukkitScheduler scheduler = new BukkitScheduler(tasks);
	private final Thread mainThread = Thread.currentThread();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.console = new CommandSender("console", out);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.setup(this, new File(folder, "plugins/" + name));
		print("[server] Enabling " + name + " v" + description.get("version"));
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			print("[server] Error occurred while enabling " + name + ", so it stays disabled:");
			e.printStackTrace(out);
			// A failed onEnable returns before plugin.yml's commands are registered, so they stay
			// unknown; Bukkit registers them before calling onEnable.
			return plugin;
		}
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		if (commands != null) {
			for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
				commandNames.put(command.getKey().toLowerCase(), command.getKey());
				commandPlugins.put(command.getKey(), plugin);
				Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
				if (aliases instanceof List) {
					for (Object alias : (List<?>) aliases) {
						commandNames.put(alias.toString().toLowerCase(), command.getKey());
					}
				}
			}
		}
		return plugin;
	}

	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				handle(line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
	}

	public void handle(String line) {
		play(line);
		// Queued tasks run right after each line here, unlike Bukkit, whose scheduler runs them on
		// later server ticks.
		for (Runnable task; (task = tasks.poll()) != null;) {
			task.run();
		}
	}

	private void play(String line) {
		String[] words = line.split(" +");
		int colon = line.indexOf(": ");
		if (colon > 0 && colon == words[0].length() - 1) {
			Player player = player(line.substring(0, colon));
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				dispatchCommand(player, text.substring(1));
				return;
			}
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
			Thread async = new Thread(() -> {
				try {
					pluginManager.callEvent(chat);
				} catch (RuntimeException e) {
					e.printStackTrace(out);
				}
			}, "Async Chat Thread");
			async.start();
			try {
				async.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (!chat.isCancelled()) {
				Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
			}
		} else if (words[0].equals("join") && words.length == 2) {
			online.add(player(words[1]));
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
		} else if (words[0].equals("op") && words.length == 2) {
			player(words[1]).setOp(true);
		} else if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).addPermission(words[2]);
		} else if (words[0].equals("click") && words.length == 4) {
			Player player = player(words[1]);
			Inventory inventory = player.getOpenInventory();
			if (inventory == null) {
				print("[" + player.getName() + "] has no inventory open");
				return;
			}
			int slot = Integer.parseInt(words[2]);
			InventoryClickEvent click = new InventoryClickEvent(player, inventory, inventory.getItem(slot),
					ClickType.valueOf(words[3].toUpperCase()));
			pluginManager.callEvent(click);
			print("[" + player.getName() + " click] " + (click.isCancelled() ? "cancelled" : "not cancelled"));
		} else if (!line.isEmpty()) {
			print("[server] Unknown line: " + line);
		}
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (Thread.currentThread() != mainThread) {
			throw new IllegalStateException("Asynchronous command dispatch: /" + commandLine);
		}
		String[] words = commandLine.trim().split(" +");
		String name = commandNames.get(words[0].toLowerCase());
		if (name == null) {
			// The reply names the whole line after "Unknown command: /", unlike CraftBukkit, which
			// sends its own unknown-command text.
			sender.sendMessage("Unknown command: /" + commandLine);
			return false;
		}
		return commandPlugins.get(name).onCommand(sender, new Command(name), words[0],
				Arrays.copyOfRange(words, 1, words.length));
	}

	public Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			player = new Player(name, out);
			players.put(name, player);
		}
		return player;
	}

	/**
	 * Returns the live set itself, unlike Bukkit, whose collection of online players is an
	 * unmodifiable view.
	 */
	public Collection<Player> getOnlinePlayers() {
		return online;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	void print(String line) {
		out.println(line);
	}
}
