// Stand-in for PlaceholderAPI's PlaceholderExpansion (stubs/, see README.md): answers the
// placeholders of one identifier once registered.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public boolean canRegister() {
        return true;
    }

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getPlugin();

    public abstract String getVersion();

    public abstract String onPlaceholderRequest(Player player, String params);

    public boolean register() {
        if (!canRegister())
            return false;
        PlaceholderAPI.expansions.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
