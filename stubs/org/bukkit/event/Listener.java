// Stand-in for the Bukkit API's Listener (stubs/, see README.md): a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
