/* Stand-in for the Paper API (not the real one): the materials Charity and its files name, and a few to donate. */
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, BREAD, GOLDEN_APPLE, ARROW, PAPER,
    BOOK, CHEST, GRAY_STAINED_GLASS_PANE, BEDROCK, TNT, BARRIER, ENDER_PEARL(16), DIAMOND_SWORD(1);

    private final int maxStackSize;

    Material() { this(64); }
    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }

    public int getMaxStackSize() { return maxStackSize; }
    public boolean isAir() { return this == AIR; }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replace("MINECRAFT:", "").replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
