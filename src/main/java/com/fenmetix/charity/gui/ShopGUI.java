/*
 * Builds the 54-slot shop inventory from the shop section of the shop config. Each child entry
 * supplies a name, material, slot, price and lore, and its lore gets {price} and {pointsKeyword}
 * filled in before the item is placed at its slot. Slots still empty afterwards get blank glass
 * panes. Finally the player's stats paper is written to slot 53, replacing whatever a shop entry
 * or pane put there.
 */
package com.fenmetix.charity.gui;

import com.fenmetix.charity.Charity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * ShopGUI - Builds and opens the Charity Shop inventory.
 * Reads item definitions from the shop config and places items in the GUI.
 */
public class ShopGUI {
    /**
     * Opens the Charity Shop GUI for a player.
     * Reads items from the shop config, displays stats, and fills empty slots.
     */
    public static void openShopGUI(Player player, Charity plugin) {
        // Create a 54-slot inventory (6 rows)
        Inventory inv = Bukkit.createInventory(null, 54, "§3§lCharity Shop");
        FileConfiguration shop = plugin.getShopConfig();
        // Loop through each shop item in the shop config
        if (shop.isConfigurationSection("shop")) {
            for (String key : shop.getConfigurationSection("shop").getKeys(false)) {
                // Missing values default to the key as the name, STONE, slot 0 and price 1. A
                // material name that matchMaterial does not recognise also falls back to STONE.
                ConfigurationSection section = shop.getConfigurationSection("shop." + key);
                String name = section.getString("name", key);
                Material mat = Material.matchMaterial(section.getString("material", "STONE"));
                // When two entries share a slot, the one reached later in key order overwrites the
                // earlier one.
                int slot = section.getInt("slot", 0);
                int price = section.getInt("price", 1);
                List<String> lore = section.getStringList("lore");
                ItemStack item = new ItemStack(mat != null ? mat : Material.STONE);
                ItemMeta meta = item.getItemMeta();
                // Without meta, the item keeps its default name and no lore.
                if (meta != null) {
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
                    List<String> formattedLore = new ArrayList<>();
                    // The keyword comes from the main config, not the shop config, and defaults to
                    // Karma.
                    String pointsKeyword = plugin.getConfig().getString("pointsKeyword", "Karma");
                    for (String line : lore) {
                        formattedLore.add(ChatColor.translateAlternateColorCodes('&',
                                line.replace("{price}", String.valueOf(price))
                                    .replace("{pointsKeyword}", pointsKeyword)));
                    }
                    meta.setLore(formattedLore);
                    item.setItemMeta(meta);
                }
                // Only add item if slot is within inventory bounds
                if (slot >= 0 && slot < 54) {
                    inv.setItem(slot, item);
                }
            }
        }
        // --- Fill all empty slots with gray glass panes for consistent UI ---
        for (int i = 0; i < 54; i++) {
            if (inv.getItem(i) == null || inv.getItem(i).getType() == Material.AIR) {
                ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
                ItemMeta meta = pane.getItemMeta();
                meta.setDisplayName(" ");
                pane.setItemMeta(meta);
                inv.setItem(i, pane);
            }
        }
        // Stats item in slot 53
        int itemsGiven = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("ItemsGiven", 0);
        int itemsTaken = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("ItemsTaken", 0);
        int pointsGiven = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("PointsGiven", 0);
        int pointsTaken = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("PointsTaken", 0);
        ItemStack stats = new ItemStack(Material.PAPER);
        ItemMeta meta = stats.getItemMeta();
        meta.setDisplayName(ChatColor.YELLOW + "Your Charity Stats");
        List<String> lore = Arrays.asList(
            ChatColor.GRAY + "Items Given: " + ChatColor.AQUA + itemsGiven,
            ChatColor.GRAY + "Items Claimed: " + ChatColor.AQUA + itemsTaken,
            ChatColor.GRAY + "Points Earned: " + ChatColor.AQUA + pointsGiven,
            ChatColor.GRAY + "Points Lost: " + ChatColor.AQUA + pointsTaken
        );
        meta.setLore(lore);
        stats.setItemMeta(meta);
        // This is set after the pane fill, so it always takes slot 53 even if a shop entry was
        // configured there.
        inv.setItem(53, stats);
        player.openInventory(inv);
    }
}
