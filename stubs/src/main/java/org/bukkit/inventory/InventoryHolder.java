/* Stand-in for the Paper API (not the real one): what owns an inventory. */
package org.bukkit.inventory;

public interface InventoryHolder {
}
