// Stand-in for Bukkit's JavaPlugin: a plug-in's name, enabled state, server, commands and plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private Server server;
	private String name;
	private boolean enabled;
	private ConfigurationSection config;

	/** The server hands itself and the name, and so the data folder plugins/<name>/. */
	public final void init(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public void onEnable() {}
	public void onDisable() {}

	public final String getName() { return name; }
	public final boolean isEnabled() { return enabled; }

	public final void setEnabled(boolean enabled) {
		if(this.enabled != enabled) {
			this.enabled = enabled;
			if(enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public Server getServer() { return server; }
	public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

	private Path configFile() {
		return Path.of("plugins", name, "config.yml");
	}

	/** Copies the jar's config.yml when the data folder lacks it. */
	public void saveDefaultConfig() {
		if(Files.notExists(configFile())) {
			try(InputStream resource = getClass().getResourceAsStream("/config.yml")) {
				Files.createDirectories(configFile().getParent());
				Files.copy(resource, configFile());
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public ConfigurationSection getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			// A missing or unreadable file throws here, whereas Bukkit logs the error, keeps an
			// empty configuration and adds the jar's config.yml as defaults.
			config = new ConfigurationSection(new Yaml().load(Files.readString(configFile())));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
