/* Stand-in for the Paper API (not the real one): a player or the console typing commands. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    String getName();
}
