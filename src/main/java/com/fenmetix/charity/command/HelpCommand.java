/*
 * Prints a help listing tailored to the sender's permissions: a user section gated on charity.use
 * and an admin section gated on any administrative permission. Each entry is built by line() from
 * the command base, the subcommand text and a description, so the listing shows whichever alias
 * was typed. Sections with no entries are not printed, and a player with neither section gets a
 * single refusal line instead of the header.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpCommand implements CommandExecutor {

    private final Charity plugin;
    public HelpCommand(Charity plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used in-game.");
            return true;
        }
        Player p = (Player) sender;
        // Through CharityCommand the label is the alias typed, "charity" or "ch", not "help"; a
        // null or empty label falls back to "ch".
        String base = "/" + (label == null || label.isEmpty() ? "ch" : label.toLowerCase());

        List<String> user = new ArrayList<>();
        List<String> admin = new ArrayList<>();

        // --- User-facing commands ---
        if (p.hasPermission("charity.use")) {
            user.add(line(base, "", "Open Charity GUI"));
            if (p.hasPermission("charity.give") || p.hasPermission("charity.use")) {
                user.add(line(base, " give", "Give the item in your hand to Charity"));
            }
            if (p.hasPermission("charity.chest") || p.hasPermission("charity.use")) {
                user.add(line(base, " chest", "Open the Charity drop-off chest"));
            }
            if (p.hasPermission("charity.shop")) {
                user.add(line(base, " shop", "Open the premium Charity shop"));
            }
            if (p.hasPermission("charity.info") || p.hasPermission("charity.use")) {
                user.add(line(base, " info", "Plugin info"));
            }
            if (p.hasPermission("charity.help") || p.hasPermission("charity.use")) {
                user.add(line(base, " help", "Show this help"));
            }
        }

        // --- Admin/Moderator commands ---
        boolean isAdmin = p.hasPermission("charity.admin");
        boolean canPoints = (
            p.hasPermission("charity.givepoints") ||
            p.hasPermission("charity.takepoints") ||
            p.hasPermission("charity.checkpoints") ||
            p.hasPermission("charity.resetpoints")
        );
        // The admin section is considered when the player holds charity.admin, any points
        // permission, or any of cleanup, reload or stats.
        if (isAdmin || canPoints || p.hasPermission("charity.cleanup")
                || p.hasPermission("charity.reload") || p.hasPermission("charity.stats")) {
            // Each points line requires its own permission; charity.admin alone does not list
            // them, while the cleanup, reload and stats lines below also accept charity.admin.
            if (p.hasPermission("charity.givepoints")) {
                admin.add(line(base, " givepoints <player> <points>", "Give points to a player"));
            }
            if (p.hasPermission("charity.takepoints")) {
                admin.add(line(base, " takepoints <player> <points>", "Take points from a player"));
            }
            if (p.hasPermission("charity.checkpoints")) {
                admin.add(line(base, " checkpoints <player>", "Check a player's points"));
            }
            if (p.hasPermission("charity.resetpoints")) {
                admin.add(line(base, " resetpoints <player>", "Reset a player's points"));
            }
            if (isAdmin || p.hasPermission("charity.cleanup")) {
                admin.add(line(base, " cleanup", "Remove old playerdata files"));
            }
            if (isAdmin || p.hasPermission("charity.reload")) {
                admin.add(line(base, " reload", "Reload plugin configuration"));
            }
            if (isAdmin || p.hasPermission("charity.stats")) {
                admin.add(line(base, " stats", "Show Charity storage statistics"));
            }
        }

        // If user has nothing, be clear
        if (user.isEmpty() && admin.isEmpty()) {
            p.sendMessage(ChatColor.RED + "You don't have permission to use Charity.");
            return true;
        }

        // Print only the sections that have content
        p.sendMessage(ChatColor.GOLD + "========== " + ChatColor.YELLOW + "[ Charity Commands ]" + ChatColor.GOLD + " ==========");
        if (!user.isEmpty()) {
            p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "User:");
            user.forEach(p::sendMessage);
        }
        if (!admin.isEmpty()) {
            p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "Admin/Moderator:");
            admin.forEach(p::sendMessage);
        }

        return true;
    }

    /**
     * Example: line("/ch", " give", "Give the item in your hand to Charity") yields aqua "/ch
     * give" followed by gray " - Give the item in your hand to Charity".
     */
    private String line(String base, String tail, String desc) {
        return ChatColor.AQUA + base + tail + ChatColor.GRAY + " - " + desc;
    }
}
