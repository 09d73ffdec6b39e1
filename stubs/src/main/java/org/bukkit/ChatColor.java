/* Stand-in for the Paper API (not the real one): chat colour codes. */
package org.bukkit;

public enum ChatColor {
    /**
     * Holds nine constants; Bukkit's enum has every colour and format code, such as BLACK or
     * ITALIC.
     */
    AQUA('b'), GRAY('7'), GREEN('a'), RED('c'), GOLD('6'), YELLOW('e'), WHITE('f'), BOLD('l'), RESET('r');

    public static final char COLOR_CHAR = '\u00a7';
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "" + COLOR_CHAR + code; }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(chars[i + 1]) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
