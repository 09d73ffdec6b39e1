/* Stand-in for the Paper API (not the real one): a left or right click on a raw slot of an open view. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final InventoryView view;
    private final int rawSlot;
    private final HumanEntity whoClicked;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, HumanEntity whoClicked, boolean rightClick) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.whoClicked = whoClicked;
        this.rightClick = rightClick;
    }

    public InventoryView getView() { return view; }
    public int getRawSlot() { return rawSlot; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public boolean isLeftClick() { return !rightClick; }
    public boolean isRightClick() { return rightClick; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /** Raw slots below the top inventory's size are the top inventory, the rest the player's own. */
    public ItemStack getCurrentItem() {
        Inventory top = view.getTopInventory();
        if (rawSlot < 0) return null;
        return rawSlot < top.getSize() ? top.getItem(rawSlot) : view.getBottomInventory().getItem(rawSlot - top.getSize());
    }
}
