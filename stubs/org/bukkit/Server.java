// Stand-in for the Bukkit server, and its start: a data file's worlds, players and Vault, the plug-in plugin.yml names, console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, World> worlds = new HashMap<>();
	final Map<String, OfflinePlayer> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	@SuppressWarnings("unchecked")
	public Server(Path data) throws IOException, ReflectiveOperationException {
		// Each new server replaces the last one here, whereas Bukkit's setServer throws when a
		// server is already set.
		Bukkit.server = this;
		Map<String, Object> file = new Yaml().load(Files.readString(data));
		((Map<String, String>) file.getOrDefault("worlds", Map.of())).forEach((name, weather) -> worlds.put(name, new World(name, weather.equals("storm"))));
		((Map<String, Map<String, Object>>) file.getOrDefault("players", Map.of())).forEach((name, player) -> players.put(name.toLowerCase(),
				Boolean.TRUE.equals(player.get("online")) ? new Player(name, player) : new OfflinePlayer(name, player)));
		if(Boolean.TRUE.equals(file.get("vault"))) {
			JavaPlugin vault = new JavaPlugin() {};
			vault.init(this, "Vault");
			pluginManager.enablePlugin(vault);
			servicesManager.register(Economy.class, new Economy() {
				public double getBalance(OfflinePlayer player) {
					return player.number("balance").doubleValue();
				}
			});
			// The primary group is the first one listed.
			servicesManager.register(Permission.class, new Permission() {
				public String[] getPlayerGroups(Player player) {
					return ((List<?>) player.data.getOrDefault("groups", List.of())).toArray(new String[0]);
				}

				public String getPrimaryGroup(Player player) {
					String[] groups = getPlayerGroups(player);
					return groups.length > 0 ? groups[0] : null;
				}
			});
		}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, declared) -> {
			PluginCommand command = new PluginCommand(plugin);
			commands.put(name, command);
			((List<String>) declared.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
		});
		pluginManager.enablePlugin(plugin);
	}

	public CommandSender getConsoleSender() { return console; }
	public PluginManager getPluginManager() { return pluginManager; }
	public ServicesManager getServicesManager() { return servicesManager; }

	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	/** The first word (a leading / ignored) names the command. */
	public void dispatchCommand(CommandSender sender, String line) {
		// Unlike Bukkit's dispatchCommand, which returns whether a command was found, this returns
		// nothing.
		String[] words = line.trim().replaceFirst("^/", "").split(" ");
		PluginCommand command = getPluginCommand(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Takes the data file; a command a line until stop or the end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(Path.of(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if(!line.isBlank()) {
				server.dispatchCommand(server.console, line);
			}
		}
		server.pluginManager.disablePlugin(server.plugin);
	}
}
