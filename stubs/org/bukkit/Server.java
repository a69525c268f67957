// Stand-in for the Bukkit API's Server (stubs/, see README.md): the online players, the console,
// the permission defaults and the plugin manager of the stand-in server in its folder.
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

    public final File folder;
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Permission node to its default: true, false, op or not op. */
    public final Map<String, String> permissions = new HashMap<>();
    public final CommandSender console = System.out::println;
    private final PluginManager pluginManager = new PluginManager();

    public Server(File folder) {
        this.folder = folder;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
