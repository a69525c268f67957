package com.renberio.exprefix.placeholder;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * This registers the "exprefix" identifier. onPlaceholderRequest returns null for every argument,
 * so this expansion resolves no placeholder itself.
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
        return null;
    }
}
