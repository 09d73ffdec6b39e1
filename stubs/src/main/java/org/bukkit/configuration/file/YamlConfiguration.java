/* Stand-in for the Paper API (not the real one): a configuration in a YAML file, on SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() { return options; }

    @Override
    public String saveToString() {
        if (options.copyDefaults() && defaults != null) merge(map, defaults.getValues(true));
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header() == null ? "" : "# " + options.header().replace("\n", "\n# ") + "\n";
        return header + (map.isEmpty() ? "" : new Yaml(dumper).dump(map));
    }

    public void loadFromString(String contents) {
        Object data = new Yaml().load(contents);
        map.clear();
        // A non-map top level loads as empty here; Bukkit throws InvalidConfigurationException.
        if (data instanceof Map) merge(map, (Map<?, ?>) data);
    }

    /** A missing or broken file loads as an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Failures stay silent here; Bukkit logs a broken file at SEVERE.
            config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // stays empty
        }
        return config;
    }
}
