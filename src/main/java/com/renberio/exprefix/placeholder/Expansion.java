/*
 * Exposes the plugin's own placeholders to PlaceholderAPI; registration is always allowed.
 */
package com.renberio.exprefix.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * This registers the "exprefix" identifier. onPlaceholderRequest answers %exprefix_name%,
 * %exprefix_prefix% and %exprefix_suffix% through the plugin's own replacement.
 */
public class Expansion extends PlaceholderExpansion {

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getIdentifier() {
        return "exprefix";
    }

    @Override
    public String getPlugin() {
        return null;
    }

    @Override
    public String getVersion() {
        return "1.00";
    }

    @Override
    public String onPlaceholderRequest(Player player, String arg) {
        // Rebuilding the full "%exprefix_<arg>%" token reuses the literal replacement. For
        // example, arg "prefix" gives the player's prefix style, while an unknown arg comes back
        // unchanged.
        return Placeholders.replaceWithoutPlaceholderAPI(player, "%exprefix_" + arg + "%");
    }
}
