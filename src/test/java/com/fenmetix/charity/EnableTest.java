/*
 * Tests what enabling the plugin leaves behind. messages.yml and shop.yml are written, and
 * config.yml keeps the given maxItems while defaults fill the other keys. Both the /charity and
 * /ch aliases should answer, and bStats metrics should be started.
 */
package com.fenmetix.charity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class EnableTest extends ServerTest {
    @Test
    void enableWritesTheFilesKeepsEditsAndRegistersBothCommands() throws Exception {
        start("settings:\n  maxItems: 7");
        assertTrue(data("messages.yml").isFile());
        assertTrue(data("shop.yml").isFile());
        YamlConfiguration config = YamlConfiguration.loadConfiguration(data("config.yml"));
        // The given maxItems of 7 survives, and the missing keys get their defaults: 10 for
        // actionCooldown and Karma for pointsKeyword.
        assertEquals(7, config.getInt("settings.maxItems", 0));
        assertEquals(10, config.getInt("settings.actionCooldown", 0));
        assertEquals("Karma", config.getString("pointsKeyword"));

        restart();
        // After a restart the plugin reads back the edited value 7, not a default.
        assertEquals(7, plugin.getConfig().getInt("settings.maxItems", 0));
        StandinPlayer alice = server.join("alice", false);
        server.dispatch(alice, "/charity info");
        server.dispatch(alice, "/ch info");
        // Splitting on the version line gives one more piece than there are matches, so 2 means
        // info was printed for both aliases.
        assertEquals(2, told(alice).split("Version: 1.0.0").length - 1);
    }

    @Test
    void enableStartsMetrics() throws Exception {
        start("");
        // bStats' Metrics writes its server id into its config when it is created
        YamlConfiguration bStats = YamlConfiguration.loadConfiguration(dir.resolve("plugins/bStats/config.yml").toFile());
        assertTrue(bStats.isSet("serverUuid"));
    }
}
