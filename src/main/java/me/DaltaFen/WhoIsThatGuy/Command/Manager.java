/*
 * Handles the whoisthatguy command by choosing a branch from the argument count and the first
 * argument: reload, help, info, or a player lookup. Each branch is gated by a permission and
 * answers with config messages passed through Utils.clr. A lookup picks the online or offline
 * report. Each report walks the keys of its config section and sends, for each enabled key, the
 * matching format line with placeholders filled in. With enable-vault on, the balance (and,
 * online, the groups) is first read from Main's providers, and any failure aborts the report with
 * an error message.
 */
package me.DaltaFen.WhoIsThatGuy.Command;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import me.DaltaFen.WhoIsThatGuy.Main;
import me.DaltaFen.WhoIsThatGuy.Utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Manager implements CommandExecutor{

	/**
	 * Plugin instance used for every config read and for the Vault economy and permission
	 * providers.
	 */
	private Main main;
	
	/**
	 * Registers itself as executor on construction, so one instance is enough. Bukkit's getCommand
	 * returns null if the command is not declared in the plugin description.
	 */
	public Manager(Main main) {
		this.main = main;
		main.getCommand("whoisthatguy").setExecutor(this);
	}
	
	/**
	 * Suppresses the warning for the name-based getOfflinePlayer lookup used below.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		if(args.length==1) {
			// Subcommand words are matched before names, so a player whose name is reload, help or
			// info cannot be looked up.
			if(args[0].equalsIgnoreCase("reload")) {
				if(s.hasPermission("witg.reload")) {
					main.reloadConfig();
					s.sendMessage(Utils.clr(main.getConfig().getString("reloaded")));
				} else {
					s.sendMessage(Utils.clr(main.getConfig().getString("no-perm")));
				}
			} else if(args[0].equalsIgnoreCase("help")) {
				if(s.hasPermission("witg.help")) {
					throwHelp(s);
				} else {
					s.sendMessage(Utils.clr(main.getConfig().getString("no-perm")));
				}
			} else if(args[0].equalsIgnoreCase("info")) {
				if(s.hasPermission("witg.info")) {
					throwInfo(s);
				} else {
					s.sendMessage(Utils.clr(main.getConfig().getString("no-perm")));
				}
			} else {
				if(s.hasPermission("witg.use")) {
					// A player counts as existing only if they have joined this server before; any
					// other name gets player-not-exist.
					if(Bukkit.getOfflinePlayer(args[0]).hasPlayedBefore()) {
						if(Bukkit.getOfflinePlayer(args[0]).isOnline()) {
							// The online report needs the full Player, so the name is resolved
							// again through an exact-name lookup.
							throwPreparedOnlineStats(s, Bukkit.getPlayerExact(args[0]));
						} else {
							throwPreparedOfflineStats(s, Bukkit.getOfflinePlayer(args[0]));
						}
					} else {
						s.sendMessage(Utils.clr(main.getConfig().getString("player-not-exist")));
					}
				} else {
					s.sendMessage(Utils.clr(main.getConfig().getString("no-perm")));
				}
			}
		} else if(args.length==0) {
			if(s.hasPermission("witg.info")) {
				throwInfo(s);
			} else {
				s.sendMessage(Utils.clr(main.getConfig().getString("no-perm")));
			}
		} else {
			s.sendMessage(Utils.clr(main.getConfig().getString("args")));
		}
		return true;
	}

	private void throwHelp(CommandSender s) {
		s.sendMessage(Utils.clr("&eWhoIsThatGuy &ahelp page"));
		s.sendMessage(Utils.clr("&e/whoisthatguy help &a- opens this page"));
		s.sendMessage(Utils.clr("&e/whoisthatguy info &a- plugin info"));
		s.sendMessage(Utils.clr("&e/whoisthatguy reload &a- reload configuration"));
		s.sendMessage(Utils.clr("&e/whoisthatguy <name> &a- info about player"));
	}

	private void throwInfo(CommandSender s) {
		s.sendMessage(Utils.clr("&eWhoIsThatGuy"));
		s.sendMessage(Utils.clr("&eVersion: &a1.3"));
		s.sendMessage(Utils.clr("&eAuthor: &aPluginAuthor"));
		s.sendMessage(Utils.clr("&eType &a/whoisthatguy help &efor help"));
		s.sendMessage(Utils.clr("&eAliases: &a/witg&e, &a/whois&e, &a/who"));
	}
	
	private void throwPreparedOnlineStats(CommandSender s, Player p) {
		// Without Vault, keys starting with "vault-" are skipped because this branch fetches no
		// balance or group values.
		if(!main.getConfig().getBoolean("enable-vault")) {
			for(String b:main.getConfig().getConfigurationSection("online-stats").getKeys(false)) {
				if(main.getConfig().getBoolean("online-stats."+b)) {
					if(!b.startsWith("vault-")) {
						s.sendMessage(setOnlineValues(Utils.clr(main.getConfig().getString("online-stats-format."+b)), p));
					}
				}
			}
		} else {
			String balance=Utils.clr(main.getConfig().getString("unknown"));
			try {
				balance = String.valueOf(main.getEconomy().getBalance(p));
			} catch(UnsupportedOperationException|NullPointerException ex) {
				s.sendMessage(Utils.clr(main.getConfig().getString("economy-error")));
				return;
			}
			String playergroups=Utils.clr(main.getConfig().getString("unknown"));
			String primarygroup=Utils.clr(main.getConfig().getString("unknown"));
			try {
				// Each group is prefixed with ", " and the first prefix is then removed. For
				// example, groups admin and vip give ", admin, vip", which becomes "admin, vip";
				// no groups give an empty string.
				StringBuilder sb=new StringBuilder();
				for(String st:main.getPermission().getPlayerGroups(p)) {
					sb.append(", "+st);
				}
				playergroups=sb.toString().replaceFirst(", ", "");
				primarygroup = main.getPermission().getPrimaryGroup(p);
			} catch(UnsupportedOperationException|NullPointerException ex) {
				s.sendMessage(Utils.clr(main.getConfig().getString("permission-error")));
				return;
			}
			for(String b:main.getConfig().getConfigurationSection("online-stats").getKeys(false)) {
				if(main.getConfig().getBoolean("online-stats."+b)) {
						// Here no keys are filtered, and the Vault placeholders are substituted
						// after all player values.
						s.sendMessage(setOnlineValues(Utils.clr(main.getConfig().getString("online-stats-format."+b)), p).replaceAll("%balance%", balance).replaceAll("%playergroups%", playergroups).replaceAll("%primarygroup%", primarygroup));
				}
			}
		}
	}

	/**
	 * Reads every value up front, whether or not the format line uses it, and runs once per
	 * enabled stat line.
	 */
	private String setOnlineValues(String s, Player p) {
		String sprinting=String.valueOf(p.isSprinting());
		String isop=String.valueOf(p.isOp());
		String sneaking=String.valueOf(p.isSneaking());
		String istimerelative=String.valueOf(p.isPlayerTimeRelative());
		String isflying=String.valueOf(p.isFlying());
		String walkspeed=String.valueOf(p.getWalkSpeed());
		String totalexp=String.valueOf(p.getTotalExperience());
		String saturation=String.valueOf(p.getSaturation());
		// True when anything other than air is held in the off hand.
		String hasoffhand=String.valueOf(!p.getInventory().getItemInOffHand().getType().equals(Material.AIR));
		String selectedslot=String.valueOf(p.getInventory().getHeldItemSlot());
		String playerweather=Utils.clr(main.getConfig().getString("unknown"));
		// A per-player weather override wins. Otherwise the world's storm state picks the config
		// "storm" or "clear" text.
		if(p.getPlayerWeather()!=null) {
			playerweather=p.getPlayerWeather().name();
		} else {
			if(p.getWorld().hasStorm()) {
				playerweather=Utils.clr(main.getConfig().getString("storm"));
			} else {
				playerweather=Utils.clr(main.getConfig().getString("clear"));
			}
		}
		String playertimeoffset=String.valueOf(p.getPlayerTimeOffset());
		String playertimemillis=String.valueOf(p.getPlayerTime());
		String locale = p.getLocale().toString();
		String level = String.valueOf(p.getLevel());
		String foodlevel = String.valueOf(p.getFoodLevel());
		String flyspeed = String.valueOf(p.getFlySpeed());
		String exp = String.valueOf(p.getExp());
		String exhaustion = String.valueOf(p.getExhaustion());
		String displayname = p.getDisplayName();
		// The address string starts with a slash or host part before the slash, and the first "/"
		// is stripped when substituted below.
		String address = p.getAddress().toString();
		String clientviewdistance = String.valueOf(p.getClientViewDistance());
		String allowflight = String.valueOf(p.getAllowFlight());
		String openinventory = String.valueOf(p.getOpenInventory());
		String name = p.getName();
		String gamemode = p.getGameMode().toString();
		String id = p.getUniqueId().toString();
		String firstplayedmillis = String.valueOf(p.getFirstPlayed());
		// A first-played value of 0 is shown as the "unknown" text instead of a date.
		String firstplayeddate = dateFormat(firstplayedmillis);
		String exptolevel = String.valueOf(p.getExpToLevel());
		String remainingair = String.valueOf(p.getRemainingAir());
		String nodamageticks = String.valueOf(p.getNoDamageTicks());
		String lastdamage = String.valueOf(p.getLastDamage());
		String canpickupitems = String.valueOf(p.getCanPickupItems());
		String maxair = String.valueOf(p.getMaximumAir());
		String health = String.valueOf(p.getHealth());
		String sleeping = String.valueOf(p.isSleeping());
		String vehicle = Utils.clr(main.getConfig().getString("unknown"));
		if(p.getVehicle()!=null) {
			vehicle = p.getVehicle().getName();
		}
		String tickslived = String.valueOf(p.getTicksLived());
		String lastdamagecause = Utils.clr(main.getConfig().getString("unknown"));
		if(p.getLastDamageCause()!=null) {
			lastdamagecause = p.getLastDamageCause().toString();
		}
		String ctarget = format(p.getCompassTarget());
		String loc = format(p.getLocation());
		String bedloc = Utils.clr(main.getConfig().getString("unknown"));
		// Bed location is filled only while the player is sleeping. Otherwise it shows "unknown".
		if(p.isSleeping()) {
			bedloc = format(p.getBedLocation());
		}
		Location bedspawnlocation = p.getBedSpawnLocation();
		String bedspawnloc = Utils.clr(main.getConfig().getString("unknown"));
		if(bedspawnlocation!=null) {
			bedspawnloc = format(bedspawnlocation);
		}
		// Each token ends with "%" right after its word, so none is contained in another (for
		// example, "%playertime%" is not inside "%playertimeoffset%"), and the order of
		// replacements does not change the result.
		return s.replaceAll("%sprinting%", sprinting).replaceAll("%sneaking%", sneaking).replaceAll("%timerelative%", istimerelative).
				replaceAll("%flying%", isflying).replaceAll("%walkspeed%", walkspeed).replaceAll("%totalexp%", totalexp).replaceAll("%saturation%", saturation).
				replaceAll("%playerweather%", playerweather).replaceAll("%playertimeoffset%", playertimeoffset).replaceAll("%playertime%", playertimemillis).replaceAll("%level%", level).
				replaceAll("%locale%", locale).replaceAll("%foodlevel%", foodlevel).replaceAll("%flyspeed%", flyspeed).replaceAll("%exp%", exp).replaceAll("%exhaustion%", exhaustion)
				.replace("%displayname%", displayname).replaceAll("%address%", address.replaceFirst("/", "")).replaceAll("%viewdistance%", clientviewdistance).replaceAll("%allowflight%", allowflight).replaceAll("%openinventory%", openinventory)
				.replaceAll("%name%", name).replaceAll("%gamemode%", gamemode).replaceAll("%id%", id).replaceAll("%firstplayed%", firstplayedmillis).replaceAll("%exptoleve%", exptolevel)
				.replaceAll("%remainingair%", remainingair).replaceAll("%nodamageticks%", nodamageticks).replaceAll("%lastdamage%", lastdamage).replaceAll("%canpickupitems%", canpickupitems)
				.replaceAll("%maxair%", maxair).replaceAll("%health%", health).replaceAll("%vehicle%", vehicle).replaceAll("%tickslived%", tickslived).replaceAll("%lastdamagecause%", lastdamagecause)
				.replaceAll("%compasstarget%", ctarget).replaceAll("%location%", loc).replaceAll("%bedlocation%", bedloc).replaceAll("%bedspawnlocation%", bedspawnloc).replaceAll("%sleeping%", sleeping)
				.replaceAll("%isop%", isop).replaceAll("%firstplayeddate%", firstplayeddate).replaceAll("%hasoffhand%", hasoffhand).replaceAll("%selectedslot%", selectedslot);
	}

	/**
	 * Fills the config location-format. Coordinates and angles are cast to int, truncating toward
	 * zero, so x -3.7 becomes -3 and yaw 91.9 becomes 91.
	 */
	private String format(Location l) {
		String locformat=Utils.clr(main.getConfig().getString("location-format"));
		return locformat.replaceAll("%world%", l.getWorld().getName())
				.replaceAll("%x%",String.valueOf(((int)l.getX()))).replaceAll("%y%", String.valueOf(((int)l.getY()))).replaceAll("%z%", String.valueOf(((int)l.getZ())))
				.replaceAll("%yaw%", String.valueOf(((int)l.getYaw()))).replaceAll("%pitch%", String.valueOf(((int)l.getPitch())));
	}

	private String dateFormat(String firstplayedmillis) {
		// The millis arrive as a string, and "0" means no timestamp is known.
		if(!firstplayedmillis.equalsIgnoreCase("0")) {
			String pattern = main.getConfig().getString("date-format");

			// The formatter is built from the config pattern on every call. A pattern
			// SimpleDateFormat rejects throws IllegalArgumentException.
			DateFormat d = new SimpleDateFormat(pattern);
			Date date = new Date(Long.valueOf(firstplayedmillis));
			return d.format(date);
		} else {
			return Utils.clr(main.getConfig().getString("unknown"));
		}
	}
	
	/**
	 * Mirrors the online report, but only the balance comes from Vault; group placeholders are not
	 * filled for offline players.
	 */
	private void throwPreparedOfflineStats(CommandSender s, OfflinePlayer p) {
		if(!main.getConfig().getBoolean("enable-vault")) {
			for(String b:main.getConfig().getConfigurationSection("offline-stats").getKeys(false)) {
				if(main.getConfig().getBoolean("offline-stats."+b)) {
					if(!b.startsWith("vault-")) {
						s.sendMessage(setOfflineValues(Utils.clr(main.getConfig().getString("offline-stats-format."+b)), p));
					}
				}
			}
		} else {
			String balance=Utils.clr(main.getConfig().getString("unknown"));
			try {
				balance = String.valueOf(main.getEconomy().getBalance(p));
			} catch(UnsupportedOperationException|NullPointerException ex) {
				s.sendMessage(Utils.clr(main.getConfig().getString("economy-error")));
				return;
			}
			for(String b:main.getConfig().getConfigurationSection("offline-stats").getKeys(false)) {
				if(main.getConfig().getBoolean("offline-stats."+b)) {
						s.sendMessage(setOfflineValues(Utils.clr(main.getConfig().getString("offline-stats-format."+b)), p).replaceAll("%balance%", balance));
				}
			}
		}
	}

	/**
	 * Fills the offline format line from stored player data only, using both first-played and
	 * last-played dates.
	 */
	private String setOfflineValues(String s, OfflinePlayer p) {
		String id=p.getUniqueId().toString();
		String name=p.getName();
		String lastplayedmillis=String.valueOf(p.getLastPlayed());
		String firstplayedmillis=String.valueOf(p.getFirstPlayed());
		String firstplayeddate=dateFormat(firstplayedmillis);
		String lastplayeddate=dateFormat(lastplayedmillis);
		Location bedspawnlocation = p.getBedSpawnLocation();
		String bedspawnloc=Utils.clr(main.getConfig().getString("unknown"));
		if(bedspawnlocation!=null) { 
			// Does not use location-format. It joins raw values with spaces, e.g. "world 10.5 64.0
			// -3.2 90.0 0.0".
			bedspawnloc = bedspawnlocation.getWorld().getName()+" "+bedspawnlocation.getX()+" "+bedspawnlocation.getY()+" "+
		bedspawnlocation.getZ()+" "+bedspawnlocation.getYaw()+" "+bedspawnlocation.getPitch();
		}
		return s.replaceAll("%name%", name).replaceAll("%id%", id).replaceAll("%lastplayed%", lastplayedmillis).replaceAll("%firstplayed%", firstplayedmillis).replaceAll("%bedspawnlocation%", bedspawnloc).
		replaceAll("%firstplayeddate%", firstplayeddate).replaceAll("%lastplayeddate%", lastplayeddate);
	}
	
}
