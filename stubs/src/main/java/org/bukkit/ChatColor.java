// Stand-in (stubs/) for the Bukkit API: only the members InteractiveAS calls, run by standin.StandInServer.
package org.bukkit;

public enum ChatColor {
	;
	
	public static final char COLOR_CHAR = '\u00A7';
	
	/** Turns each altColorChar that comes before a colour or format code into COLOR_CHAR. */
	public static String translateAlternateColorCodes(final char altColorChar, final String text) {
		final char[] chars = text.toCharArray();
		
		for(int i = 0; i < chars.length - 1; i++) {
			if(chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = COLOR_CHAR;
			}
		}
		
		return new String(chars);
	}
}
