// Stand-in for the Bukkit API's FileConfiguration (stubs/, see README.md): YAML data read by
// dotted paths, keys taken as text.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Map<?, ?> root = new LinkedHashMap<>();

    public void load(Reader reader) {
        Object data = new Yaml().load(reader);
        if (data instanceof Map)
            root = (Map<?, ?>) data;
    }

    /** The value at the path, or null. A key may hold dots itself, as permission nodes do. */
    public Object get(String path) {
        return find(root, path);
    }

    private static Object find(Map<?, ?> section, String path) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (key.equals(path))
                return entry.getValue();
            if (path.startsWith(key + ".") && entry.getValue() instanceof Map) {
                Object value = find((Map<?, ?>) entry.getValue(), path.substring(key.length() + 1));
                if (value != null)
                    return value;
            }
        }
        return null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /** Any scalar as text; def where there is none. */
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
            for (Object item : (List<?>) value)
                list.add(String.valueOf(item));
        return list;
    }

    /** The top-level keys in file order. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : root.keySet())
            keys.add(String.valueOf(key));
        return keys;
    }
}
