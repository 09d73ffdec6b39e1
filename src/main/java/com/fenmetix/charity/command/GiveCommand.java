/*
 * Handles /ch give: after the player, permission and cooldown checks it takes the main-hand item,
 * refuses blacklisted materials, adds a "Donated by" lore line to a copy and offers that copy to
 * ItemStorage. Only when storage accepts it does the code clear the hand, start the cooldown, add
 * the stack size to the player's items-given total and broadcast an optional announcement.
 * Cooldown times live in a static map, shared across calls even though CharityCommand creates a
 * new GiveCommand each time.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.data.ItemStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GiveCommand {
    // Cooldown storage: UUID -> last give time
    private static final Map<UUID, Long> lastGive = new HashMap<>();

    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can give items to Charity.");
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("charity.use")) {
            player.sendMessage(plugin.getMessage("no_permission"));
            return true;
        }
        // Cooldown check
        int cooldown = plugin.getConfig().getInt("settings.actionCooldown", 10);
        long now = System.currentTimeMillis();
        long last = lastGive.getOrDefault(player.getUniqueId(), 0L);
        // Example: cooldown 10, last 1,000,000 and now 1,004,500 gives 1,004,500 < 1,010,000, so
        // the give is refused and wait = 5,500 / 1000 = 5 seconds, integer division dropping the
        // half second. A cooldown of 0 never blocks.
        if (now < last + (cooldown * 1000)) {
            long wait = ((last + (cooldown * 1000)) - now) / 1000;
            String cooldownMsg = plugin.getMessages().getString("cooldown");
            if (cooldownMsg == null) {
                cooldownMsg = ChatColor.RED + "Please wait " + wait + " seconds before giving again.";
            } else {
                // Only the configured text gets {seconds} replaced and color codes translated; the
                // built-in fallback is used when messages.yml has no cooldown key.
                cooldownMsg = ChatColor.translateAlternateColorCodes('&', cooldownMsg.replace("{seconds}", String.valueOf(wait)));
            }
            player.sendMessage(cooldownMsg);
            return true;
        }
        ItemStack inHand = player.getInventory().getItemInMainHand();
        if (inHand == null || inHand.getType().isAir()) {
            player.sendMessage(plugin.getMessage("no_item"));
            return true;
        }
        // Always check blacklist and inform user if blacklisted
        List<String> blacklist = plugin.getConfig().getStringList("blacklist");
        // Matches the Material enum name exactly, for example "DIAMOND_SWORD"; entries in other
        // casing or spelling do not match.
        if (blacklist.contains(inHand.getType().name())) {
            player.sendMessage(plugin.getMessage("item_blacklisted"));
            // Play claim_denied sound if enabled
            if (plugin.getConfig().getBoolean("settings.enableSounds", true)) {
                String soundName = plugin.getConfig().getString("sounds.claim_denied", "BLOCK_NOTE_BLOCK_BASS");
                // A sound name of "none" skips only the sound; the blacklist message has already
                // been sent and no cooldown is started.
                if (soundName == null || "none".equalsIgnoreCase(soundName)) {
                    return true;
                }
                try {
                    Sound sound = Sound.valueOf(soundName);
                    player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("[Charity] Invalid Sound for sounds.claim_denied: " + soundName);
                }
            }
            return true;
        }
        // Lore is added to a copy so the held item stays untouched if the storage rejects the
        // donation.
        ItemStack clone = inHand.clone();
        ItemMeta meta = clone.getItemMeta();
        List<String> lore = meta != null && meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(ChatColor.GRAY + "Donated by: " + ChatColor.AQUA + player.getName());
        // When the item has no meta, the lore line cannot be attached and the copy is stored
        // without it.
        if (meta != null) {
            meta.setLore(lore);
            clone.setItemMeta(meta);
        }
        ItemStorage storage = plugin.getItemStorage();
        boolean success = storage.addItem(player, clone);
        if (success) {
            // The cooldown starts only after a successful add, so a refusal because the storage is
            // full leaves the player free to try again at once.
            lastGive.put(player.getUniqueId(), now);
            player.getInventory().setItemInMainHand(null);
            player.sendMessage(plugin.getMessage("item_given"));
            // Track items given
            plugin.getPlayerDataManager().addItemsGiven(player.getUniqueId(), inHand.getAmount());

            // Get a friendly item name
            String itemName;
            // A custom display name is used verbatim, color codes included; otherwise the material
            // name is prettified, so "DIAMOND_SWORD" becomes "Diamond Sword".
            if (clone.hasItemMeta() && clone.getItemMeta().hasDisplayName()) {
                itemName = clone.getItemMeta().getDisplayName();
            } else {
                itemName = clone.getType().name().replace("_", " ");
                itemName = capitalizeWords(itemName);
            }
            // Announce to server
            String announceMsgRaw = plugin.getMessages().getString("announce_item_given", "");
            // With the empty-string default, a missing or blank announce_item_given entry means no
            // broadcast. This message uses %player% and %item% placeholders, unlike the {seconds}
            // placeholder in the cooldown message.
            if (announceMsgRaw != null && !announceMsgRaw.trim().isEmpty()) {
                // Replace the %player% and %item% placeholders
                String announceMsg = announceMsgRaw.replace("%player%", player.getName()).replace("%item%", itemName);
                Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', announceMsg));
            }
        } else {
            player.sendMessage(plugin.getMessage("charity_full"));
        }
        return true;
    }

    // Utility to capitalize words
    private static String capitalizeWords(String str) {
        String[] words = str.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (word.length() > 0) {
                sb.append(Character.toUpperCase(word.charAt(0)))
                  .append(word.substring(1).toLowerCase())
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }
}
