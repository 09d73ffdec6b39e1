/*
 * Opens the main Charity GUI for a player holding charity.use, first setting their stored page in
 * CharityGUI.pageMap to 1; the console and players without the permission only receive a message.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.gui.CharityGUI;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GUICommand {
    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can open the Charity GUI.");
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("charity.use")) {
            player.sendMessage(plugin.getConfig().getString("messages.no_permission"));
            return true;
        }
        CharityGUI.pageMap.put(player.getUniqueId(), 1);
        CharityGUI.openMainGUI(player, plugin);
        return true;
    }
}
