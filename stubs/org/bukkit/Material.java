// Stand-in for the Bukkit API's Material (stubs/, see README.md): the materials the plugin uses.
package org.bukkit;

public enum Material {
    AIR, PAPER, REDSTONE, SKULL_ITEM
}
