/*
 * Stores per-player counters in one YAML file per UUID under the playerdata folder. Every call
 * reloads the file from disk, fills in missing keys with defaults, and saves it. The add methods
 * then change one counter and save again. Nothing is cached between calls, so each call works on
 * the latest file, and save failures are ignored throughout.
 */
package com.fenmetix.charity.data;

import com.fenmetix.charity.Charity;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {
    private final Charity plugin;

    public PlayerDataManager(Charity plugin) {
        this.plugin = plugin;
    }

    private File getPlayerFile(UUID uuid) {
        File folder = new File(plugin.getDataFolder(), "playerdata");
        // The folder is created on demand, so any lookup works on a fresh data folder.
        if (!folder.exists()) folder.mkdirs();
        return new File(folder, uuid.toString() + ".yml");
    }

    public FileConfiguration getPlayerConfig(UUID uuid) {
        File file = getPlayerFile(uuid);
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        // The name comes from the server's player lookup, with "Unknown" used when it returns no
        // name for the UUID.
        OfflinePlayer p = Bukkit.getOfflinePlayer(uuid);

        cfg.addDefault("UUID", uuid.toString());
        cfg.addDefault("Name", p.getName() != null ? p.getName() : "Unknown");
        cfg.addDefault("PointsBalance", 0);
        cfg.addDefault("PointsGiven", 0);
        cfg.addDefault("PointsTaken", 0);
        cfg.addDefault("ItemsGiven", 0);
        cfg.addDefault("ItemsTaken", 0);
        // copyDefaults writes any missing keys into the file on this save, so the first access
        // creates a file with zeros, and later accesses keep the stored values.
        cfg.options().copyDefaults(true);
        // Saving on every read also refreshes the file's modified time, which
        // PointsStorage.cleanupOldData uses to judge a file's age.
        try { cfg.save(file); } catch (IOException ignored) {}
        return cfg;
    }

    // Points
    public int getPoints(UUID uuid) {
        return getPlayerConfig(uuid).getInt("PointsBalance", 0);
    }
    public void addPoints(UUID uuid, int amount) {
        FileConfiguration cfg = getPlayerConfig(uuid);
        // A negative amount lowers the balance, which is how takepoints subtracts points.
        int newBal = cfg.getInt("PointsBalance", 0) + amount;
        cfg.set("PointsBalance", newBal);
        try { cfg.save(getPlayerFile(uuid)); } catch (IOException ignored) {}
    }
    public void setPoints(UUID uuid, int amount) {
        FileConfiguration cfg = getPlayerConfig(uuid);
        cfg.set("PointsBalance", amount);
        try { cfg.save(getPlayerFile(uuid)); } catch (IOException ignored) {}
    }
    public void addPointsGiven(UUID uuid, int amount) {
        FileConfiguration cfg = getPlayerConfig(uuid);
        int newVal = cfg.getInt("PointsGiven", 0) + amount;
        cfg.set("PointsGiven", newVal);
        try { cfg.save(getPlayerFile(uuid)); } catch (IOException ignored) {}
    }
    public void addPointsTaken(UUID uuid, int amount) {
        FileConfiguration cfg = getPlayerConfig(uuid);
        int newVal = cfg.getInt("PointsTaken", 0) + amount;
        cfg.set("PointsTaken", newVal);
        try { cfg.save(getPlayerFile(uuid)); } catch (IOException ignored) {}
    }

    // Items
    public void addItemsGiven(UUID uuid, int amount) {
        FileConfiguration cfg = getPlayerConfig(uuid);
        int newVal = cfg.getInt("ItemsGiven", 0) + amount;
        cfg.set("ItemsGiven", newVal);
        try { cfg.save(getPlayerFile(uuid)); } catch (IOException ignored) {}
    }
    public void addItemsTaken(UUID uuid, int amount) {
        FileConfiguration cfg = getPlayerConfig(uuid);
        int newVal = cfg.getInt("ItemsTaken", 0) + amount;
        cfg.set("ItemsTaken", newVal);
        try { cfg.save(getPlayerFile(uuid)); } catch (IOException ignored) {}
    }
}
