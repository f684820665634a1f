// Stand-in for Bukkit's plug-in command: runs its executor while its plug-in is enabled; a false result shows the usage.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

	private final JavaPlugin owner;
	private CommandExecutor executor;

	public PluginCommand(JavaPlugin owner) {
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		if(!owner.isEnabled()) {
			// Bukkit throws a CommandException here rather than messaging the sender.
			sender.sendMessage("/" + label + " belongs to " + owner.getName() + ", which is disabled.");
		} else if(!executor.onCommand(sender, this, label, args)) {
			sender.sendMessage("Usage: /" + label);
		}
	}
}
