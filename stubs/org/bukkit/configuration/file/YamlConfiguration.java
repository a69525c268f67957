// Stand-in for the Bukkit API's YamlConfiguration (stubs/, see README.md): a YAML file read as
// UTF-8; a missing file gives an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists())
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                configuration.load(reader);
            } catch (IOException e) {
                e.printStackTrace();
            }
        return configuration;
    }
}
