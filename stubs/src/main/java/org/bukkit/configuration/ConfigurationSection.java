/* Stand-in for the Paper API (not the real one): a section of a configuration, read by dotted paths. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path, int def);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
}
