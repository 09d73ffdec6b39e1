/*
 * Stand-in for the Paper API (not the real one): a stack of one material. getItemMeta hands out a
 * copy (none for AIR) that only setItemMeta stores; serializable for Bukkit's object streams.
 */
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandinMeta;

public class ItemStack implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private final Material type;
    private int amount;
    private StandinMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() { return type.isAir() ? null : new StandinMeta(meta); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new StandinMeta((StandinMeta) itemMeta);
        return true;
    }

    public boolean hasItemMeta() { return !new StandinMeta(meta).equals(new StandinMeta(null)); }

    /** Same material and meta, whatever the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && new StandinMeta(meta).equals(new StandinMeta(other.meta));
    }

    /** Same material, meta and amount. */
    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
    }

    @Override
    public int hashCode() { return type.hashCode() * 31 + amount; }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
