// Stands in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    /**
     * Keys stay as the YAML loaded them, so 1 remains an integer; Bukkit turns every key into a
     * string.
     */
    Map<Object, Object> root = new LinkedHashMap<>();

    // Follows a dot-separated path through nested maps, matching each key by its text
    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = null;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (String.valueOf(entry.getKey()).equals(key)) {
                    value = entry.getValue();
                }
            }
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(v -> list.add(String.valueOf(v)));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        Object parent = dot < 0 ? root : get(path.substring(0, dot));
        if (!(parent instanceof Map)) {
            parent = new LinkedHashMap<>();
            set(path.substring(0, dot), parent);
        }
        String key = path.substring(dot + 1);
        ((Map<Object, Object>) parent).keySet().removeIf(k -> String.valueOf(k).equals(key));
        ((Map<Object, Object>) parent).put(key, value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }
}
