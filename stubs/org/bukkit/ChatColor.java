// Stand-in for the Bukkit API's ChatColor (stubs/, see README.md): the colour the plugin uses.
package org.bukkit;

public enum ChatColor {
    RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
