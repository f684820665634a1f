// Stand-in for Bukkit's chat colors: turns alternate color codes into section-sign codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	/** The char before 0-9, a-f, k-o or r, in either case, becomes §; the code turns lower case. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(textToTranslate).replaceAll(code -> "§" + code.group(1).toLowerCase());
	}
}
