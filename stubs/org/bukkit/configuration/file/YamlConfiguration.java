// Stands in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // A missing file gives an empty configuration
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists() && new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> map) {
                config.root = (Map<Object, Object>) map;
            }
        } catch (IOException e) {
            // A read error throws here, unlike Bukkit, which logs it and returns the empty
            // configuration.
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
