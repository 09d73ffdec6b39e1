/* Stand-in for the Paper API (not the real one): a key in a plug-in's namespace. */
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() { return namespace + ":" + key; }
    @Override
    public boolean equals(Object o) { return o instanceof NamespacedKey && o.toString().equals(toString()); }
    @Override
    public int hashCode() { return toString().hashCode(); }
}
