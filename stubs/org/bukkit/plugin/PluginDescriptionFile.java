// Stand-in for the Bukkit API's PluginDescriptionFile (stubs/, see README.md): plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile extends FileConfiguration {

    public PluginDescriptionFile(InputStream in) {
        // Unlike Bukkit, a missing name, main or version raises nothing here.
        load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public String getName() {
        return getString("name");
    }

    public String getMain() {
        return getString("main");
    }

    public String getVersion() {
        return getString("version");
    }

    public String getWebsite() {
        return getString("website");
    }
}
