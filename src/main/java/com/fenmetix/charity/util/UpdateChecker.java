/*
 * Fetches the newest published version string once over HTTP on a background thread and compares
 * it with the plugin's own version. The result is stored in static fields that the two getters
 * expose. Until the check completes, the getters return their initial false and null, and a failed
 * check leaves them that way.
 */
package com.fenmetix.charity.util;

import com.fenmetix.charity.Charity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;

public class UpdateChecker {
    
    private static boolean updateAvailable = false;
    private static String latestVersion = null;

    public static void checkForUpdate(Charity plugin, int resourceId) {
        Runnable checkTask = () -> {
            try {
                // The configured prefix has the numeric resource id appended directly, so resource
                // 12345 ends the URL with "resource=12345".
                HttpURLConnection con = (HttpURLConnection) new URL(plugin.getConfig().getString("updateCheckUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId).openConnection();
                con.setRequestMethod("GET");
                try (Scanner scanner = new Scanner(new InputStreamReader(con.getInputStream()))) {
                    // Only the first line of the response body is read and treated as the version.
                    latestVersion = scanner.nextLine();
                } finally {
                    con.disconnect();
                }
                
                String currentVersion = plugin.getDescription().getVersion();
                
                // Any difference counts as an update, including a remote version that is older
                // than the running one. Only letter case is ignored.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    updateAvailable = true;
                    Bukkit.getLogger().info("[Charity] A new version is available: " + latestVersion + " (Current: " + currentVersion + ")");
                } else {
                    Bukkit.getLogger().info("[Charity] You are running the latest version.");
                }
            } catch (IOException e) {
                Bukkit.getLogger().warning("[Charity] Failed to check for updates: " + e.getMessage());
            }
        };

        boolean hasAsyncScheduler = false;
        try {
            Bukkit.getServer().getClass().getMethod("getAsyncScheduler");
            hasAsyncScheduler = true;
        } catch (NoSuchMethodException e) {
            // Not using async scheduler
        }

        if (hasAsyncScheduler) {
            // This path waits one second before checking, while the fallback runs as soon as the
            // scheduler picks it up.
            Bukkit.getServer().getAsyncScheduler().runDelayed(plugin, scheduledTask -> checkTask.run(), 1, TimeUnit.SECONDS);
        } else {
            Bukkit.getScheduler().runTaskAsynchronously(plugin, checkTask);
        }
    }

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public static String getLatestVersion() {
        return latestVersion;
    }
}
