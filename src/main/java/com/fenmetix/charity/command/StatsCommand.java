/*
 * Builds an admin summary of the item storage: the counts of stacks, items and donors, the top
 * donor, the most common material, the total configured worth, the storage file size, and the
 * oldest and newest entry times. It works on a copy of the stored list, decodes each entry once,
 * and sends the lines to the sender in a fixed order. Entries whose data fails to decode still
 * count as stacks and owners, but add nothing to the item, material or worth totals.
 */
package com.fenmetix.charity.command;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.data.ItemStorage;
import com.fenmetix.charity.util.ItemSerializer;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Admin overview of the stored charity items.
 */
public class StatsCommand {
    /**
     * Timestamps are shown in the server's default time zone with second precision.
     */
    private static final DateTimeFormatter TS_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneId.systemDefault());

    public boolean execute(CommandSender sender, String[] args, Charity plugin) {
        if (!sender.hasPermission("charity.admin")) {
            sender.sendMessage(plugin.getMessage("no_permission"));
            return true;
        }

        ItemStorage storage = plugin.getItemStorage();
        // getItems returns a copy, so the storage list can change without affecting this loop.
        List<ItemStorage.CharityItem> items = storage.getItems();

        int totalStacks = items.size();
        int totalItems = 0;
        Set<String> owners = new HashSet<>();
        Map<String, Integer> ownerCount = new HashMap<>();
        Map<Material, Integer> materialCount = new HashMap<>();
        int totalWorth = 0;
        Instant oldest = null;
        Instant newest = null;

        for (ItemStorage.CharityItem ci : items) {
            owners.add(ci.getOwner());
            // This counts entries (stacks) per owner name, not items; a donor with two stacks of
            // 64 scores 2.
            ownerCount.put(ci.getOwner(), ownerCount.getOrDefault(ci.getOwner(), 0) + 1);

            // Empty storage leaves both values null, which is the condition the timestamp branch
            // below checks.
            if (oldest == null || ci.getAdded().isBefore(oldest)) oldest = ci.getAdded();
            if (newest == null || ci.getAdded().isAfter(newest)) newest = ci.getAdded();

            ItemStack stack = ItemSerializer.fromBase64(ci.getBase64());
            if (stack != null) {
                totalItems += stack.getAmount();
                materialCount.put(stack.getType(), materialCount.getOrDefault(stack.getType(), 0) + stack.getAmount());

                // Add worth * amount
                int worth = plugin.getConfig().getInt("worth." + stack.getType().name(), 0);
                totalWorth += worth * stack.getAmount();
            }
        }

        // Most common item
        String topMaterial = "N/A";
        int topMatCount = 0;
        for (Map.Entry<Material, Integer> e : materialCount.entrySet()) {
            // The strict greater-than keeps the first entry seen on a tie, and HashMap iteration
            // order decides which entry that is.
            if (e.getValue() > topMatCount) {
                topMatCount = e.getValue();
                topMaterial = e.getKey().name() + " (" + e.getValue() + ")";
            }
        }

        // Top donor
        String topDonor = "N/A";
        int topCount = 0;
        for (Map.Entry<String, Integer> e : ownerCount.entrySet()) {
            if (e.getValue() > topCount) {
                topCount = e.getValue();
                topDonor = e.getKey() + " (" + e.getValue() + ")";
            }
        }

        // File size
        File file = new File(plugin.getDataFolder(), "items.yml");
        // The size of items.yml is read directly from disk; a missing file is shown as 0 B.
        long bytes = file.exists() ? file.length() : 0;
        String size = humanReadableByteCount(bytes);

        // Output
        sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Charity Statistics:");
        sender.sendMessage(ChatColor.GRAY + "----------------------------------------");
        sender.sendMessage(ChatColor.YELLOW + "Total Stacks: " + ChatColor.WHITE + totalStacks);
        sender.sendMessage(ChatColor.YELLOW + "Total Items: " + ChatColor.WHITE + totalItems);
        sender.sendMessage(ChatColor.YELLOW + "Unique Owners: " + ChatColor.WHITE + owners.size());
        sender.sendMessage(ChatColor.YELLOW + "Storage File Size: " + ChatColor.WHITE + size);
        sender.sendMessage(ChatColor.YELLOW + "Top Donor: " + ChatColor.WHITE + topDonor);
        sender.sendMessage(ChatColor.YELLOW + "Most Common Item: " + ChatColor.WHITE + topMaterial);
        sender.sendMessage(ChatColor.YELLOW + "Total Worth: " + ChatColor.WHITE +
                totalWorth + " " + plugin.getConfig().getString("pointsKeyword", "Karma"));
        // Timestamps
        if (oldest != null && newest != null) {
            sender.sendMessage(ChatColor.YELLOW + "Oldest Item: " + ChatColor.WHITE + TS_FMT.format(oldest));
            sender.sendMessage(ChatColor.YELLOW + "Newest Item: " + ChatColor.WHITE + TS_FMT.format(newest));
        } else {
            sender.sendMessage(ChatColor.YELLOW + "No items currently stored.");
        }
        sender.sendMessage(ChatColor.GRAY + "----------------------------------------");
        return true;
    }

    /**
     * Formats a byte count with a base of 1024. For example, 1536 gives exp 1 (log 1536 / log 1024
     * ≈ 1.06), prefix K, and 1536 / 1024 = "1.5 KB". Values under 1024 are printed as plain bytes,
     * which also keeps exp at least 1 for the charAt(exp-1) lookup.
     */
    private static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        char pre = "KMGTPE".charAt(exp-1);
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }
}
