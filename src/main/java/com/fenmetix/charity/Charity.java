/*
 * Bootstraps the plugin: on enable it loads config.yml, shop.yml and messages.yml from the data
 * folder, copying bundled defaults when a file is absent. It then builds the shared item and
 * points storages and the player-data manager, registers the listeners and the two command labels,
 * starts the expiry task and begins an update check. Other classes reach the storages, configs and
 * message lookup through the getters here, or through the static instance once enable has run.
 * Player-facing text is built by getMessage, which adds the prefix and translates '&' color codes.
 */
package com.fenmetix.charity;

import com.fenmetix.charity.api.bStatsMetrics;
import com.fenmetix.charity.command.CharityCommand;
import com.fenmetix.charity.data.ItemStorage;
import com.fenmetix.charity.data.PlayerDataManager;
import com.fenmetix.charity.data.PointsStorage;
import com.fenmetix.charity.gui.CharityDropoffGUI;
import com.fenmetix.charity.task.ExpiryTask;
import com.fenmetix.charity.util.UpdateChecker;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for Charity.
 * Handles plugin enable/disable, config/message loading, registering listeners and commands.
 */
public class Charity extends JavaPlugin implements Listener {
    /**
     * Assigned in onEnable, so getInstance returns null before enable has reached that assignment.
     */
    private static Charity instance;
    private ItemStorage itemStorage;
    private PointsStorage pointsStorage;
    private boolean reportsEnabled;
    private boolean bStatsEnabled;
    private bStatsMetrics bstats;
    private YamlConfiguration messages;
    private FileConfiguration shopConfig;
    @SuppressWarnings("unused")
    private int maxSeenPlayers = 0;
    private PlayerDataManager playerDataManager;
    @SuppressWarnings("deprecation")
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new ShopListener(this), this);
        instance = this;
        new bStatsMetrics(this);
        this.saveDefaultConfig();
        loadShopConfig();
        // Together with the saveConfig call below, this writes keys that exist in the bundled
        // default config but are absent from the server's file back to disk, so an existing config
        // gains new settings without losing edited values.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
        // Initialize PlayerDataManager
        playerDataManager = new PlayerDataManager(this);
        // Save default messages if missing
        if (!new File(getDataFolder(), "messages.yml").exists()) {
            // The existence check above means the bundled copy is only written when the file is
            // missing; false also tells saveResource not to overwrite an existing file.
            saveResource("messages.yml", false);
        }
        loadMessages();
        // Re-reads config.yml from disk and loads messages.yml a second time, after the defaults
        // were merged and saved above.
        reloadLocalConfig();
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getServer().getPluginManager().registerEvents(new CharityListener(this), this);
        // Both storages are created here, so getItemStorage and getPointsStorage return null until
        // this point of enable.
        this.itemStorage = new ItemStorage();
        this.pointsStorage = new PointsStorage(this);
        getLogger().info("                                     ");
        getLogger().info("   ____ _                _ _         ");
        getLogger().info("  / ___| |__   __ _ _ __(_) |_ _   _ ");
        getLogger().info(" | |   | '_ \\ / _` | '__| | __| | | |");
        getLogger().info(" | |___| | | | (_| | |  | | |_| |_| |");
        getLogger().info("  \\____|_| |_|\\__,_|_|  |_|\\__|\\__, |");
        getLogger().info("                               |___/ ");
        getLogger().info("         Charity v" + this.getDescription().getVersion() + " by ExampleDev");
        // Both labels dispatch through the same CharityCommand logic, each with its own instance
        // holding this plugin.
        this.getCommand("charity").setExecutor(new CharityCommand(this));
        this.getCommand("ch").setExecutor(new CharityCommand(this));
        // The expiry task receives the same ItemStorage instance the getter exposes, so expiry and
        // the commands work on one store.
        new ExpiryTask(this, itemStorage).start();
        // Log platform info for debugging
        getLogger().info("Plugin loaded successfully!");
        getLogger().info("Running on " + Bukkit.getServer().getClass().getSimpleName());
        // Update check
        UpdateChecker.checkForUpdate(this, 83242);
        // Notify ops/admins on join if update is available
        getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPlayerJoin(PlayerJoinEvent event) {
                Player player = event.getPlayer();
                // The notice goes only to ops or holders of charity.admin, and only when
                // UpdateChecker reports a newer version; it reads the checker's static state, not
                // a fresh lookup.
                if ((player.isOp() || player.hasPermission("charity.admin")) && UpdateChecker.isUpdateAvailable()) {
                    player.sendMessage(
                        ChatColor.GOLD + "[Charity] " +
                        ChatColor.YELLOW + "A new version is available: " +
                        UpdateChecker.getLatestVersion() +
                        " (You have: " + Charity.this.getDescription().getVersion() + ")"
                    );
                    player.sendMessage(ChatColor.GRAY + "Get it at: https://www.spigotmc.org/resources/charity.83242/");
                }
            }
        }, this);
        // Register the Charity Dropoff Chest GUI listener
        getServer().getPluginManager().registerEvents(new CharityDropoffGUI(), this);
    }
    @Override
    public void onDisable() {
        // Writes the in-memory config back to config.yml on shutdown, so values changed through
        // getConfig persist, and edits made to the file while the server ran are replaced by the
        // in-memory values.
        saveConfig();
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
    }
    /**
     * Reloads config.yml and then messages.yml; shop.yml is not re-read here, only by
     * loadShopConfig.
     */
    public void reloadLocalConfig() {
        reloadConfig();
        loadMessages();
    }
    public static Charity getInstance() {
        return instance;
    }
    public ItemStorage getItemStorage() {
        return itemStorage;
    }
    public PointsStorage getPointsStorage() {
        return pointsStorage;
    }
    /**
     * YamlConfiguration.loadConfiguration yields an empty configuration when the file is missing
     * or cannot be parsed, so lookups then fall through to the defaults passed by callers.
     */
    public void loadMessages() {
        File messagesFile = new File(getDataFolder(), "messages.yml");
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }
    public FileConfiguration getMessages() {
        return messages;
    }
    /**
     * Never returns null: a missing key logs a warning and yields the prefix plus a red "[Missing
     * message: key]" marker. Example: prefix "&6Charity " and value "&aDone" give "§6Charity
     * §aDone"; the built-in prefix is used only when messages.yml has no prefix entry.
     */
    public String getMessage(String key) {
        String prefix = messages.getString("prefix", "&l&6Charity &r&l&8\u00bb&r &b");
        String msg = messages.getString(key);
        if (msg == null) {
            getLogger().warning("Missing message: " + key);
            return ChatColor.translateAlternateColorCodes('&', prefix + "&c[Missing message: " + key + "]");
        }
        return ChatColor.translateAlternateColorCodes('&', prefix + msg);
    }
    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }
    /**
     * Copies the bundled shop.yml on first run, then loads it into shopConfig, replacing any
     * previously loaded shop settings.
     */
    public void loadShopConfig() {
        File shopFile = new File(getDataFolder(), "shop.yml");
        if (!shopFile.exists()) {
            saveResource("shop.yml", false);
        }
        shopConfig = YamlConfiguration.loadConfiguration(shopFile);
    }
    public FileConfiguration getShopConfig() {
        return shopConfig;
    }
}
