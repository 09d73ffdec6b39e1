/* Stand-in for the Paper API (not the real one): the server as plug-ins see it. */
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only a few methods; Paper's Server interface has many more.
 */
public interface Server {
    String getName();
    String getVersion();
    boolean getOnlineMode();
    Collection<? extends Player> getOnlinePlayers();
    Logger getLogger();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    AsyncScheduler getAsyncScheduler();
    PluginCommand getPluginCommand(String name);
    OfflinePlayer getOfflinePlayer(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    Player getPlayerExact(String name);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    int broadcastMessage(String message);
}
