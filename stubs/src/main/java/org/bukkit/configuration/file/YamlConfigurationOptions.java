/* Stand-in for the Paper API (not the real one): YAML file options, with a header comment. */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions extends FileConfigurationOptions {
    private String header;

    public String header() { return header; }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    @Override
    public YamlConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }
}
