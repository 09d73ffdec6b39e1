/*
 * Periodically deletes stored items older than a configured number of days by running
 * removeExpired off the main thread. It picks the server's async scheduler when one exists and
 * otherwise falls back to Bukkit's repeating async task. Both settings are read once per start()
 * call.
 */
package com.fenmetix.charity.task;

import com.fenmetix.charity.data.ItemStorage;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class ExpiryTask {

    private final Plugin plugin;
    private final ItemStorage storage;

    public ExpiryTask(Plugin plugin, ItemStorage storage) {
        this.plugin = plugin;
        this.storage = storage;
    }

    public void start() {
        int checkMinutes = plugin.getConfig().getInt("settings.checkExpiryMinutes", 30);
        int expiryDays = plugin.getConfig().getInt("settings.itemExpiryDays", 3);

        // With the default of 30 minutes this gives 1,800,000 ms, and dividing by 50 ms per tick
        // gives 36,000 ticks.
        long delay = checkMinutes * 60L * 1000L; // Convert to ms for the async scheduler
        long delayTicks = delay / 50L; // Convert to ticks for Bukkit Scheduler

        boolean hasAsyncScheduler = false;
        try {
            // getMethod throws NoSuchMethodException when the server has no async scheduler,
            // leaving the flag false.
            Bukkit.getServer().getClass().getMethod("getAsyncScheduler");
            hasAsyncScheduler = true;
        } catch (NoSuchMethodException e) {
            // Not using async scheduler
        }

        if (hasAsyncScheduler) {
            // The initial delay equals the period, so the first purge runs one interval after
            // start rather than immediately.
            Bukkit.getServer().getAsyncScheduler().runAtFixedRate(plugin,
                scheduledTask -> storage.removeExpired(expiryDays),
                delay, delay, TimeUnit.MILLISECONDS);
        } else {
            Bukkit.getScheduler().runTaskTimerAsynchronously(plugin,
                () -> storage.removeExpired(expiryDays),
                delayTicks, delayTicks);
        }
    }
}
