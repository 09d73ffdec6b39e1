/* Stand-in for a Paper server's item meta (not the real one): name, lore and persistent data, compared by value. */
package standin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandinMeta implements ItemMeta, PersistentDataContainer, Serializable {
    private static final long serialVersionUID = 1L;
    private String displayName;
    private List<String> lore;
    private final Map<String, Object> data = new HashMap<>();

    /** A copy of {@code from}, or an empty meta when it is null. */
    public StandinMeta(StandinMeta from) {
        if (from == null) return;
        displayName = from.displayName;
        setLore(from.lore);
        data.putAll(from.data);
    }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean hasLore() { return lore != null; }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lines) { lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines); }
    @Override public PersistentDataContainer getPersistentDataContainer() { return this; }

    /**
     * has only checks that the key is present, and set stores the value as given, whatever the
     * type; in Paper, has with a type is true only when the stored value fits that type.
     */
    @Override
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) { return data.containsKey(key.toString()); }

    @Override
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) { data.put(key.toString(), value); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandinMeta)) return false;
        StandinMeta other = (StandinMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore) && data.equals(other.data);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, lore, data); }
}
