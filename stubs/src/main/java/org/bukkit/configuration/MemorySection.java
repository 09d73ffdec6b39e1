/*
 * Stand-in for the Paper API (not the real one): a configuration section over nested maps. A path
 * such as "settings.maxItems" walks into the nested maps; a getter with a fallback reads this
 * section's own values only, one without it falls back to the defaults section.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;
    protected MemorySection defaults;

    protected MemorySection(Map<String, Object> map, MemorySection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    public Object get(String path) {
        return get(path, defaults == null ? null : defaults.get(path));
    }

    public Object get(String path, Object def) {
        Object node = map;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map)) return def;
            node = ((Map<?, ?>) node).get(part);
        }
        return node == null ? def : node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) node.put(parts[i], child = new LinkedHashMap<String, Object>());
            node = (Map<String, Object>) child;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
    }

    /** The values themselves, nested sections as maps. */
    public Map<String, Object> getValues(boolean deep) { return map; }

    public boolean isSet(String path) { return get(path, null) != null; }

    /**
     * Returns only this section's own top-level keys and ignores deep; Bukkit with deep true also
     * lists nested paths such as settings.maxItems.
     */
    @Override
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path, null);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path, null);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Turns any non-null element into text, maps and lists included; Bukkit keeps only strings
        // and primitive wrappers, skipping other elements.
        if (get(path) instanceof List) {
            for (Object o : (List<?>) get(path)) if (o != null) list.add(o.toString());
        }
        return list;
    }

    public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

    @Override
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path, null);
        MemorySection defaultSection = defaults == null ? null : (MemorySection) defaults.getConfigurationSection(path);
        if (value instanceof Map) return new MemorySection((Map<String, Object>) value, defaultSection);
        return defaultSection;
    }

    /** Adds what {@code from} holds and {@code into} lacks, section by section; keys become text. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> merge(Map<String, Object> into, Map<?, ?> from) {
        for (Map.Entry<?, ?> e : from.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object mine = into.get(key);
            if (e.getValue() instanceof Map && (mine == null || mine instanceof Map)) {
                into.put(key, merge(mine == null ? new LinkedHashMap<>() : (Map<String, Object>) mine, (Map<?, ?>) e.getValue()));
            } else if (mine == null) {
                into.put(key, e.getValue());
            }
        }
        return into;
    }
}
