/* Stand-in for the Paper API (not the real one): an open inventory over the player's own, with a title. */
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
    String getTitle();
}
