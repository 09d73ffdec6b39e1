/*
 * Tests /ch give. The main-hand stack should move into storage with donor lore, merge with an
 * earlier similar donation, and survive a restart. An unreadable items.yml entry should be
 * skipped, with the original text kept as items.yml.broken. The cooldown, an empty hand, the
 * blacklist and maxItems should each refuse a donation and leave the hand as it was.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetix.charity.data.ItemStorage;
import com.fenmetix.charity.util.ItemSerializer;

import java.nio.file.Files;
import java.time.Instant;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class GiveTest extends ServerTest {
    @Test
    void giveStoresTheHandWithDonorLoreAndSurvivesARestart() throws Exception {
        start("settings:\n  actionCooldown: 0");
        StandinPlayer alice = donor("alice", Material.DIAMOND, 16);
        // Once the donation is accepted, the main hand is empty.
        assertTrue(alice.getInventory().getItemInMainHand().getType().isAir());
        assertTrue(told(alice).contains("Your item was donated"));
        assertTrue(told(alice).contains("alice donated Diamond to Charity!"));
        // The second diamond stack matches the first in type and lore, so it joins it: 16 + 10 =
        // 26 in one entry.
        donor("alice", Material.DIAMOND, 10);

        restart();
        List<ItemStorage.CharityItem> items = plugin.getItemStorage().getItems();
        assertEquals(1, items.size());
        assertEquals("alice", items.get(0).getOwner());
        ItemStack stored = items.get(0).getItem();
        assertEquals(Material.DIAMOND, stored.getType());
        assertEquals(26, stored.getAmount());
        // Although alice donated twice, the lore holds a single donor line.
        assertEquals(List.of("§7Donated by: §balice"), stored.getItemMeta().getLore());
        // ItemsGiven counts items, not stacks: 16 + 10 = 26.
        assertEquals(26, playerData(alice).getInt("ItemsGiven", 0));
    }

    @Test
    void storageSkipsAnEntryItCannotReadAndKeepsTheFile() throws Exception {
        String item = ItemSerializer.toBase64(new ItemStack(Material.DIRT));
        // The first entry's added value is not an instant, so it cannot be read, while bob's entry
        // is valid.
        String file = "items:\n- {uuid: a, owner: alice, base64: '" + item + "', added: 'yesterday'}\n"
                + "- {uuid: b, owner: bob, base64: '" + item + "', added: '" + Instant.now() + "'}\n";
        Files.createDirectories(data("").toPath());
        Files.writeString(data("items.yml").toPath(), file);
        start("settings:\n  actionCooldown: 0");
        assertEquals("bob", plugin.getItemStorage().getItems().get(0).getOwner());
        // After carol's donation, storage should hold bob's entry and hers, and the unchanged
        // original file should be in items.yml.broken.
        donor("carol", Material.DIAMOND, 1);
        assertEquals(2, plugin.getItemStorage().getItems().size());
        assertEquals(file, Files.readString(data("items.yml.broken").toPath()));
    }

    @Test
    void giveRefusesCooldownEmptyHandBlacklistAndFullStorage() throws Exception {
        // The default cooldown of 10 seconds stays on here, and maxItems 1 leaves room for alice's
        // diamond only.
        start("settings:\n  maxItems: 1");
        StandinPlayer alice = donor("alice", Material.DIAMOND, 1);
        donor("alice", Material.EMERALD, 1);
        // Both 9 and 10 are accepted, because the remaining time depends on how much time passed
        // between the two gives.
        assertTrue(told(alice).contains("Please wait 9 seconds") || told(alice).contains("Please wait 10 seconds"));

        StandinPlayer bob = server.join("bob", false);
        server.dispatch(bob, "/ch give");
        assertTrue(told(bob).endsWith("Hold the item you want to donate in your main hand."));
        // bob is not held back by the cooldown that alice started, so the cooldown is kept per
        // player.
        donor("bob", Material.BEDROCK, 1);
        assertTrue(told(bob).endsWith("This item can't be donated."));
        // The blacklist refusal plays exactly one sound, the bass note.
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_BASS), bob.sounds);
        assertEquals(Material.BEDROCK, bob.getInventory().getItemInMainHand().getType());
        // Storage already holds alice's diamond and maxItems is 1, so the emerald is refused as
        // full and stays in bob's hand.
        donor("bob", Material.EMERALD, 1);
        assertTrue(told(bob).endsWith("Charity is full right now, try again later."));
        assertEquals(Material.EMERALD, bob.getInventory().getItemInMainHand().getType());
        assertEquals(1, plugin.getItemStorage().getItems().size());
    }
}
