/*
 * Admin-only command that calls PointsStorage.cleanupOldData and reports the count it returns as
 * the number of old player data files removed.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.data.PointsStorage;

import org.bukkit.command.CommandSender;

public class CleanupCommand {
    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!sender.hasPermission("charity.admin")) {
            sender.sendMessage(plugin.getMessage("no_permission"));
            return true;
        }
        PointsStorage storage = plugin.getPointsStorage();
        int removed = storage.cleanupOldData();
        sender.sendMessage("Removed " + removed + " old playerdata files.");
        return true;
    }
}
