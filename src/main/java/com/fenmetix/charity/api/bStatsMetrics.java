/*
 * Starts bStats reporting for the plugin and adds two yes/no pie charts: whether PlaceholderAPI is
 * enabled, and whether an expansion with the identifier "charity" is registered with it. The chart
 * callbacks are lambdas that Metrics runs when it collects data, so each answer reflects the
 * server state at that moment. The expansion check uses reflection alone, so this class runs
 * without PlaceholderAPI present, and any failure is reported as "No".
 */
package com.fenmetix.charity.api;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;

import java.lang.reflect.Method;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics integration for Charity.
 * Provides custom charts for usage analytics and PlaceholderAPI detection.
 */
public class bStatsMetrics {

    private final JavaPlugin plugin;

    @SuppressWarnings("deprecation")
    public bStatsMetrics(JavaPlugin plugin) {
        this.plugin = plugin;
        int pluginId = 0; // bStats plugin ID
        Metrics metrics = new Metrics(plugin, pluginId);

        // Track if PlaceholderAPI is installed and enabled
        metrics.addCustomChart(new SimplePie("placeholderapi_installed", () -> {
            return isPluginEnabled("PlaceholderAPI") ? "Yes" : "No";
        }));

        // --- Charity Expansion Usage Tracking ---
        metrics.addCustomChart(new SimplePie("charity_expansion_hooked", () -> {
            return isCharityExpansionHooked() ? "Yes" : "No";
        }));
    }

    // Helper to check if a plugin is enabled
    private boolean isPluginEnabled(String name) {
        // getPlugin returns null when the plugin is not installed; an installed but disabled
        // plugin also counts as not enabled.
        Plugin p = plugin.getServer().getPluginManager().getPlugin(name);
        return p != null && p.isEnabled();
    }

    // Reflection to check if the Charity expansion is hooked into PlaceholderAPI
    private boolean isCharityExpansionHooked() {
        // Returns early so no reflection is attempted when PlaceholderAPI is not active.
        if (!isPluginEnabled("PlaceholderAPI")) return false;
        try {
            Class<?> papiClazz = Class.forName("me.clip.placeholderapi.PlaceholderAPIPlugin");
            Object papiInstance = papiClazz.getMethod("getInstance").invoke(null);
            if (papiInstance == null) return false;
            Object manager = papiClazz.getMethod("getLocalExpansionManager").invoke(papiInstance);
            if (manager == null) return false;
            // Try multiple possible method names for compatibility
            Class<?> mgrClazz = manager.getClass();
            // Names are tried in order and the first that exists decides: a Boolean result is
            // returned as-is, any other non-null object counts as hooked, and null moves on to the
            // next name. For example, hasExpansion returning false ends the check with false
            // without trying getExpansion.
            String[] methods = {"hasExpansion", "getExpansion", "getExpansionByIdentifier", "findExpansionByIdentifier"};
            for (String mName : methods) {
                try {
                    Method m = mgrClazz.getMethod(mName, String.class);
                    Object result = m.invoke(manager, "charity");
                    if (result instanceof Boolean) return (Boolean)result;
                    if (result != null) return true;
                } catch (NoSuchMethodException ignored) {}
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }
}
