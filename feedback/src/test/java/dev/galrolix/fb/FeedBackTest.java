/*
 * Drives the FeedBack plugin through org.bukkit.Server by typed lines, then checks what was
 * printed and the YAML files left under plugins/FeedBack. Each test gets its own temporary folder
 * and a server that loads the plugin from the test class path. The server, its console and every
 * player print into one shared buffer. run() empties that buffer first, so each call returns only
 * what its own lines printed. The tests cover first start, help, permission refusals, saving the
 * next chat line as a feedback, the admin inventory with paging, reading, deleting and the join
 * counter.
 */
package dev.galrolix.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FeedBackTest {

	/**
	 * Expected reply to a refused command for Steve: a chat line, a title with its tick timings,
	 * and a sound. Other tests reuse it by swapping in another name with replace.
	 */
	private static final String NO_PERM = "[Steve] §cYou do not have the permission to do that.\n"
			+ "[Steve title] §cNo permission |  (20/40/20)\n[Steve sound] ENTITY_VILLAGER_NO 1.0 1.0\n";

	@TempDir
	File dir;

	/**
	 * Every Player and the console write here through the PrintStream given to the server.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		start(dir);
	}

	/**
	 * Building a Server repoints Bukkit's static server at it, so a second call inside one test
	 * replaces the first. The plugin's files then live under folder/plugins/FeedBack.
	 */
	private void start(File folder) throws Exception {
		server = new Server(folder, new PrintStream(bytes, true, "UTF-8"));
		server.load(getClass().getClassLoader());
	}

	/**
	 * Each line goes through handle, so any queued tasks run before the next line. The bytes are
	 * decoded as UTF-8 so the § colour signs come back intact.
	 */
	private String run(String... lines) {
		bytes.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Ops the player first, because op makes hasPermission true for every node. The second line
	 * opens the wait and the third is the chat text that becomes the feedback.
	 */
	private void write(String player, String text) {
		run("op " + player, player + ": /fb write", player + ": " + text);
	}

	/**
	 * Reads the file fresh from disk, so it shows what the plugin saved rather than what it holds
	 * in memory.
	 */
	private YamlConfiguration load(String name) throws Exception {
		YamlConfiguration yml = new YamlConfiguration();
		yml.load(new File(dir, "plugins/FeedBack/" + name));
		return yml;
	}

	/**
	 * Loaded maps keep file order, so the texts come back in the order their entries were saved.
	 */
	private List<String> feedbacks(YamlConfiguration data) {
		List<String> texts = new ArrayList<String>();
		for (String key : data.getConfigurationSection("").getKeys(false)) {
			texts.add(data.getString(key + ".fb"));
		}
		return texts;
	}

	/**
	 * An empty slot gives null, so this throws NullPointerException rather than returning a name.
	 */
	private String name(Inventory inv, int slot) {
		return inv.getItem(slot).getItemMeta().getDisplayName();
	}

	@Test
	void startCopiesTheFilesAndKeepsThoseAlreadyThere() throws Exception {
		// The first start in the temporary folder must have created all four files.
		for (String name : new String[] { "config.yml", "data.yml", "gui.yml", "playerdata.yml" }) {
			assertTrue(new File(dir, "plugins/FeedBack/" + name).isFile(), name);
		}
		File other = new File(dir, "other");
		File config = new File(other, "plugins/FeedBack/config.yml");
		config.getParentFile().mkdirs();
		// A config.yml that already exists holds only noPermission. The reply to Steve, who has no
		// nodes, proves that file was kept and not overwritten, while the missing gui.yml is still
		// created beside it.
		Files.write(config.toPath(), "noPermission: Nope\n".getBytes(StandardCharsets.UTF_8));
		start(other);
		assertEquals("[Steve] Nope\n", run("Steve: /fb"));
		assertTrue(new File(other, "plugins/FeedBack/gui.yml").isFile());
		File broken = new File(dir, "broken/plugins/FeedBack");
		broken.mkdirs();
		// help: [ opens a flow sequence that never closes, so this config cannot be parsed and
		// onEnable fails.
		Files.write(new File(broken, "config.yml").toPath(), "help: [\n".getBytes(StandardCharsets.UTF_8));
		// The UUID depends only on the name, so this entry matches the Alex of the broken server.
		byte[] joins = (server.player("Alex").getUniqueId() + ":\n  jointime: 3\n").getBytes(StandardCharsets.UTF_8);
		Files.write(new File(broken, "playerdata.yml").toPath(), joins);
		start(new File(dir, "broken"));
		run("join Alex");
		// With the plugin left disabled, a join must leave playerdata.yml byte for byte unchanged.
		// /fb is unknown because the server registers commands only after onEnable succeeds.
		assertEquals(new String(joins, StandardCharsets.UTF_8),
				new String(Files.readAllBytes(new File(broken, "playerdata.yml").toPath()), StandardCharsets.UTF_8));
		assertEquals("[Alex] Unknown command: /fb\n", run("Alex: /fb"));
	}

	@Test
	void helpWithTitleAndSound() {
		String help = run("perm Steve feedback.use", "Steve: /fb");
		assertEquals("[Steve] §6§l----- FeedBack v1.1.4 -----\n[Steve] §e/fb write §7- write a feedback in chat\n"
				+ "[Steve] §e/fb admin §7- read and delete the feedbacks (0)\n"
				+ "[Steve title] §6FeedBack | §e/fb write (20/60/20)\n[Steve sound] BLOCK_NOTE_PLING 1.0 1.0\n", help);
		// /feedback is an alias, and an unknown argument or an extra word after write falls back
		// to the same help.
		assertEquals(help, run("Steve: /feedback"));
		assertEquals(help, run("Steve: /fb nothing"));
		assertEquals(help, run("Steve: /fb write now"));
		// Only the in-memory config changes; the next /fb drops the title and sound lines, which
		// shows the plugin reads these flags on each command.
		FeedBack.getF().getConfig().set("title.help.enable", false);
		FeedBack.getF().getConfig().set("sound.help.enable", false);
		assertEquals(help.substring(0, help.indexOf("[Steve title]")), run("Steve: /fb"));
	}

	@Test
	void refusalWithoutTheMainNode() {
		// join only marks Steve online and gives him no nodes, so even plain /fb is refused.
		assertEquals(NO_PERM, run("join Steve", "Steve: /fb"));
	}

	@Test
	void eachNodeIsCheckedOnItsOwn() {
		// Steve has admin but not use, Bob has admin's partner write but not admin, and Cid lacks
		// write; each is refused only for the node it lacks.
		assertEquals(NO_PERM, run("perm Steve feedback.admin", "perm Steve feedback.write", "Steve: /fb admin"));
		assertEquals(NO_PERM.replace("Steve", "Bob"), run("perm Bob feedback.use", "perm Bob feedback.write", "Bob: /fb admin"));
		assertTrue(run("Bob: /fb write").startsWith("[Bob] §aWrite your feedback"));
		assertEquals(NO_PERM.replace("Steve", "Cid"), run("perm Cid feedback.use", "perm Cid feedback.admin", "Cid: /fb write"));
		assertTrue(run("Cid: /fb admin").startsWith("[Cid opens] §6FeedBack"));
	}

	@Test
	void writeSavesTheNextChatLineOnly() throws Exception {
		assertEquals("[Steve] §aWrite your feedback in the chat, Steve.\n"
				+ "[Steve title] §aWrite your feedback | §ein the chat (20/60/20)\n"
				+ "[Steve sound] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0\n",
				run("perm Steve feedback.use", "perm Steve feedback.write", "Steve: /fb write"));
		// The first chat line after /fb write is cancelled and saved, so it is never broadcast.
		// The second is broadcast as normal chat, showing the wait ends after one line.
		assertEquals("[Steve] §aThanks for your feedback, Steve!\n[Steve title] §aThank you! | §eSteve (20/60/20)\n"
				+ "[Steve sound] ENTITY_PLAYER_LEVELUP 1.0 1.0\n[broadcast] <Steve> hello\n",
				run("Steve: More diamonds", "Steve: hello"));
		YamlConfiguration data = load("data.yml");
		String key = data.getConfigurationSection("").getKeys(false).iterator().next();
		assertEquals("Steve", data.getString(key + ".player"));
		assertEquals("More diamonds", data.getString(key + ".fb"));
		// Only the digit layout is checked, since the value depends on the clock.
		assertTrue(data.getString(key + ".date").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
	}

	@Test
	void onFeedbackCommandRunsAsConsoleOrPlayer() {
		FileConfiguration config = FeedBack.getF().getConfig();
		config.set("onFeedback.command.enable", true);
		config.set("onFeedback.command.cmd", "reward [playername]");
		// [playername] becomes the writer's name. Without a sender setting the command runs as
		// console; sender player makes Steve send it. reward is not a registered command, so the
		// Unknown command reply shows who sent it.
		assertTrue(run("op Steve", "Steve: /fb write", "Steve: first").contains("[console] Unknown command: /reward Steve\n"));
		config.set("onFeedback.command.sender", "player");
		assertTrue(run("Steve: /fb write", "Steve: second").contains("[Steve] Unknown command: /reward Steve\n"));
	}

	@Test
	void adminGuiShowsFeedbacksAndControls() {
		write("Steve", "Bigger spawn");
		run("op Alex", "Alex: /fb admin");
		Inventory gui = server.player("Alex").getOpenInventory();
		assertEquals("§6FeedBack", gui.getName());
		assertEquals(54, gui.getSize());
		assertEquals(Material.PAPER, gui.getItem(0).getType());
		assertEquals("§eBigger spawn", name(gui, 0));
		assertEquals("§6Steve", gui.getItem(0).getItemMeta().getLore().get(1));
		assertNull(gui.getItem(1));
		// Slots 36 to 44 hold the glass divider; 46, 49 and 52 hold previous, the counter and
		// next.
		for (int slot = 36; slot <= 44; slot++) {
			assertEquals(Material.STAINED_GLASS_PANE, gui.getItem(slot).getType());
		}
		assertEquals("§cPrevious page", name(gui, 46));
		assertEquals("[§e1 feedbacks]", gui.getItem(49).getItemMeta().getLore().toString());
		assertEquals("§aNext page", name(gui, 52));
	}

	@Test
	void pagingMovesBetweenPagesAndStopsAtTheEnds() {
		// Thirty-seven feedbacks fill slots 0 to 35 of page one and leave idea 37 alone on page
		// two.
		for (int i = 1; i <= 37; i++) {
			write("Alex", "idea " + i);
		}
		run("Alex: /fb admin");
		Inventory first = server.player("Alex").getOpenInventory();
		assertEquals("§eidea 36", name(first, 35));
		// Previous on the first page only cancels the click; assertSame checks that no new
		// inventory was opened.
		assertEquals("[Alex click] cancelled\n", run("click Alex 46 left"));
		assertSame(first, server.player("Alex").getOpenInventory());
		run("click Alex 52 left");
		Inventory second = server.player("Alex").getOpenInventory();
		assertEquals("§eidea 37", name(second, 0));
		assertNull(second.getItem(1));
		// Next on the last page is likewise cancelled with nothing opened.
		assertEquals("[Alex click] cancelled\n", run("click Alex 52 left"));
		assertSame(second, server.player("Alex").getOpenInventory());
		run("click Alex 46 left");
		assertEquals("§eidea 1", name(server.player("Alex").getOpenInventory(), 0));
		// Clicks on the counter and the divider are cancelled too, so nothing can be taken out of
		// the GUI.
		assertEquals("[Alex click] cancelled\n", run("click Alex 49 left"));
		assertEquals("[Alex click] cancelled\n", run("click Alex 40 left"));
	}

	@Test
	void clicksInOtherInventoriesAreLeftAlone() {
		run("op Alex", "Alex: /fb admin");
		// A new inventory with the same title and the same divider item is not treated as the GUI,
		// so a matching title alone is not enough.
		Inventory chest = Bukkit.createInventory(null, 54, "§6FeedBack");
		chest.setItem(40, server.player("Alex").getOpenInventory().getItem(40));
		server.player("Alex").openInventory(chest);
		assertEquals("[Alex click] not cancelled\n", run("click Alex 40 left"));
	}

	@Test
	void leftClickReadsTheFeedback() {
		write("Steve", "Fix the lag");
		run("op Alex", "Alex: /fb admin");
		// A left click closes the GUI and sends the text to the clicker, leaving the click
		// uncancelled.
		assertEquals("[Alex closes]\n[Alex] §e§eFix the lag\n[Alex click] not cancelled\n", run("click Alex 0 left"));
	}

	@Test
	void rightClickDeletesOnlyThatFeedback() throws Exception {
		write("Steve", "keep me");
		write("Steve", "delete me");
		run("op Alex", "Alex: /fb admin");
		// Right-clicking slot 1 targets "delete me", the second feedback written.
		String click = run("join Bob", "click Alex 1 right");
		assertTrue(click.endsWith("[Alex] §aThe feedback has been deleted.\n[Alex click] cancelled\n"));
		assertFalse(click.contains("[broadcast]"));
		Inventory gui = server.player("Alex").getOpenInventory();
		assertEquals("§ekeep me", name(gui, 0));
		assertNull(gui.getItem(1));
		// data.yml must lose only the clicked entry, with "keep me" still saved.
		assertEquals("[keep me]", feedbacks(load("data.yml")).toString());
	}

	@Test
	void joinCounterSendsTheMessageOnAChosenCount() throws Exception {
		// Joins 1 to 4 print nothing and the fifth prints the welcome, so the message comes on
		// count 5 with the shipped config; jointime then stores 5 under the UUID.
		for (int i = 1; i < 5; i++) {
			assertEquals("", run("join Steve"));
		}
		assertEquals("[Steve] §eWelcome back Steve! Tell us what you think with §6/fb write§e.\n", run("join Steve"));
		String uuid = server.player("Steve").getUniqueId().toString();
		assertEquals(5, load("playerdata.yml").getInt(uuid + ".jointime"));
	}
}
