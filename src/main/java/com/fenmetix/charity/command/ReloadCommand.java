/*
 * Reloads the config, the messages and the shop settings for holders of charity.admin, then
 * reports success to the sender.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand {
    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!sender.hasPermission("charity.admin")) {
            sender.sendMessage(plugin.getMessage("no_permission"));
            return true;
        }
        plugin.reloadLocalConfig();
        plugin.loadMessages();
        plugin.loadShopConfig();
        // The message is fetched after loadMessages, so the freshly reloaded text is the one sent.
        String msg = plugin.getMessage("reload_success");
        // Players get the colored message, the console a plain log line
        if (sender instanceof Player) {
            sender.sendMessage(msg);
        } else {
            plugin.getLogger().info(ChatColor.stripColor(msg));
        }
        return true;
    }
}
