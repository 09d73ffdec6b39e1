/*
 * Dispatches /charity and /ch. With no arguments it opens the main GUI; otherwise the lowercased
 * first argument selects a handler, a fresh handler object is built for each call and its result
 * is returned. The four points-administration subcommands share PointsCommand, which receives the
 * full argument array so it can tell them apart by args[0]. Unknown subcommands always return true
 * with a message, so Bukkit never prints the command's usage text.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.gui.CharityDropoffGUI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CharityCommand implements CommandExecutor {
    private final Charity plugin;

    public CharityCommand(Charity plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            // An empty argument list behaves exactly like the "gui" subcommand.
            return new GUICommand().execute(sender, args, plugin);
        }
        // Lowercasing makes subcommands case-insensitive, so "GIVE" and "give" reach the same
        // case.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "give":
                return new GiveCommand().execute(sender, args, plugin);
            case "shop":
                return new ShopCommand().execute(sender, args, plugin);
            case "help":
                // Help and info are CommandExecutors and receive the original label, so
                // HelpCommand can print lines under whichever alias was typed.
                return new HelpCommand(plugin).onCommand(sender, cmd, label, args);
            case "info":
                return new InfoCommand(plugin).onCommand(sender, cmd, label, args);
            case "points":
                return new PlayerPointsCommand().execute(sender, args, plugin);
            case "givepoints":
            case "takepoints":
            case "checkpoints":
            case "resetpoints":
                return new PointsCommand().execute(sender, args, plugin);
            case "cleanup":
                return new CleanupCommand().execute(sender, args, plugin);
            case "reload":
                return new ReloadCommand().execute(sender, args, plugin);
            case "gui":
                return new GUICommand().execute(sender, args, plugin);
            case "stats":
                return new StatsCommand().execute(sender, args, plugin);
            case "chest":
                // Open the Charity Dropoff Chest for the player
                if (!(sender instanceof Player)) {
                    sender.sendMessage("Only players can open the Charity Chest.");
                    return true;
                }
                Player player = (Player) sender;
                if (!player.hasPermission("charity.use")) {
                    // The denial text here comes from the main config's messages.no_permission
                    // path, not from messages.yml via getMessage.
                    player.sendMessage(plugin.getConfig().getString("messages.no_permission"));
                    return true;
                }
                CharityDropoffGUI.open(player, plugin);
                return true;
            default:
                // Unlike getMessage, a missing prefix becomes empty here, and a missing
                // unknownCommand entry falls back to built-in text before color codes are
                // translated.
                String unknownMsg = plugin.getMessages().getString("unknownCommand");
                String prefix = plugin.getMessages().getString("prefix");
                if (unknownMsg == null) unknownMsg = "&cUnknown command. Type /ch help for a list of commands.";
                if (prefix == null) prefix = "";
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + unknownMsg));
                return true;
        }
    }
}
