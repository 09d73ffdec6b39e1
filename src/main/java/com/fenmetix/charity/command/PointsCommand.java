/*
 * Handles the admin points subcommands give, take, check and reset against the per-player files
 * kept by PlayerDataManager. The subcommand is args[0] and the target name is args[1]. The target
 * is resolved and checked before the subcommand is examined, so a missing player is reported even
 * for an unknown subcommand or for a sender without the needed permission. Each branch then checks
 * its own permission node, reads or updates the balance, and replies using the configured points
 * keyword.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.data.PlayerDataManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PointsCommand {
    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        // Two arguments are required before anything else, so even checkpoints and resetpoints,
        // which take no amount, need the player name at this point.
        if (args.length < 2) {
            sender.sendMessage(ChatColor.YELLOW + "Usage: /ch <givepoints|takepoints|checkpoints|resetpoints> <player> [points]");
            return true;
        }
        PlayerDataManager data = plugin.getPlayerDataManager();
        String sub = args[0].toLowerCase();
        String targetName = args[1];
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);
        // A name that has never joined and is not online counts as not found, and the command
        // returns before any player file is touched.
        if (target == null || target.getUniqueId() == null || !target.hasPlayedBefore() && !target.isOnline()) {
            sender.sendMessage(ChatColor.RED + "Player not found: " + targetName);
            return true;
        }
        UUID uuid = target.getUniqueId();
        // This is the display word for the currency in every message below; it is "Karma" when the
        // config has no value.
        String pointsKeyword = plugin.getConfig().getString("pointsKeyword", "Karma");
        switch (sub) {
            case "givepoints": {
                if (!sender.hasPermission("charity.givepoints")) {
                    sender.sendMessage(plugin.getMessage("no_permission"));
                    break;
                }
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.YELLOW + "Usage: /ch givepoints <player> <points>");
                    break;
                }
                try {
                    // A non-numeric amount throws here, before any data is written, and is handled
                    // by the catch below.
                    int points = Integer.parseInt(args[2]);
                    // The balance and the lifetime PointsGiven total are updated by two separate
                    // read-modify-save calls on the same player file.
                    data.addPoints(uuid, points);
                    data.addPointsGiven(uuid, points);
                    sender.sendMessage(ChatColor.GREEN + "Gave " + points + " " + pointsKeyword + " to " + targetName + ".");
                    if (target.isOnline()) {
                        ((Player) target).sendMessage(ChatColor.GREEN + "You received " + points + " " + pointsKeyword + "!");
                    }
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Points must be a number.");
                }
                break;
            }
            case "takepoints": {
                if (!sender.hasPermission("charity.takepoints")) {
                    sender.sendMessage(plugin.getMessage("no_permission"));
                    break;
                }
                if (args.length < 3) {
                    sender.sendMessage(ChatColor.YELLOW + "Usage: /ch takepoints <player> <points>");
                    break;
                }
                try {
                    int points = Integer.parseInt(args[2]);
                    // Points are taken by adding the negated amount, while PointsTaken records the
                    // positive amount. For example, a balance of 10 with take 3 gives
                    // PointsBalance 7, and PointsTaken grows by 3.
                    data.addPoints(uuid, -points);
                    data.addPointsTaken(uuid, points);
                    sender.sendMessage(ChatColor.GREEN + "Took " + points + " " + pointsKeyword + " from " + targetName + ".");
                    if (target.isOnline()) {
                        ((Player) target).sendMessage(ChatColor.RED + "You lost " + points + " " + pointsKeyword + "!");
                    }
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "Points must be a number.");
                }
                break;
            }
            case "checkpoints": {
                if (!sender.hasPermission("charity.checkpoints")) {
                    sender.sendMessage(plugin.getMessage("no_permission"));
                    break;
                }
                // getPoints loads the player's file and saves defaults into it, so checking a
                // player who has no file creates one with a zero balance.
                int balance = data.getPoints(uuid);
                sender.sendMessage(ChatColor.AQUA + targetName + " has " + ChatColor.YELLOW + balance + " " + pointsKeyword + ChatColor.AQUA + ".");
                break;
            }
            case "resetpoints": {
                if (!sender.hasPermission("charity.resetpoints")) {
                    sender.sendMessage(plugin.getMessage("no_permission"));
                    break;
                }
                // Only the balance is zeroed; the PointsGiven and PointsTaken totals are left as
                // they were.
                data.setPoints(uuid, 0);
                sender.sendMessage(ChatColor.GREEN + "Reset " + targetName + "'s " + pointsKeyword + ".");
                if (target.isOnline()) {
                    ((Player) target).sendMessage(ChatColor.RED + "Your " + pointsKeyword + " were reset.");
                }
                break;
            }
            default:
                sender.sendMessage(ChatColor.RED + "Unknown subcommand.");
        }
        // Every path, including errors and denied permissions, sends its own message and then
        // returns true here or earlier.
        return true;
    }
}
