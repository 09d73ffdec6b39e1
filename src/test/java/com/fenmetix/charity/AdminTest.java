/*
 * Tests the admin-side commands on a running test server: removing old playerdata files, reloading
 * edited messages, storage statistics, help and info output, and the report for an unknown
 * subcommand. It also tests the repeating task that expires old stored items. Each test writes its
 * own config through start, then reads results from what the console or a player was told, or from
 * the files in the plugin folder.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetix.charity.util.ItemSerializer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class AdminTest extends ServerTest {
    @Test
    void cleanupDeletesOnlyOldPlayerFiles() throws Exception {
        // With purgeAfterDays at 30, a file last modified 31 days ago counts as old and a freshly
        // written one does not.
        start("dataCleanup:\n  purgeAfterDays: 30");
        server.join("alice", false);
        StandinPlayer bob = server.join("bob", false);
        // These checks are how the test gets a playerdata file written for each player; the next
        // assertion expects exactly two.
        server.dispatch(server.console, "/ch checkpoints alice");
        server.dispatch(server.console, "/ch checkpoints bob");
        File[] files = data("playerdata").listFiles();
        assertEquals(2, files.length);
        // Only files[0] is backdated, so exactly one removal is expected. The listing order does
        // not matter, because the same array is checked afterwards.
        files[0].setLastModified(System.currentTimeMillis() - Duration.ofDays(31).toMillis());
        server.dispatch(server.console, "/ch cleanup");
        assertTrue(toldConsole().endsWith("Removed 1 old playerdata files."));
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());

        // bob joined with false, which the help test shows leaves out the admin commands, so
        // cleanup is refused for him.
        server.dispatch(bob, "/ch cleanup");
        assertTrue(told(bob).endsWith("You don't have permission to do that."));
    }

    @Test
    void reloadUsesEditedMessages() throws Exception {
        start("");
        StandinPlayer admin = server.join("admin", true);
        String messages = Files.readString(data("messages.yml").toPath());
        // The edit is made on disk after start, so only the reload can bring the new text in, and
        // the Charity » prefix is still put in front of it.
        Files.writeString(data("messages.yml").toPath(), messages.replace("Charity configuration reloaded.", "Fresh again."));
        server.dispatch(admin, "/ch reload");
        assertTrue(told(admin).endsWith("Charity » Fresh again."));
    }

    @Test
    void statsSummariseTheStorage() throws Exception {
        // Turning off the cooldown lets bob give twice in a row.
        start("settings:\n  actionCooldown: 0");
        donor("alice", Material.DIAMOND, 16);
        donor("bob", Material.COBBLESTONE, 5);
        donor("bob", Material.DIAMOND_SWORD, 1);
        server.dispatch(server.console, "/ch stats");
        String stats = toldConsole();
        // Three gives make 3 stacks with 16 + 5 + 1 = 22 items, owned by alice and bob.
        assertTrue(stats.contains("Total Stacks: 3\nTotal Items: 22\nUnique Owners: 2\n"), stats);
        // Top Donor counts stacks, so bob with 2 beats alice with 1. Most Common Item goes by
        // amount, so DIAMOND's 16 beats COBBLESTONE's 5.
        assertTrue(stats.contains("Top Donor: bob (2)\nMost Common Item: DIAMOND (16)\nTotal Worth: 160 Karma\nOldest Item: "), stats);
    }

    @Test
    void helpListsWhatThePlayerMayUseUnderTheAliasTyped() throws Exception {
        start("");
        StandinPlayer bob = server.join("bob", false);
        // Help is asked for through /charity, and the listed lines are expected to use that alias
        // rather than /ch.
        server.dispatch(bob, "/charity help");
        assertTrue(told(bob).contains("/charity give - Give the item in your hand to Charity"));
        assertFalse(told(bob).contains("Admin/Moderator:"));
        StandinPlayer admin = server.join("admin", true);
        server.dispatch(admin, "/ch help");
        assertTrue(told(admin).contains("Admin/Moderator:\n/ch givepoints <player> <points> - Give points to a player"));
        // The admin section comes last and ends with the stats line.
        assertTrue(told(admin).endsWith("/ch stats - Show Charity storage statistics"));
    }

    @Test
    void infoShowsThePluginYmlVersion() throws Exception {
        start("");
        StandinPlayer bob = server.join("bob", false);
        server.dispatch(bob, "/ch info");
        assertTrue(told(bob).contains("Author: ExampleDev\nVersion: 1.0.0\n"));
    }

    @Test
    void unknownSubcommandIsReported() throws Exception {
        start("");
        StandinPlayer bob = server.join("bob", false);
        server.dispatch(bob, "/ch dance");
        assertEquals("Charity » Unknown command. Type /ch help for a list of commands.", told(bob));
    }

    @Test
    void expiryTaskRemovesOldItems() throws Exception {
        // items.yml is written before start so that storage loads it on enable. Each added value
        // is an instant in Instant.toString form.
        String item = ItemSerializer.toBase64(new ItemStack(Material.DIRT));
        Files.createDirectories(data("").toPath());
        Files.writeString(data("items.yml").toPath(), "items:\n"
                + "- {uuid: a, owner: alice, base64: '" + item + "', added: '" + Instant.now().minus(Duration.ofDays(4)) + "'}\n"
                + "- {uuid: b, owner: bob, base64: '" + item + "', added: '" + Instant.now().minus(Duration.ofDays(2)) + "'}\n");
        start("");
        assertEquals(2, plugin.getItemStorage().getItems().size());
        // One run of the repeating tasks is expected to remove alice's 4-day-old entry and keep
        // bob's 2-day-old one.
        server.runRepeatingTasks();
        assertEquals("bob", plugin.getItemStorage().getItems().get(0).getOwner());
        assertEquals(1, plugin.getItemStorage().getItems().size());
    }
}
