package com.fenmetix.charity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

/** Loads Charity from the classpath into a stand-in server in a fresh folder, as a server loads it. */
abstract class ServerTest {
    @TempDir
    Path dir;
    StandinServer server;
    Charity plugin;

    /** Starts the server; {@code config} is written to config.yml first, with the update check on this machine. */
    void start(String config) throws Exception {
        stop();
        Path file = dir.resolve("plugins/Charity/config.yml");
        Files.createDirectories(file.getParent());
        if (!config.contains("updateCheckUrl")) config += "\nupdateCheckUrl: \"http://127.0.0.1:1/?resource=\"";
        Files.writeString(file, config);
        restart();
    }

    /** Stops the server if it runs and loads the plug-in again in the same folder. */
    void restart() throws Exception {
        stop();
        server = new StandinServer(dir.toFile());
        plugin = (Charity) server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        server = null;
    }

    File data(String path) {
        return dir.resolve("plugins/Charity/" + path).toFile();
    }

    /** Everything the player was told, colour codes stripped. */
    static String told(StandinPlayer player) {
        return ChatColor.stripColor(String.join("\n", player.messages));
    }

    String toldConsole() {
        return ChatColor.stripColor(String.join("\n", server.console.messages));
    }

    /** The player's playerdata file. */
    YamlConfiguration playerData(StandinPlayer player) {
        return YamlConfiguration.loadConfiguration(data("playerdata/" + player.getUniqueId() + ".yml"));
    }

    /** The player joins and donates a stack with /ch give. */
    StandinPlayer donor(String name, Material material, int amount) {
        StandinPlayer player = server.getPlayer(name) != null ? server.getPlayer(name) : server.join(name, false);
        player.getInventory().setItemInMainHand(new ItemStack(material, amount));
        server.dispatch(player, "/ch give");
        return player;
    }
}
