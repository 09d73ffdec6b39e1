package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ShopTest extends ServerTest {
    @Test
    void shopShowsTheEntriesOfShopYml() throws Exception {
        start("");
        StandinPlayer alice = server.join("alice", false);
        server.dispatch(alice, "/ch shop");
        Inventory shop = alice.getOpenInventory().getTopInventory();
        assertEquals(Material.BREAD, shop.getItem(16).getType());
        assertEquals("§eBread", shop.getItem(16).getItemMeta().getDisplayName());
        assertEquals("§7Price: §e5 Karma", shop.getItem(16).getItemMeta().getLore().get(0));
        assertEquals(Material.PAPER, shop.getItem(53).getType());

        // The console is not a player, so /ch shop must only reply with a refusal.
        server.dispatch(server.console, "/ch shop");
        assertTrue(toldConsole().endsWith("Only players can open the Charity shop."));
    }

    @Test
    void shopIsRefusedWithoutPermissionOrWhenDisabled() throws Exception {
        start("");
        StandinPlayer bob = server.join("bob", false);
        // Granting "-charity.shop" must leave bob without the shop permission, as the reply
        // checked below shows.
        bob.grant("-charity.shop");
        server.dispatch(bob, "/ch shop");
        assertNull(bob.getOpenInventory());
        assertTrue(told(bob).endsWith("You don't have permission to do that."));

        start("settings:\n  enableShop: false");
        StandinPlayer alice = server.join("alice", false);
        server.dispatch(alice, "/ch shop");
        assertNull(alice.getOpenInventory());
        assertTrue(told(alice).endsWith("The Charity shop is currently disabled."));
    }

    @Test
    void buyingPaysThePriceOrIsRefused() throws Exception {
        start("");
        StandinPlayer alice = server.join("alice", false);
        // Starts alice at 8 Karma: one bread at 5 leaves 3, too little for a second.
        plugin.getPlayerDataManager().addPoints(alice.getUniqueId(), 8);
        server.dispatch(alice, "/ch shop");
        assertTrue(alice.click(16, false));
        assertEquals(3, plugin.getPlayerDataManager().getPoints(alice.getUniqueId()));
        assertEquals(Material.BREAD, alice.getInventory().getItem(0).getType());
        assertTrue(told(alice).endsWith("You bought Bread for 5 Karma."));

        // With 3 Karma the same click is refused, and neither her points nor her single bread
        // change.
        assertTrue(alice.click(16, false));
        assertTrue(told(alice).endsWith("You need 5 Karma to buy this item."));
        assertEquals(3, plugin.getPlayerDataManager().getPoints(alice.getUniqueId()));
        assertEquals(1, alice.getInventory().getItem(0).getAmount());
        assertTrue(alice.click(20, false));
        assertNull(alice.getInventory().getItem(1));

        plugin.getPlayerDataManager().addPoints(alice.getUniqueId(), 5);
        // Fills all 36 slots with full stone stacks, so bread bought with 3 + 5 = 8 Karma cannot
        // fit and must be dropped.
        for (int slot = 0; slot < 36; slot++) alice.getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        alice.click(16, false);
        assertEquals(Material.BREAD, server.dropped.get(0).getType());
    }
}
