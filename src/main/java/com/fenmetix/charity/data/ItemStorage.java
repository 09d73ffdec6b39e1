/*
 * Keeps donated items as an in-memory list of serialized entries, backed by items.yml in the
 * plugin data folder. The list is loaded once in the constructor. addItem, claimItem and
 * removeExpired save the whole file after they change the list. Donations are tagged with a
 * persistent-data byte, and an item that already carries the tag is refused. Claims decode the
 * stored stack and give it back to the player, and removal matches entries by object identity, so
 * callers pass instances obtained from this class.
 */
package com.fenmetix.charity.data;

import com.fenmetix.charity.Charity;
import com.fenmetix.charity.util.ItemSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.yaml.snakeyaml.Yaml;

public class ItemStorage {
    /**
     * Insertion order is kept, and lookups and merges scan from the front.
     */
    private final List<CharityItem> items = new ArrayList<>();
    private final File file;
    private final Yaml yaml;

    public ItemStorage() {
        this.file = new File(Charity.getInstance().getDataFolder(), "items.yml");
        this.yaml = new Yaml();
        load();
    }

    // Merges into existing similar stacks up to stack size, then splits the rest into new stacks
    public boolean addItem(Player owner, ItemStack item) {
        Charity charity = Charity.getInstance();
        int max = charity.getConfig().getInt("settings.maxItems", 90);

        // The cap counts entries (stacks), not items; at the cap nothing is accepted.
        if (items.size() >= max) return false;

        // Prevent re-donating items that originated from charity (PDC tag)
        NamespacedKey key = new NamespacedKey(Charity.getInstance(), "charity_donated");
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE)) {
            return false;
        }
        // Tag the new item so it can't be claimed and re-donated later
        if (meta != null) {
            meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }

        int remaining = item.getAmount();
        boolean changed = false;

        for (int idx = 0; idx < items.size() && remaining > 0; idx++) {
            CharityItem ci = items.get(idx);
            // Example: donating 40 when a similar stored stack holds 50 of 64 moves 14 into that
            // stack, leaving 26 for the loop below, which stores them as a new entry.
            if (ItemSerializer.isSimilar(item, ci.getBase64())) {
                ItemStack existing = ItemSerializer.fromBase64(ci.getBase64());
                if (existing != null) {
                    int maxStack = existing.getMaxStackSize();
                    int space = maxStack - existing.getAmount();
                    if (space > 0) {
                        int toMove = Math.min(space, remaining);
                        existing.setAmount(existing.getAmount() + toMove);
                        remaining -= toMove;
                        // Entries are immutable, so a merged stack replaces the old entry with a
                        // new one that keeps the same uuid, owner and added time.
                        CharityItem updated = new CharityItem(ci.getUuid(), ci.getOwner(), ItemSerializer.toBase64(existing), ci.getAdded());
                        items.set(idx, updated);
                        changed = true;
                    }
                }
            }
        }

        while (remaining > 0) {
            ItemStack clone = item.clone();
            int maxStack = clone.getMaxStackSize();
            // Leftovers are cut into stacks of at most the item's max stack size; for example, 130
            // of a 64-size item becomes 64, 64 and 2.
            int toStore = Math.min(maxStack, remaining);
            clone.setAmount(toStore);
            remaining -= toStore;
            String base64 = ItemSerializer.toBase64(clone);
            items.add(new CharityItem(UUID.randomUUID().toString(), owner.getName(), base64, Instant.now()));
            changed = true;
            // Once the cap is reached with items still left, storing stops and that remainder is
            // not kept; the method still returns true because something was stored.
            if (items.size() >= max && remaining > 0) break;
        }

        if (changed) save();
        return changed;
    }

    public boolean claimItem(Player player, CharityItem charityItem) {
        // List.remove uses equals, which CharityItem does not override, so only the instance held
        // in the list is removed. Instances from getAllItems or getItems are those same instances.
        boolean removed = items.remove(charityItem);
        if (removed) {
            // Make sure the claimed item carries the donation tag
            ItemStack stack = ItemSerializer.fromBase64(charityItem.getBase64());
            try {
                NamespacedKey key = new NamespacedKey(Charity.getInstance(), "charity_donated");
                if (stack != null) {
                    ItemMeta sm = stack.getItemMeta();
                    if (sm != null && !sm.getPersistentDataContainer().has(key, PersistentDataType.BYTE)) {
                        sm.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
                        stack.setItemMeta(sm);
                    }
                }
            } catch (Throwable ignored) {}
            // addItem returns what does not fit; that overflow is dropped at the player's feet.
            if (stack != null) player.getInventory().addItem(stack).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            save();
        }
        return removed;
    }

    public boolean reclaimItem(Player player, CharityItem charityItem) {
        return claimItem(player, charityItem);
    }

    /**
     * Returns the first entry in list order whose stored item is similar to the given stack, or
     * null when none is.
     */
    public CharityItem findByItem(ItemStack stack) {
        for (CharityItem ci : items) {
            if (ItemSerializer.isSimilar(stack, ci.getBase64())) return ci;
        }
        return null;
    }

    public void removeExpired(int expiryDays) {
        Iterator<CharityItem> iter = items.iterator();
        Instant now = Instant.now();
        boolean changed = false;
        while (iter.hasNext()) {
            CharityItem ci = iter.next();
            // Example: with expiryDays 7 the cutoff is now minus 604800 seconds. An entry added 8
            // days ago is removed, while one added exactly at the cutoff stays, because isAfter is
            // strict.
            if (now.minusSeconds(86400L * expiryDays).isAfter(ci.getAdded())) {
                iter.remove();
                changed = true;
            }
        }
        if (changed) save();
    }

    /**
     * This is a read-only live view, so it reflects later changes to the list.
     */
    public List<CharityItem> getAllItems() { return Collections.unmodifiableList(items); }

    public void load() {
        // The list is cleared first. An entry that fails to parse is skipped, and a file that can't
        // be read in full is copied to items.yml.broken, since the next save rewrites it.
        items.clear();
        if (!file.exists()) return;
        boolean unreadable = false;
        try (InputStream is = new FileInputStream(file)) {
            Map<String, Object> root = yaml.load(is);
            // A missing items key leaves the list empty without marking the file as unreadable.
            List<Map<String, Object>> itemList = (List<Map<String, Object>>) root.get("items");
            if (itemList != null) {
                for (Map<String, Object> m : itemList) {
                    try {
                        // fromMap throws on a missing or malformed added timestamp; that marks the
                        // file as unreadable but still keeps the other entries.
                        items.add(CharityItem.fromMap(m));
                    } catch (RuntimeException e) {
                        unreadable = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            unreadable = true;
        }
        if (unreadable) {
            try { Files.copy(file.toPath(), new File(file.getPath() + ".broken").toPath(), StandardCopyOption.REPLACE_EXISTING); } catch (IOException e) { e.printStackTrace(); }
            Charity.getInstance().getLogger().warning("Part of items.yml could not be read; the file is kept as items.yml.broken");
        }
    }

    /**
     * Rewrites the whole file from the list. An IOException is only printed, and the in-memory
     * list stays the current state.
     */
    public void save() {
        List<Map<String, Object>> itemList = new ArrayList<>();
        for (CharityItem ci : items) {
            itemList.add(ci.toMap());
        }
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("items", itemList);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            yaml.dump(root, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An immutable record of one stored stack: an id string, the donor's name, the serialized
     * item, and the time it was added.
     */
    public static class CharityItem {
        private final String uuid;
        private final String owner;
        private final String base64;
        private final Instant added;

        public CharityItem(String uuid, String owner, String base64, Instant added) {
            this.uuid = uuid;
            this.owner = owner;
            this.base64 = base64;
            this.added = added;
        }
        public String getUuid() { return uuid; }
        public String getOwner() { return owner; }
        public String getBase64() { return base64; }
        public Instant getAdded() { return added; }
        public Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("uuid", uuid);
            map.put("owner", owner);
            map.put("base64", base64);
            // The time is stored as Instant.toString text, so fromMap can read it back with
            // Instant.parse.
            map.put("added", added.toString());
            return map;
        }
        public static CharityItem fromMap(Map<String, Object> map) {
            return new CharityItem(
                    (String) map.get("uuid"),
                    (String) map.get("owner"),
                    (String) map.get("base64"),
                    Instant.parse((String) map.get("added"))
            );
        }
        public ItemStack getItem() {
            return ItemSerializer.fromBase64(base64);
        }
    }

    /**
     * Returns a snapshot copy of the list; the CharityItem instances inside are the same ones, so
     * they can be passed to claimItem.
     */
    public List<CharityItem> getItems() {
        return new ArrayList<>(items);
    }
}
