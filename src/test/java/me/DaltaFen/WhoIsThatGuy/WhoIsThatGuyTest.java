/*
 * Runs the plug-in through the stub server: each test writes players.yml from DATA, builds a
 * Server that loads and enables the plug-in, and sends commands as an online player, reading back
 * the messages that player got. Because config.yml is deleted first, enabling copies a fresh one;
 * tests that need other settings edit it, then reload, re-enable or start again. Console output
 * lands in console through the replaced System.out.
 */
package me.DaltaFen.WhoIsThatGuy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.*;

class WhoIsThatGuyTest {

	static final Path CONFIG = Path.of("plugins/WhoIsThatGuy/config.yml");
	/**
	 * Online entries merge the anchored base, overriding only what a test needs; Alex has no
	 * online key and so is built as an offline player.
	 */
	static final String DATA = """
			worlds: {w: clear, n: storm}
			base: &on {online: true, uuid: 0-0-0-0-1, location: n -3.7 64 10.2 89.9 -5.5, compass-target: w 0 0 0 0 0, address: 127.0.0.1:1}
			players:
			  Op: {<<: *on, op: true, sleeping: true, bed: w 1 2 3 0 0, balance: 12.5, groups: [admin, mod]}
			  Sun: {<<: *on, weather: CLEAR, bed: w 1 2 3 0 0, first-played: 86400000}
			  Dry: {<<: *on, location: w 0 0 0 0 0}
			  Guest: {<<: *on, permissions: [witg.info]}
			  help: {<<: *on}
			  Alex: {uuid: 0-0-0-0-2, first-played: 60000, last-played: 90000000, bed-spawn: w 10.5 64 -3.2 0 0, balance: 80}
			""";
	final ByteArrayOutputStream console = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		Files.deleteIfExists(CONFIG);
		System.setOut(new PrintStream(console, true, UTF_8));
		start(false);
	}

	void start(boolean vault) throws Exception {
		// The vault key is appended last; true makes the stub server enable a Vault plug-in with
		// economy and permission services.
		server = new Server(Files.writeString(Path.of("players.yml"), DATA + "vault: " + vault));
	}

	String run(String player, String line) {
		// This is null for offline entries such as Alex, so only online names can send.
		Player sender = Bukkit.getPlayerExact(player);
		sender.messages.clear();
		server.dispatchCommand(sender, line);
		// Drops each section sign with the code after it, leaving plain text.
		return String.join("\n", sender.messages).replaceAll("§.", "");
	}

	void edit(String from, String to) throws IOException {
		// Changes the file on disk only: the running plug-in sees it after a reload, a re-enable
		// or a new server.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
	}

	/**
	 * Uses the JVM's default time zone, so expected dates follow the machine running the test.
	 */
	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
	}

	@Test
	void enableWritesConfigAndInfoAnswersUnderAnAlias() {
		assertTrue(Files.exists(CONFIG));
		assertTrue(console.toString(UTF_8).contains("[WITG] §aPlugin enabled!"));
		assertTrue(run("Op", "witg info").endsWith("Aliases: /witg, /whois, /who"));
		assertEquals(run("Op", "witg info"), run("Op", "who"));
	}

	@Test
	void helpWinsOverAPlayerNamedHelp() {
		assertTrue(run("Op", "who help").startsWith("WhoIsThatGuy help page\n/whoisthatguy help - opens this page"));
	}

	@Test
	void reloadShowsTheEditedMessage() throws IOException {
		edit("Config reloaded.", "Edited.");
		assertEquals("Edited.", run("Op", "whois reload"));
	}

	@Test
	void mistakes() {
		assertEquals("Too many arguments.", run("Op", "witg a b"));
		assertEquals("No such player.", run("Op", "witg Nobody"));
		assertEquals("No permission.", run("Guest", "witg help"));
		assertEquals("No permission.", run("Guest", "witg Op"));
	}

	@Test
	void stopDisablesAndKeepsEditsToTheConfig() throws Exception {
		// main starts a second server on the same files; console lines keep their color codes
		// because the console sender prints messages unchanged.
		System.setIn(new ByteArrayInputStream("witg a b\nstop\n".getBytes(UTF_8)));
		Server.main(new String[] {"players.yml"});
		assertTrue(console.toString(UTF_8).endsWith("§cToo many arguments.\n[WITG] §cPlugin disabled!\n"));
		edit("Config reloaded.", "Edited.");
		PluginManager plugins = server.getPluginManager();
		// Disabling after the edit must leave the file as edited.
		plugins.disablePlugin(plugins.getPlugin("WhoIsThatGuy"));
		assertTrue(Files.readString(CONFIG).contains("Edited."));
	}

	@Test
	void onlineLookup() {
		String dry = run("Op", "witg dry");
		assertTrue(dry.startsWith("Dry (Dry) 00000000-0000-0000-0000-000000000001 op false\nFirst played unknown (0)\nAddress 127.0.0.1:1 locale"));
		assertEquals(10, dry.lines().count());
		assertTrue(dry.contains("weather clear"));
		String op = run("Op", "witg Op");
		assertTrue(op.contains("weather storm"));
		// Positions are cut toward zero: -3.7 gives -3 and -5.5 gives -5.
		assertTrue(op.contains("At n -3 64 10 yaw 89 pitch -5 compass w 0 0 0 yaw 0 pitch 0\nBed w 1 2 3 yaw 0 pitch 0 spawn unknown"));
		String sun = run("Op", "witg Sun");
		assertTrue(sun.contains("weather CLEAR"));
		// Sun has a bed entry but is not sleeping; only the sleeping Op shows its bed.
		assertTrue(sun.contains("Bed unknown"));
		assertTrue(sun.contains("First played " + date(86400000) + " (86400000)"));
	}

	@Test
	void offlineLookup() {
		// The name matches whatever its case, and the bed spawn keeps its decimals.
		assertEquals("Alex 00000000-0000-0000-0000-000000000002\nFirst played " + date(60000) + " (60000) last " + date(90000000)
				+ " (90000000)\nBed spawn w 10.5 64.0 -3.2 0.0 0.0", run("Op", "witg ALEX"));
	}

	@Test
	void vaultBalanceAndGroups() throws Exception {
		edit("enable-vault: false", "enable-vault: true");
		// Only the per-test setup deletes the config, so the new server's plug-in reads the edit.
		start(true);
		assertTrue(run("Op", "witg Op").endsWith("Balance 12.5\nGroups admin, mod primary admin"));
		assertTrue(run("Op", "witg Alex").endsWith("Balance 80.0"));
	}

	@Test
	void enableVaultWithoutVaultDisables() throws Exception {
		edit("enable-vault: false", "enable-vault: true");
		// The config asks for Vault but none is loaded, so the plug-in disables itself and the
		// stub answers for its command.
		start(false);
		assertTrue(console.toString(UTF_8).contains("Vault is not loaded correctly. Disabling plugin...\n[WITG] §cPlugin disabled!"));
		assertEquals("/witg belongs to WhoIsThatGuy, which is disabled.", run("Op", "witg"));
	}

	@Test
	void vaultErrors() throws Exception {
		edit("enable-vault: false", "enable-vault: true");
		run("Op", "witg reload");
		assertEquals("Vault gave no balance.", run("Op", "witg Dry"));
		start(true);
		// Replaces the default provider, since the stub holds one provider per service; this
		// provider's groups call throws.
		server.getServicesManager().register(Permission.class, new Permission() {
			public String[] getPlayerGroups(Player player) {
				throw new UnsupportedOperationException();
			}

			public String getPrimaryGroup(Player player) {
				return null;
			}
		});
		PluginManager plugins = server.getPluginManager();
		// Re-enabling runs the plug-in's onEnable again against the new provider.
		plugins.disablePlugin(plugins.getPlugin("WhoIsThatGuy"));
		plugins.enablePlugin(plugins.getPlugin("WhoIsThatGuy"));
		assertEquals("Vault gave no groups.", run("Op", "witg Op"));
		assertTrue(run("Op", "witg Alex").endsWith("Balance 80.0"));
	}
}
