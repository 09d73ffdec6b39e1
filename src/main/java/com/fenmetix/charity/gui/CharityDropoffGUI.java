/*
 * The drop-off chest: an empty chest GUI whose contents are donated when it closes, each stack as
 * /ch give donates the main-hand stack, without the give cooldown. A stack that is blacklisted or
 * that storage refuses goes back into the player's inventory, or to the ground where it is full.
 */
package com.fenmetix.charity.gui;

import com.fenmetix.charity.Charity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CharityDropoffGUI implements Listener {
    /**
     * The close handler recognises the chest only by this exact title, so open and
     * onInventoryClose must share it, and any view with this title is treated as the drop-off
     * chest.
     */
    private static final String TITLE = ChatColor.GOLD + "" + ChatColor.BOLD + "Charity Drop-off";

    public static void open(Player player, Charity plugin) {
        // The inventory has no holder and 27 slots (three rows); nothing about the opener is
        // stored, since the close event carries the player.
        player.openInventory(Bukkit.createInventory(null, 27, TITLE));
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!event.getView().getTitle().equals(TITLE) || !(event.getPlayer() instanceof Player)) return;
        // The listener holds no plugin reference of its own, so it reaches the plugin through the
        // static instance.
        Charity plugin = Charity.getInstance();
        Player player = (Player) event.getPlayer();
        List<String> blacklist = plugin.getConfig().getStringList("blacklist");
        // Each flag only records that at least one stack took that path, so each message is sent
        // at most once, however many stacks there were.
        boolean given = false, blacklisted = false, full = false;
        for (ItemStack item : event.getInventory().getContents()) {
            if (item == null || item.getType().isAir()) continue;
            // Blacklist entries are matched against the material's enum name, e.g. BEDROCK, so
            // config entries must be written in that exact form.
            if (blacklist.contains(item.getType().name())) {
                blacklisted = true;
                // addItem returns whatever did not fit, keyed by index, and those leftovers are
                // dropped at the player's feet.
                player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                continue;
            }
            // The donor lore goes only on the clone, so a stack handed back after a refusal is the
            // original one, without the lore.
            ItemStack clone = item.clone();
            ItemMeta meta = clone.getItemMeta();
            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            lore.add(ChatColor.GRAY + "Donated by: " + ChatColor.AQUA + player.getName());
            meta.setLore(lore);
            clone.setItemMeta(meta);
            if (plugin.getItemStorage().addItem(player, clone)) {
                given = true;
                // The count uses the stack's amount, not one per stack: five cobblestone add 5 to
                // ItemsGiven.
                plugin.getPlayerDataManager().addItemsGiven(player.getUniqueId(), item.getAmount());
            } else {
                full = true;
                player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            }
        }
        // The messages follow the loop in a fixed order: given, then blacklisted, then full.
        if (given) player.sendMessage(plugin.getMessage("item_given"));
        if (blacklisted) player.sendMessage(plugin.getMessage("item_blacklisted"));
        if (full) player.sendMessage(plugin.getMessage("charity_full"));
    }
}
