/*
 * Reports the sender's own points balance. A sender that is not a player is refused first, then
 * one without the charity.use permission. Otherwise the balance comes from the player data manager
 * and is printed with the configured points word, which falls back to Karma.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Tells a player their own points balance.
 */
public class PlayerPointsCommand {
    /**
     * Returns true on every path; each refusal is reported by its own message rather than by the
     * return value.
     */
    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can check their points.");
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("charity.use")) {
            player.sendMessage(plugin.getMessage("no_permission"));
            return true;
        }
        int balance = plugin.getPlayerDataManager().getPoints(player.getUniqueId());
        String pointsKeyword = plugin.getConfig().getString("pointsKeyword", "Karma");
        player.sendMessage(ChatColor.AQUA + "You have " + ChatColor.YELLOW + balance + " " + pointsKeyword + ChatColor.AQUA + ".");
        return true;
    }
}
