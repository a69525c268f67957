// Stand-in for the Bukkit API's Plugin (stubs/, see README.md). A plugin the server is told is
// installed is present and enabled, nothing more.
package org.bukkit.plugin;

public class Plugin {

    public boolean isEnabled() {
        return true;
    }
}
