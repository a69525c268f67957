// Stand-in for the Bukkit API's Player (stubs/, see README.md): an online player in the world
// "world", op or not. What it is sent, and the inventory it opens, print under its name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends OfflinePlayer implements CommandSender {

    private final boolean op;
    private Inventory open;

    public Player(String name, boolean op) {
        super(name);
        this.op = op;
    }

    public World getWorld() {
        return new World("world");
    }

    /** Follows the server's permission defaults; an undeclared node is for ops only. */
    @Override
    public boolean hasPermission(String node) {
        String def = Bukkit.getServer().permissions.getOrDefault(node, "op");
        return def.equals("true") || def.equals(op ? "op" : "not op");
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + "] " + message);
    }

    public Inventory getOpenInventory() {
        return open;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        sendMessage("opens " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++)
            if (inventory.getItem(slot) != null)
                sendMessage("  " + slot + " " + inventory.getItem(slot));
    }

    public void closeInventory() {
        open = null;
    }
}
