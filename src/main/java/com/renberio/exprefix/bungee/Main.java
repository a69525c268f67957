/*
 * Empty BungeeCord plugin entry point; enabling and disabling do nothing.
 */
package com.renberio.exprefix.bungee;

import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {

    }

}
