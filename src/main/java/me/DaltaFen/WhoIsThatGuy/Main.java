/*
 * Serves as the plugin entry point. On enable it writes the default config and, when enable-vault
 * is set, looks up the economy and permission providers, disabling itself if either is missing. It
 * then creates the command handler, which reads the config and these providers back through the
 * getters.
 */
package me.DaltaFen.WhoIsThatGuy;

import me.DaltaFen.WhoIsThatGuy.Command.Manager;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Both providers stay null when Vault support is off, and the command handler only reads them
	 * in its Vault branches.
	 */
	private Economy eco = null;
	private Permission perm = null;
	
	public void onEnable() {
		saveDefaultConfig();
		if(getConfig().getBoolean("enable-vault")) {
			send("Vault support is enabled in config. Searching for Vault.");
			setupEconomy();
			setupPermission();
			if(eco == null || perm == null) {
				send("§cVault is not loaded correctly. Disabling plugin...");
				getServer().getPluginManager().disablePlugin(this);
				// Returning here keeps the command handler from being registered on a disabled
				// plugin.
				return;
			}
		}
		new Manager(this);
		send("§aPlugin enabled!");
	}
	
	public void onDisable() {
		saveDefaultConfig();
		send("§cPlugin disabled!");
	}
	
	public void send(String s) {
		getServer().getConsoleSender().sendMessage("[WITG] "+s);
	}
	
	public Economy getEconomy() {
		return eco;
	}
	
	public Permission getPermission() {
		return perm;
	}
	
	private boolean setupPermission() {
	    RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
	    if (rsp == null) {
	        return false;
	    }
	    perm = rsp.getProvider();
	    return perm != null;
	}
	
	private boolean setupEconomy() {
        // Only the economy lookup checks that the Vault plugin is loaded. The permission lookup
        // relies on the service registration alone.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        eco = rsp.getProvider();
        return eco != null;
    }

}
