/*
 * Keeps a name-keyed points map in memory, loaded from points.yml in the constructor and rewritten
 * in full after each change. Balances in this map are floored at zero. cleanupOldData works on the
 * separate playerdata folder rather than on this map, deleting per-player files by their last
 * modified time.
 */
package com.fenmetix.charity.data;

import com.fenmetix.charity.Charity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PointsStorage {
    /**
     * Keyed by the player string passed in, so a name and a UUID string for the same player are
     * separate entries.
     */
    private final Map<String, Integer> points = new HashMap<>();
    private final File file;
    private final Yaml yaml;
    private final Charity plugin;

    public PointsStorage(Charity plugin) {
        this.plugin = plugin;
        this.file = new File(Charity.getInstance().getDataFolder(), "points.yml");
        this.yaml = new Yaml();
        load();
    }

    public void addPoints(String player, int value) {
        int current = points.getOrDefault(player, 0);
        // Example: a balance of 5 with a value of -8 gives max(0, -3) = 0.
        points.put(player, Math.max(0, current + value)); // Also support negative for removal
        save();
    }

    public int getPoints(String player) {
        // An unknown player reads as 0 without creating an entry.
        return points.getOrDefault(player, 0);
    }
    public void resetPoints(String player) {
        points.put(player, 0);
        save();
    }


    /**
     * Deletes all per-player data files older than X days (set by config).
     * Returns the number of files deleted.
     */
    public int cleanupOldData() {
        File dataFolder = new File(plugin.getDataFolder(), "playerdata");
        if (!dataFolder.exists()) return 0;

        int purgeAfterDays = plugin.getConfig().getInt("dataCleanup.purgeAfterDays", 90);
        // Example: the default of 90 days is 90 × 86,400,000 = 7,776,000,000 ms before now; the
        // long cast keeps this product from overflowing an int.
        long cutoff = System.currentTimeMillis() - (long)purgeAfterDays * 24L * 60L * 60L * 1000L;
        int removed = 0;
        for (File file : dataFolder.listFiles()) {
            // Only .yml files older than the cutoff are deleted, and only successful deletes are
            // counted in the result.
            if (file.isFile() && file.getName().endsWith(".yml") && file.lastModified() < cutoff) {
                if (file.delete()) removed++;
            }
        }
        return removed;
    }

    public void load() {
        points.clear();
        if (!file.exists()) return;
        boolean unreadable = false;
        try (InputStream is = new FileInputStream(file)) {
            Map<String, Object> root = yaml.load(is);
            if (root != null && root.containsKey("points")) {
                Map<String, Object> p = (Map<String, Object>) root.get("points");
                for (String name : p.keySet()) {
                    // Each value goes through toString and parseInt; a value that is not a number is
                    // skipped, so the balances after it still load.
                    try {
                        points.put(name, Integer.parseInt(p.get(name).toString()));
                    } catch (RuntimeException e) {
                        unreadable = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            unreadable = true;
        }
        // The next save rewrites points.yml from what was read, so a file not read in full is kept.
        if (unreadable) {
            try { Files.copy(file.toPath(), new File(file.getPath() + ".broken").toPath(), StandardCopyOption.REPLACE_EXISTING); } catch (IOException e) { e.printStackTrace(); }
            plugin.getLogger().warning("Part of points.yml could not be read; the file is kept as points.yml.broken");
        }
    }

    public void save() {
        Map<String, Object> root = new LinkedHashMap<>();
        // The map is dumped as-is under the points key, which is the shape load reads back.
        root.put("points", points);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            yaml.dump(root, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
