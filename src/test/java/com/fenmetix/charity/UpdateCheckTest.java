/*
 * Starts the plug-in with updateCheckUrl aimed at a local endpoint that answers 9.9, waits for the
 * check, then expects bob, joined with true, to be told both versions and carol, joined with
 * false, to be told nothing.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmetix.charity.util.UpdateChecker;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.UpdateEndpoint;

class UpdateCheckTest extends ServerTest {
    @Test
    void opsWhoJoinAreToldOfANewVersion() throws Exception {
        HttpServer endpoint = UpdateEndpoint.start(0, "9.9");
        try {
            start("updateCheckUrl: \"http://127.0.0.1:" + endpoint.getAddress().getPort() + "/?resource=\"");
            // Polls at most 100 times, 100 ms apart, so a check that never finishes costs about
            // ten seconds.
            for (int i = 0; i < 100 && !UpdateChecker.isUpdateAvailable(); i++) Thread.sleep(100);
            StandinPlayer bob = server.join("bob", true);
            assertTrue(told(bob).startsWith("[Charity] A new version is available: 9.9 (You have: 1.0.0)"), told(bob));
            StandinPlayer carol = server.join("carol", false);
            assertTrue(carol.messages.isEmpty());
        } finally {
            endpoint.stop(0);
        }
    }
}
