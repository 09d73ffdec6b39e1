/*
 * Shows a fixed information block to a player: author, the running plugin version, the intended
 * server versions, a website line and a pointer to /ch. No permission is checked, so any player
 * who reaches it through CharityCommand sees the block, while the console gets only a refusal.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InfoCommand implements CommandExecutor {

    private final Charity plugin;
    public InfoCommand(Charity plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used in-game.");
            return true;
        }
        Player player = (Player) sender;
        player.sendMessage(ChatColor.GOLD + "========== " + ChatColor.YELLOW + "[ Charity Info ]" + ChatColor.GOLD + " ==========");
        player.sendMessage(ChatColor.YELLOW + "Author: " + ChatColor.WHITE + "ExampleDev");
        // The version is read at runtime from the plugin's description, so it always matches the
        // loaded plugin.yml.
        player.sendMessage(ChatColor.YELLOW + "Version: " + ChatColor.WHITE + plugin.getDescription().getVersion());
        player.sendMessage(ChatColor.YELLOW + "Intended: " + ChatColor.WHITE + "1.20+");
        player.sendMessage(ChatColor.YELLOW + "Website: " + ChatColor.WHITE + "https://charity-plugin.example");
        player.sendMessage("");
        player.sendMessage(ChatColor.AQUA + "Donate or claim items via " + ChatColor.GOLD + "/ch");
        return true;
    }
}
