/*
 * Handles clicks in the shop that ShopGUI opens: every click there is cancelled, and a click on
 * the slot of a shop.yml entry buys one item of its material for its price in points.
 */
package com.fenmetix.charity;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ShopListener implements Listener {
    private final Charity plugin;

    public ShopListener(Charity plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!event.getView().getTitle().equals("§3§lCharity Shop") || !(event.getWhoClicked() instanceof Player)) return;
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        ConfigurationSection shop = plugin.getShopConfig().getConfigurationSection("shop");
        // Slot 53 holds the stats item, which replaces any entry there.
        if (shop == null || event.getRawSlot() == 53) return;
        // As in ShopGUI, the last entry read for a slot is the one shown there.
        ConfigurationSection entry = null;
        for (String key : shop.getKeys(false)) {
            ConfigurationSection section = shop.getConfigurationSection(key);
            if (section.getInt("slot", 0) == event.getRawSlot()) entry = section;
        }
        if (entry == null) return;
        int price = entry.getInt("price", 1);
        Material mat = Material.matchMaterial(entry.getString("material", "STONE"));
        String pointsKeyword = plugin.getConfig().getString("pointsKeyword", "Karma");
        UUID uuid = player.getUniqueId();
        if (plugin.getPlayerDataManager().getPoints(uuid) < price) {
            player.sendMessage(ChatColor.RED + "You need " + price + " " + pointsKeyword + " to buy this item.");
            return;
        }
        plugin.getPlayerDataManager().addPoints(uuid, -price);
        player.getInventory().addItem(new ItemStack(mat != null ? mat : Material.STONE)).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
        player.sendMessage(ChatColor.GREEN + "You bought " + ChatColor.translateAlternateColorCodes('&', entry.getString("name", "an item"))
                + ChatColor.GREEN + " for " + price + " " + pointsKeyword + ".");
    }
}
