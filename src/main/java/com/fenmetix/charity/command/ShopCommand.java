/*
 * Opens the shop GUI for a player after three checks in order: the sender must be a player, must
 * hold charity.shop, and the shop must be enabled in the config.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.gui.ShopGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ShopCommand {
    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can open the Charity shop.");
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("charity.shop")) {
            player.sendMessage(plugin.getMessage("no_permission"));
            return true;
        }
        // settings.enableShop defaults to true, so a config without that key leaves the shop open.
        if (!plugin.getConfig().getBoolean("settings.enableShop", true)) {
            player.sendMessage(ChatColor.RED + "The Charity shop is currently disabled.");
            return true;
        }
        ShopGUI.openShopGUI(player, plugin);
        return true;
    }
}
