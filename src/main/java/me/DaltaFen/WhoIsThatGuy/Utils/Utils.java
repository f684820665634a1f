package me.DaltaFen.WhoIsThatGuy.Utils;

import org.bukkit.ChatColor;

public class Utils
{
    // Translates '&' color codes into chat color codes
    public static String clr(final String Msg) {
        // An '&' not followed by a valid code character stays unchanged.
        return ChatColor.translateAlternateColorCodes('&', Msg);
    }
}
