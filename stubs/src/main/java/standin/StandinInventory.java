/* Stand-in for a Paper server's inventories (not the real ones): a titled row of slots; slot 0 is a player's main hand. */
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinInventory implements PlayerInventory {
    final String title;
    private final ItemStack[] slots;

    public StandinInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    @Override public int getSize() { return slots.length; }
    @Override public ItemStack getItem(int index) { return slots[index]; }
    @Override public void setItem(int index, ItemStack item) { slots[index] = item == null || item.getType().isAir() ? null : item; }
    @Override public ItemStack[] getContents() { return slots.clone(); }
    /**
     * The main hand is always slot 0 here, unlike Paper, where it is the selected hotbar slot, so
     * a held slot other than the first is never seen.
     */
    @Override public ItemStack getItemInMainHand() { return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0]; }
    @Override public void setItemInMainHand(ItemStack item) { setItem(0, item); }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n].clone();
            int rest = item.getAmount();
            // first pass: similar stacks; second pass: empty slots
            for (int pass = 0; pass < 2 && rest > 0; pass++) {
                for (int i = 0; i < slots.length && rest > 0; i++) {
                    if (pass == 0 ? !item.isSimilar(slots[i]) : slots[i] != null) continue;
                    if (slots[i] == null) {
                        slots[i] = item.clone();
                        slots[i].setAmount(0);
                    }
                    int move = Math.max(0, Math.min(rest, item.getMaxStackSize() - slots[i].getAmount()));
                    slots[i].setAmount(slots[i].getAmount() + move);
                    rest -= move;
                }
            }
            if (rest > 0) {
                item.setAmount(rest);
                leftover.put(n, item);
            }
        }
        return leftover;
    }

    /** An open inventory over a player's own. */
    public record View(Inventory getTopInventory, Inventory getBottomInventory, String getTitle) implements InventoryView { }
}
