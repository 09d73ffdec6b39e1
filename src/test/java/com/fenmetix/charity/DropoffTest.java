/*
 * Tests the drop-off chest from end to end. The chest is opened from slot 49 of the main GUI and
 * with /ch chest. Closing it should store accepted stacks, hand blacklisted ones back to the
 * player, and drop them when the player's inventory is full. The test also shows a second
 * cobblestone donation merging into the stored stack.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetix.charity.data.ItemStorage;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class DropoffTest extends ServerTest {
    @Test
    void closingTheChestDonatesItsItemsAndReturnsTheRefused() throws Exception {
        start("");
        StandinPlayer alice = server.join("alice", false);
        server.dispatch(alice, "/ch");
        // Slot 49 of the main GUI is the chest button that opens the drop-off chest.
        alice.click(49, false);
        assertEquals("§6§lCharity Drop-off", alice.getOpenInventory().getTitle());
        alice.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.COBBLESTONE, 5));
        // TNT is expected to be blacklisted by default, so after the close it is back in slot 0 of
        // alice's inventory.
        alice.getOpenInventory().getTopInventory().setItem(1, new ItemStack(Material.TNT, 1));
        alice.closeInventory();

        List<ItemStorage.CharityItem> items = plugin.getItemStorage().getItems();
        assertEquals(1, items.size());
        assertEquals("alice", items.get(0).getOwner());
        assertEquals(5, items.get(0).getItem().getAmount());
        assertEquals(Material.TNT, alice.getInventory().getItem(0).getType());
        assertEquals(5, playerData(alice).getInt("ItemsGiven", 0));
        // Two stacks were handled, yet only one given message and one blacklisted message are
        // expected.
        assertTrue(told(alice).endsWith("Thank you! Your item was donated to Charity.\nCharity » This item can't be donated."));

        server.dispatch(alice, "/ch chest");
        alice.getOpenInventory().getTopInventory().setItem(3, new ItemStack(Material.COBBLESTONE, 2));
        // Dispatching /ch while the chest is open opens another inventory, which closes the chest
        // and donates the 2 cobblestone; they merge with the stored 5 to make 7.
        server.dispatch(alice, "/ch");
        assertEquals(7, plugin.getItemStorage().getItems().get(0).getItem().getAmount());

        server.dispatch(alice, "/ch chest");
        alice.getOpenInventory().getTopInventory().setItem(0, new ItemStack(Material.TNT, 1));
        // All 36 inventory slots are filled with stone, so the returned TNT cannot fit and ends up
        // among the dropped items.
        for (int slot = 0; slot < 36; slot++) alice.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        alice.closeInventory();
        assertEquals(Material.TNT, server.dropped.get(0).getType());
    }
}
