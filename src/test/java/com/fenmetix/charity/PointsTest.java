/*
 * Tests the points commands. /ch points shows a player's own balance, and the admin commands
 * givepoints, takepoints, checkpoints and resetpoints are checked with their usage, permission and
 * number errors. The name-keyed points storage should not go below zero and should keep balances
 * across a restart. It should also skip values it cannot read and keep an unreadable points.yml as
 * points.yml.broken.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class PointsTest extends ServerTest {
    /**
     * Clears the console messages first, so the return holds only what this one command printed.
     */
    private String console(String line) {
        server.console.messages.clear();
        server.dispatch(server.console, line);
        return toldConsole();
    }

    @Test
    void playerSeesTheirOwnPoints() throws Exception {
        start("");
        StandinPlayer alice = server.join("alice", false);
        console("/ch givepoints alice 7");
        server.dispatch(alice, "/ch points");
        assertTrue(told(alice).endsWith("You have 7 Karma."));
        // The console has no balance of its own, so /ch points is refused there.
        assertEquals("Only players can check their points.", console("/ch points"));
    }

    @Test
    void adminsGiveTakeCheckAndResetPoints() throws Exception {
        start("");
        StandinPlayer alice = server.join("alice", false);
        assertEquals("Gave 7 Karma to alice.", console("/ch givepoints alice 7"));
        assertTrue(told(alice).endsWith("You received 7 Karma!"));
        // 7 - 3 leaves 4, while PointsGiven and PointsTaken keep the totals 7 and 3.
        assertEquals("Took 3 Karma from alice.", console("/ch takepoints alice 3"));
        assertTrue(told(alice).endsWith("You lost 3 Karma!"));
        assertEquals("alice has 4 Karma.", console("/ch checkpoints alice"));
        assertEquals(7, playerData(alice).getInt("PointsGiven", 0));
        assertEquals(3, playerData(alice).getInt("PointsTaken", 0));
        assertEquals("Reset alice's Karma.", console("/ch resetpoints alice"));
        assertEquals("alice has 0 Karma.", console("/ch checkpoints alice"));

        // a player who has joined before is kept, while offline, by the UUID an offline-mode server gives the name
        restart();
        console("/ch givepoints alice 5");
        // After the reset to 0, adding 5 gives 5, so the reset balance was kept.
        assertEquals("alice has 5 Karma.", console("/ch checkpoints alice"));
    }

    @Test
    void pointsCommandsReportUsagePermissionAndBadNumbers() throws Exception {
        start("");
        // With no arguments, the usage line lists all four subcommands.
        assertTrue(console("/ch givepoints").startsWith("Usage: /ch <givepoints|takepoints|checkpoints|resetpoints>"));
        server.join("alice", false);
        assertEquals("Usage: /ch takepoints <player> <points>", console("/ch takepoints alice"));
        // An amount that is not an integer is refused with its own message.
        assertEquals("Points must be a number.", console("/ch givepoints alice lots"));
        StandinPlayer bob = server.join("bob", false);
        server.dispatch(bob, "/ch givepoints bob 100");
        assertTrue(told(bob).endsWith("You don't have permission to do that."));
        // bob's refused givepoints left his balance at 0.
        assertEquals("bob has 0 Karma.", console("/ch checkpoints bob"));
    }

    @Test
    void pointsStorageKeepsNamedBalancesAcrossARestart() throws Exception {
        start("");
        plugin.getPointsStorage().addPoints("alice", 5);
        plugin.getPointsStorage().addPoints("bob", 2);
        // bob's 2 - 9 would be -7, but the balance is expected to read 0 after the restart.
        plugin.getPointsStorage().addPoints("bob", -9);
        restart();
        assertEquals(5, plugin.getPointsStorage().getPoints("alice"));
        assertEquals(0, plugin.getPointsStorage().getPoints("bob"));
    }

    @Test
    void pointsStorageSkipsWhatItCannotReadAndKeepsTheFile() throws Exception {
        Files.createDirectories(data("").toPath());
        // bob's value ten is not a number; the other entries are still read, as carol's 7 shows.
        Files.writeString(data("points.yml").toPath(), "points:\n  alice: 5\n  bob: ten\n  carol: 7\n");
        start("");
        assertEquals(7, plugin.getPointsStorage().getPoints("carol"));
        plugin.getPointsStorage().addPoints("dave", 1);
        // After a change has been made, the original text, bad line included, is expected in
        // points.yml.broken.
        assertTrue(Files.readString(data("points.yml.broken").toPath()).contains("bob: ten"));

        stop();
        // This file's top level is a list rather than a map, so none of it can be read; it should
        // still be kept word for word in points.yml.broken.
        Files.writeString(data("points.yml").toPath(), "- alice\n");
        restart();
        plugin.getPointsStorage().addPoints("dave", 1);
        assertEquals("- alice\n", Files.readString(data("points.yml.broken").toPath()));
    }
}
