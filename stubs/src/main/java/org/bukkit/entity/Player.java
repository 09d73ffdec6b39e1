/* Stand-in for the Paper API (not the real one): an online player. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares only a few methods; Paper's Player interface has many more.
 */
public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    boolean isOp();
    PlayerInventory getInventory();
    Location getLocation();
    World getWorld();
    void playSound(Location location, Sound sound, float volume, float pitch);
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
}
