// Stand-in for Bukkit's command, which an executor is handed.
package org.bukkit.command;

public class Command {
}
