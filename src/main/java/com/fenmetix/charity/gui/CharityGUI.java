/*
 * Builds and drives the main charity inventory. openMainGUI pages the stored donated items into
 * slots 0 to 44, fills the gaps with blank glass panes, and places the arrow, stats,
 * donation-chest and book controls in the bottom row. handleClick recognises the view by its
 * configured title and turns clicks into page changes, opening the drop-off GUI, claims, and
 * reclaims by the owner. Both methods share the static pageMap: handleClick updates it and then
 * calls openMainGUI to redraw. They also share lastClaimAction, which holds each player's last
 * claim time for the cooldown. A claim or reclaim maps the clicked slot through the current page
 * to a storage entry and redraws instead if the shown stack no longer matches that entry.
 */
package com.fenmetix.charity.gui;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.data.ItemStorage;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * CharityGUI - Handles the main Charity Items GUI.
 *
 * This GUI displays all donated items, navigation, stats, and donation chest.
 * Handles pagination, lore, and drop-off chest access.
 */
public class CharityGUI {

    // Size of the main GUI (6 rows)
    private static final int SIZE = 54;
    // Number of items per page
    private static final int ITEMS_PER_PAGE = 45;
    // Tracks last claim action for cooldown enforcement
    private static final Map<UUID, Long> lastClaimAction = new HashMap<>();

    /**
     * Opens the main Charity GUI for a player.
     * Shows items, navigation, stats, and drop-off chest.
     */
    public static void openMainGUI(Player player, Charity plugin) {
        // The stored page is clamped against the current item count, so a page past the end falls
        // back to the last page, and with 0 items maxPage is still 1. Example: 91 items give
        // ceil(91/45) = 3 pages.
        List<ItemStorage.CharityItem> items = plugin.getItemStorage().getAllItems();
        int page = pageMap.getOrDefault(player.getUniqueId(), 1);
        int maxPage = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));
        if (page < 1) page = 1;
        if (page > maxPage) page = maxPage;
        // The clamped value is written back so that handleClick works from the page actually
        // shown.
        pageMap.put(player.getUniqueId(), page);

        FileConfiguration messages = plugin.getMessages();
        // handleClick rebuilds this title from the same key and default and compares it with the
        // view title, so both places must stay in step.
        String guiTitle = ChatColor.translateAlternateColorCodes('&', messages.getString("gui.title", "§3§lCharity Items"));
        Inventory inv = Bukkit.createInventory(null, SIZE, guiTitle);

        // Fill with items for this page
        int start = (page - 1) * ITEMS_PER_PAGE;
        // Example with 91 items: page 2 shows indexes 45 to 89 in slots 0 to 44, and page 3 shows
        // only index 90, in slot 0.
        int end = Math.min(start + ITEMS_PER_PAGE, items.size());
        int slot = 0;
        for (int i = start; i < end && slot < ITEMS_PER_PAGE; i++, slot++) {
            inv.setItem(slot, items.get(i).getItem());
        }

        // Fill all empty slots with gray glass panes
        for (int i = 0; i < SIZE; i++) {
            // This runs before the controls are placed, so every empty slot, including the bottom
            // row, first gets a pane and the buttons below overwrite theirs. The blank name hides
            // the pane's default tooltip title.
            if (inv.getItem(i) == null || inv.getItem(i).getType() == Material.AIR) {
                ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
                ItemMeta meta = pane.getItemMeta();
                meta.setDisplayName(" ");
                pane.setItemMeta(meta);
                inv.setItem(i, pane);
            }
        }

        // Navigation buttons: Previous (slot 45), Next (slot 53)
        if (page > 1) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta meta = prev.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("gui.previous_page", "&ePrevious Page")));
            prev.setItemMeta(meta);
            inv.setItem(45, prev);
        }
        if (page < maxPage) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta meta = next.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("gui.next_page", "&eNext Page")));
            next.setItemMeta(meta);
            inv.setItem(53, next);
        }

        // Stats item (slot 50) with lore from the messages config
        int itemsGiven = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("ItemsGiven", 0);
        int itemsTaken = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("ItemsTaken", 0);
        int pointsGiven = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("PointsGiven", 0);
        int pointsTaken = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId()).getInt("PointsTaken", 0);
        if (messages.getBoolean("gui.show_stats", true)) {
            ItemStack stats = new ItemStack(Material.PAPER);
            ItemMeta meta = stats.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("gui.stats_item_name", "&6Stats")));
            // Placeholders in each lore line are replaced before colour codes are translated. An
            // empty or missing list leaves the stats paper without lore lines.
            List<String> statsLoreRaw = messages.getStringList("gui.stats_item_lore");
            List<String> statsLore = new ArrayList<>();
            for (String line : statsLoreRaw) {
                statsLore.add(ChatColor.translateAlternateColorCodes('&', line
                    .replace("{pointsGiven}", String.valueOf(pointsGiven))
                    .replace("{pointsTaken}", String.valueOf(pointsTaken))
                    .replace("{itemsGiven}", String.valueOf(itemsGiven))
                    .replace("{itemsTaken}", String.valueOf(itemsTaken))
                    .replace("{page}", String.valueOf(page))
                    .replace("{maxPage}", String.valueOf(maxPage))));
            }
            meta.setLore(statsLore);
            stats.setItemMeta(meta);
            inv.setItem(50, stats);
        }

        // Donation chest (slot 49)
        ItemStack chest = new ItemStack(Material.CHEST);
        ItemMeta chestMeta = chest.getItemMeta();
        // The chest's name and lore are fixed text here rather than values read from messages.
        chestMeta.setDisplayName(ChatColor.GOLD + "Donate Items");
        chestMeta.setLore(Arrays.asList(ChatColor.YELLOW + "Click to open the drop-off chest!", ChatColor.GRAY + "Drag and drop items here to donate."));
        chest.setItemMeta(chestMeta);
        inv.setItem(49, chest);

        // How-to book (slot 48)
        if (messages.getBoolean("gui.show_how_to_book", true)) {
            ItemStack book = new ItemStack(Material.BOOK);
            ItemMeta bookMeta = book.getItemMeta();
            bookMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', messages.getString("gui.how_to_book_name", "&dHow to Use")));
            List<String> bookLoreRaw = messages.getStringList("gui.how_to_book_lore");
            List<String> bookLore = new ArrayList<>();
            for (String line : bookLoreRaw) {
                bookLore.add(ChatColor.translateAlternateColorCodes('&', line));
            }
            // When no lore is configured, a single reset line is added so the book still carries
            // one lore line.
            if (bookLore.isEmpty()) {
                bookLore.add(ChatColor.RESET + "");
            }
            bookMeta.setLore(bookLore);
            book.setItemMeta(bookMeta);
            inv.setItem(48, book);
        }

        player.openInventory(inv);
    }

    /**
     * Handles clicks inside the main Charity GUI.
     * Manages pagination, chest, item claim and reclaim.
     */
    public static void handleClick(InventoryClickEvent event, Charity plugin) {
        // Only clicks by players are handled, and clicks in any view with a different title are
        // left alone. Every click in this GUI is cancelled, so nothing can be moved out of it
        // directly.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        FileConfiguration messages = plugin.getMessages();
        String guiTitle = ChatColor.translateAlternateColorCodes('&', messages.getString("gui.title", "§3§lCharity Items"));
        if (!event.getView().getTitle().equals(guiTitle)) return;
        event.setCancelled(true);
        // Raw slots 0 to 53 are this inventory. Higher values point into the player's own
        // inventory and are dropped by the range check below.
        int slot = event.getRawSlot();
        // Page and item list are re-read on every click, so the entry at the computed index is
        // checked below against the stack that was displayed.
        int page = pageMap.getOrDefault(player.getUniqueId(), 1);
        List<ItemStorage.CharityItem> items = plugin.getItemStorage().getAllItems();
        int maxPage = Math.max(1, (int) Math.ceil(items.size() / (double) ITEMS_PER_PAGE));

        // Handle navigation
        if (slot == 45 && page > 1) {
            pageMap.put(player.getUniqueId(), page - 1);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            openMainGUI(player, plugin);
            return;
        }
        if (slot == 53 && page < maxPage) {
            pageMap.put(player.getUniqueId(), page + 1);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            openMainGUI(player, plugin);
            return;
        }
        // Chest at slot 49 opens drop-off GUI
        if (slot == 49) {
            player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1f, 1f);
            CharityDropoffGUI.open(player, plugin);
            return;
        }
        // Only process clicks in the main area
        if (slot < 0 || slot >= ITEMS_PER_PAGE) return;
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir() || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) return;
        ItemStorage storage = plugin.getItemStorage();
        // Example: slot 3 on page 2 maps to index 45 + 3 = 48.
        int itemIndex = (page - 1) * ITEMS_PER_PAGE + slot;
        if (itemIndex < 0 || itemIndex >= items.size()) return;
        ItemStorage.CharityItem charityItem = items.get(itemIndex);
        if (charityItem == null) return;
        // Storage changed since the GUI was drawn: redraw it rather than take another entry.
        if (!clicked.equals(charityItem.getItem())) {
            openMainGUI(player, plugin);
            return;
        }

        // Left click: Claim item (with cooldown and daily limit checks)
        if (event.isLeftClick()) {
            // The cooldown is settings.actionCooldown in seconds (default 10), converted to
            // milliseconds. A player's first claim is measured against time 0. Example: with a 10
            // s cooldown, a retry 4000 ms after the last claim is refused with the wait message.
            long now = System.currentTimeMillis();
            long cooldownMillis = plugin.getConfig().getInt("settings.actionCooldown", 10) * 1000L;
            UUID uuid = player.getUniqueId();
            if (!lastClaimAction.containsKey(uuid)) lastClaimAction.put(uuid, 0L);
            if (now - lastClaimAction.get(uuid) < cooldownMillis) {
                player.sendMessage(plugin.getMessage("wait_action_cooldown"));
                if (plugin.getConfig().getBoolean("settings.enableSounds", true)) {
                    String soundName = plugin.getConfig().getString("sounds.claim_denied", "BLOCK_NOTE_BLOCK_BASS");
                    if (soundName != null && !"none".equalsIgnoreCase(soundName)) {
                        try {
                            player.playSound(player.getLocation(), Sound.valueOf(soundName), 1.0f, 1.0f);
                        } catch (IllegalArgumentException e) {
                            plugin.getLogger().warning("[Charity] Invalid Sound for sounds.claim_denied: " + soundName);
                        }
                    }
                }
                return;
            }
            // Claim limit logic
            FileConfiguration playerConfig = plugin.getPlayerDataManager().getPlayerConfig(player.getUniqueId());
            // The daily count restarts when the stored date differs from today's ISO date in the
            // server's default zone. A limit of 0 or less disables the limit. Example: with a
            // limit of 5 and dailyClaims at 5, a claim on the same date is refused, while on a new
            // date counting starts from 0.
            String today = LocalDate.now().toString();
            String lastClaimDate = playerConfig.getString("lastClaimDate", null);
            int dailyClaims = playerConfig.getInt("dailyClaims", 0);
            int dailyLimit = plugin.getConfig().getInt("settings.dailyClaimLimit", 5);
            if (lastClaimDate == null || !lastClaimDate.equals(today)) {
                dailyClaims = 0;
            }
            if (dailyLimit > 0 && dailyClaims >= dailyLimit) {
                player.sendMessage(plugin.getMessage("claim_limit_reached"));
                if (plugin.getConfig().getBoolean("settings.enableSounds", true)) {
                    String soundName = plugin.getConfig().getString("sounds.claim_denied", "BLOCK_NOTE_BLOCK_BASS");
                    if (soundName != null && !"none".equalsIgnoreCase(soundName)) {
                        try {
                            player.playSound(player.getLocation(), Sound.valueOf(soundName), 1.0f, 1.0f);
                        } catch (IllegalArgumentException e) {
                            plugin.getLogger().warning("[Charity] Invalid Sound for sounds.claim_denied: " + soundName);
                        }
                    }
                }
                return;
            }
            // Prevent donors from claiming their own items
            if (charityItem.getOwner().equalsIgnoreCase(player.getName())) {
                player.sendMessage(plugin.getMessage("not_your_item"));
                if (plugin.getConfig().getBoolean("settings.enableSounds", true)) {
                    String soundName = plugin.getConfig().getString("sounds.claim_denied", "BLOCK_NOTE_BLOCK_BASS");
                    if (soundName != null && !"none".equalsIgnoreCase(soundName)) {
                        try {
                            player.playSound(player.getLocation(), Sound.valueOf(soundName), 1.0f, 1.0f);
                        } catch (IllegalArgumentException e) {
                            plugin.getLogger().warning("[Charity] Invalid Sound for sounds.claim_denied: " + soundName);
                        }
                    }
                }
                return;
            }
            // Calculate points to return to donor
            int amount = charityItem.getItem().getAmount();
            String materialName = charityItem.getItem().getType().name();
            int pointsPer = plugin.getConfig().getInt("worth." + materialName, plugin.getConfig().getInt("basePointsPerUnit", 1));
            int pointsToGive = pointsPer * amount;
            String pointsKeyword = plugin.getConfig().getString("pointsKeyword", "Karma");
            String donorName = charityItem.getOwner();
            Player donor = Bukkit.getPlayerExact(donorName);
            // The donor is credited only when online at this moment; an offline donor receives
            // nothing for this claim.
            if (donor != null && donor.isOnline()) {
                plugin.getPlayerDataManager().addPoints(donor.getUniqueId(), pointsToGive);
                plugin.getPlayerDataManager().addPointsGiven(donor.getUniqueId(), pointsToGive);
                donor.sendMessage(ChatColor.GREEN + "You received " + pointsToGive + " " + pointsKeyword + " from Charity!");
            }
            // Remove item from storage and give to claimer
            storage.claimItem(player, charityItem);
            lastClaimAction.put(uuid, now);
            // Update claim limit data
            playerConfig.set("lastClaimDate", today);
            playerConfig.set("dailyClaims", dailyClaims + 1);
            // The updated claim fields are written straight to playerdata/<uuid>.yml, and a failed
            // write is ignored without any message.
            try { playerConfig.save(new File(plugin.getDataFolder(), "playerdata/" + player.getUniqueId() + ".yml")); } catch (IOException ignored) {}
            // %item% is filled with the enum name of the clicked stack's material.
            player.sendMessage(plugin.getMessage("claim_success").replace("%item%", clicked.getType().name()));
            // Play sound for item claimed
            if (plugin.getConfig().getBoolean("settings.enableSounds", true)) {
                String soundName = plugin.getConfig().getString("sounds.item_claimed", "ENTITY_PLAYER_LEVELUP");
                if (soundName != null && !"none".equalsIgnoreCase(soundName)) {
                    try {
                        player.playSound(player.getLocation(), Sound.valueOf(soundName), 1.0f, 1.0f);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("[Charity] Invalid Sound for sounds.item_claimed: " + soundName);
                    }
                }
            }
            player.closeInventory();
        }
        // Right click: Reclaim your own item (with point penalty)
        if (event.isRightClick()) {
            // Only the donor, matched by name, can reclaim; a right click by anyone else does
            // nothing.
            if (!charityItem.getOwner().equalsIgnoreCase(player.getName())) return;
            // Calculate points to deduct for reclaim
            int amount = charityItem.getItem().getAmount();
            String materialName = charityItem.getItem().getType().name();
            // Unlike the claim path, the base worth here falls back directly to 1 without
            // consulting basePointsPerUnit. Example: 10 units worth 3 cost (3 + 5) * 10 = 80
            // points.
            int baseWorth = plugin.getConfig().getInt("worth." + materialName, 1);
            int reclaimPerUnit = baseWorth + 5; // 5 point penalty per item
            int pointsToDeduct = reclaimPerUnit * amount;
            String pointsKeyword = plugin.getConfig().getString("pointsKeyword", "Karma");
            int currentPoints = plugin.getPlayerDataManager().getPoints(player.getUniqueId());
            // When the balance is below the cost, the reclaim is refused and nothing changes.
            if (currentPoints < pointsToDeduct) {
                player.sendMessage(ChatColor.RED + "You need " + pointsToDeduct + " " + pointsKeyword + " to reclaim this item.");
                return;
            }
            // Remove item and apply penalty
            storage.reclaimItem(player, charityItem);
            plugin.getPlayerDataManager().addPoints(player.getUniqueId(), -pointsToDeduct);
            plugin.getPlayerDataManager().addPointsTaken(player.getUniqueId(), pointsToDeduct);
            plugin.getPlayerDataManager().addItemsTaken(player.getUniqueId(), amount);
            // The material is shown in lower case with underscores as spaces; for example, OAK_LOG
            // becomes "oak log".
            player.sendMessage(ChatColor.RED + "You lost " + pointsToDeduct + " " + pointsKeyword + " for reclaiming your " + amount + "x " + materialName.toLowerCase().replace('_', ' ') + " (" + baseWorth + " worth + 5 reclaim fee per item)." );
            // Play sound for item reclaimed
            if (plugin.getConfig().getBoolean("settings.enableSounds", true)) {
                String soundName = plugin.getConfig().getString("sounds.item_reclaimed", "BLOCK_NOTE_BLOCK_PLING");
                if (soundName != null && !"none".equalsIgnoreCase(soundName)) {
                    try {
                        player.playSound(player.getLocation(), Sound.valueOf(soundName), 1.0f, 1.0f);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("[Charity] Invalid Sound for sounds.item_reclaimed: " + soundName);
                    }
                }
            }
            player.closeInventory();
        }
    }

    // Map to track player page numbers (UUID -> page)
    public static final Map<UUID, Integer> pageMap = new HashMap<>();
}
