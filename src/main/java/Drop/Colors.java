/*
 * Turns &-prefixed colour codes in text into the chat colour sign.
 */
package Drop;

import org.bukkit.ChatColor;

public class Colors {

    public static String chat(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
