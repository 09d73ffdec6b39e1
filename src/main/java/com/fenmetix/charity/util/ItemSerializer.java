/*
 * Turns an item stack into the Base64 text that items.yml keeps, through Bukkit's object streams,
 * and back. Text that cannot be decoded gives null.
 */
package com.fenmetix.charity.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class ItemSerializer {
    public static String toBase64(ItemStack item) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(item);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to serialize item stack.", e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public static ItemStack fromBase64(String data) {
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
            return (ItemStack) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Same type and meta as the decoded stack, any amount; false when it cannot be decoded. */
    public static boolean isSimilar(ItemStack item, String data) {
        ItemStack stored = fromBase64(data);
        return stored != null && item.isSimilar(stored);
    }
}
