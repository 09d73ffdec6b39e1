/*
 * Tests the Charity Items GUI opened with /ch: its 54-slot layout and paging with the arrows. A
 * left click claims a stored item for the clicker, pays the online donor, and is refused for one's
 * own item, past the daily limit and during the cooldown. A right click reclaims one's own
 * donation for its worth plus five points per item. Each test donates through donor, then reads
 * the top inventory of the open view and what the players were told.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class GuiTest extends ServerTest {
    /**
     * Returns the top inventory of the player's current view; tests call it again after each
     * click, since a click can redraw the view.
     */
    private Inventory open(StandinPlayer player) {
        return player.getOpenInventory().getTopInventory();
    }

    @Test
    void mainGuiShowsItemsAndControls() throws Exception {
        start("settings:\n  actionCooldown: 0");
        StandinPlayer alice = donor("alice", Material.DIAMOND, 16);
        server.dispatch(alice, "/ch");
        assertEquals("§3§lCharity Items", alice.getOpenInventory().getTitle());
        Inventory gui = open(alice);
        assertEquals(54, gui.getSize());
        // Slot 0 shows the stored stack with its amount, and empty item slots are filled with gray
        // panes.
        assertEquals(16, gui.getItem(0).getAmount());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, gui.getItem(1).getType());
        // With a single page, slot 53 holds a pane rather than the next-page arrow.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, gui.getItem(53).getType());
        // The bottom row holds a book at 48, the drop-off chest at 49 and a stats item at 50,
        // whose lore counts the items alice has given.
        assertEquals(Material.BOOK, gui.getItem(48).getType());
        assertEquals(Material.CHEST, gui.getItem(49).getType());
        assertTrue(gui.getItem(50).getItemMeta().getLore().contains("§7Items given: §b16"));

        server.dispatch(server.console, "/ch");
        // The console is refused because only players can open the GUI.
        assertTrue(toldConsole().endsWith("Only players can open the Charity GUI."));
    }

    @Test
    void arrowsPageThroughTheItems() throws Exception {
        start("settings:\n  actionCooldown: 0");
        // The 46 swords fill slots 0 to 44 of page one and slot 0 of page two, so a page holds 45
        // items.
        StandinPlayer alice = donor("alice", Material.DIAMOND_SWORD, 46);
        server.dispatch(alice, "/ch");
        // Page one has no previous page, so slot 45 is a pane while slot 53 is the next arrow.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, open(alice).getItem(45).getType());
        assertEquals(Material.ARROW, open(alice).getItem(53).getType());
        alice.click(53, false);
        assertEquals(Material.DIAMOND_SWORD, open(alice).getItem(0).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, open(alice).getItem(1).getType());
        // On page two the previous arrow sits at slot 45; clicking it shows page one again, with
        // its last item at slot 44.
        assertEquals(Material.ARROW, open(alice).getItem(45).getType());
        alice.click(45, false);
        assertEquals(Material.DIAMOND_SWORD, open(alice).getItem(44).getType());
        assertEquals(Material.ARROW, open(alice).getItem(53).getType());
    }

    @Test
    void claimGivesTheItemAndPaysTheOnlineDonor() throws Exception {
        start("settings:\n  actionCooldown: 0");
        StandinPlayer alice = donor("alice", Material.DIAMOND, 2);
        StandinPlayer bob = server.join("bob", false);
        server.dispatch(bob, "/ch");
        assertTrue(bob.click(0, false));
        // A successful claim closes the claimer's view.
        assertNull(bob.getOpenInventory());
        assertTrue(told(bob).endsWith("You claimed DIAMOND from Charity!"));
        ItemStack claimed = bob.getInventory().getItem(0);
        assertEquals(Material.DIAMOND, claimed.getType());
        assertEquals(2, claimed.getAmount());
        assertTrue(plugin.getItemStorage().getItems().isEmpty());
        // The claim of 2 diamonds pays alice 20 Karma, 10 per diamond, and the paid message
        // reaches her because she is online.
        assertEquals(20, plugin.getPlayerDataManager().getPoints(alice.getUniqueId()));
        assertTrue(told(alice).endsWith("You received 20 Karma from Charity!"));

        // a claimed item carries the donation tag, so it cannot be donated again
        bob.getInventory().setItemInMainHand(claimed);
        server.dispatch(bob, "/ch give");
        // The refusal comes as the full-storage message, not the blacklisted one.
        assertTrue(told(bob).endsWith("Charity is full right now, try again later."));
    }

    @Test
    void claimTakesTheDisplayedItemAndDropsWhatDoesNotFit() throws Exception {
        start("settings:\n  actionCooldown: 0");
        donor("alice", Material.DIAMOND, 1);
        donor("alice", Material.EMERALD, 1);
        StandinPlayer bob = server.join("bob", false);
        StandinPlayer erin = server.join("erin", false);
        server.dispatch(bob, "/ch");
        server.dispatch(erin, "/ch");
        erin.click(0, false);
        // bob's view still shows the diamond that erin took: it is redrawn, nothing is claimed
        bob.click(0, false);
        // Nothing reached bob's inventory, and the redrawn view now shows the emerald at slot 0.
        assertNull(bob.getInventory().getItem(0));
        assertEquals(Material.EMERALD, open(bob).getItem(0).getType());

        for (int slot = 0; slot < 36; slot++) bob.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        // With every inventory slot full, the claimed emerald still leaves storage and is dropped
        // instead.
        bob.click(0, false);
        assertTrue(plugin.getItemStorage().getItems().isEmpty());
        assertEquals(Material.EMERALD, server.dropped.get(0).getType());
    }

    @Test
    void claimRefusesOwnItemsAndTheDailyLimit() throws Exception {
        // With dailyClaimLimit 1, bob's first claim goes through and his second is refused.
        start("settings:\n  actionCooldown: 0\n  dailyClaimLimit: 1");
        StandinPlayer alice = donor("alice", Material.DIAMOND, 1);
        donor("alice", Material.EMERALD, 1);
        server.dispatch(alice, "/ch");
        // alice left-clicks her own diamond and is told to right-click to reclaim it instead.
        alice.click(0, false);
        assertTrue(told(alice).endsWith("You can't claim your own donation. Right-click it to reclaim it."));

        StandinPlayer bob = server.join("bob", false);
        server.dispatch(bob, "/ch");
        bob.click(0, false);
        server.dispatch(bob, "/ch");
        bob.click(0, false);
        assertTrue(told(bob).endsWith("You have reached today's claim limit."));
        assertEquals(1, plugin.getItemStorage().getItems().size());
        // Only the claim that went through is counted in dailyClaims.
        assertEquals(1, playerData(bob).getInt("dailyClaims", 0));
    }

    @Test
    void claimCooldownRefusesASecondClaimAtOnce() throws Exception {
        start("settings:\n  actionCooldown: 0");
        donor("alice", Material.DIAMOND, 1);
        donor("alice", Material.EMERALD, 1);
        // The cooldown is turned on only after the donations, so alice's second give goes through
        // but carol's second claim is refused.
        plugin.getConfig().set("settings.actionCooldown", 10);
        StandinPlayer carol = server.join("carol", false);
        server.dispatch(carol, "/ch");
        carol.click(0, false);
        server.dispatch(carol, "/ch");
        carol.click(0, false);
        assertTrue(told(carol).endsWith("Please wait a moment before claiming again."));
        assertEquals(1, plugin.getItemStorage().getItems().size());
    }

    @Test
    void reclaimCostsWorthPlusFivePerItem() throws Exception {
        start("settings:\n  actionCooldown: 0");
        StandinPlayer alice = donor("alice", Material.DIAMOND, 2);
        // The reclaim price is the worth of 20 plus 5 for each of the 2 items, so 30; 29 points is
        // one short.
        plugin.getPlayerDataManager().addPoints(alice.getUniqueId(), 29);
        server.dispatch(alice, "/ch");
        // true makes this a right click, which is the reclaim action.
        alice.click(0, true);
        assertTrue(told(alice).endsWith("You need 30 Karma to reclaim this item."));
        assertFalse(plugin.getItemStorage().getItems().isEmpty());

        // 29 + 11 = 40, so after paying 30 she is left with 10.
        plugin.getPlayerDataManager().addPoints(alice.getUniqueId(), 11);
        alice.click(0, true);
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(0).getType());
        assertTrue(plugin.getItemStorage().getItems().isEmpty());
        assertEquals(10, plugin.getPlayerDataManager().getPoints(alice.getUniqueId()));
        // The reclaim price is recorded as PointsTaken.
        assertEquals(30, playerData(alice).getInt("PointsTaken", 0));
    }
}
