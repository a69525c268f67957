// Stand-in for the Bukkit API's static server access (stubs/, see README.md): answers from the one
// stand-in Server that server.Start boots.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit {

    public static Server server;

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /** The online player of that name, whatever its case, or null. */
    public static Player getPlayer(String name) {
        for (Player player : server.getOnlinePlayers())
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(name);
    }

    /** Every online player and the console get the message. */
    public static void broadcastMessage(String message) {
        for (Player player : server.getOnlinePlayers())
            player.sendMessage(message);
        server.console.sendMessage(message);
    }

    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }
}
