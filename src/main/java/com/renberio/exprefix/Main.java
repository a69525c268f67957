/*
 * Plugin entry point. On enable it writes the default config and resource files, hooks optional
 * plugins, initialises Storage, starts the update check and the autosaver, and then registers both
 * command names and the three listeners. On disable it stops the autosaver and saves all data.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.gui.InventoryListener;
import com.renberio.exprefix.placeholder.Expansion;
import com.renberio.exprefix.util.AutoSaver;
import com.renberio.exprefix.util.UpdateChecker;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static boolean hookMultiverse = false;
    public static boolean hookPlaceholder = false;

    @Override
    public void onEnable() {
        // The default config is written before the language and update options are read, so the
        // defaults apply on a first start.
        saveDefaultConfig();
        String lang = getConfig().getString("lang", "en");
        boolean useUpdate = getConfig().getBoolean("check-update", true);

        // With false, files already in the data folder are left as they are.
        saveResource("lang_en.yml", false);
        saveResource("lang_cn.yml", false);
        saveResource("prefix.yml", false);

        init(lang, useUpdate);
        getCommand("ep").setExecutor(new Commands());
        getCommand("exprefix").setExecutor(new Commands());
        getServer().getPluginManager().registerEvents(new ChatListener(), this);
        getServer().getPluginManager().registerEvents(new EventListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(), this);
    }

    @Override
    public void onDisable() {
        AutoSaver.stop();
        AutoSaver.saveAll();
        Storage.log("on-disable");
    }

    public void init(String lang, boolean useUpdate) {
        hook();
        // The language file name is built from the option, so 'cn' loads 'lang_cn.yml'.
        Storage.init(getConfig(), this.getDataFolder(), "lang_" + lang + ".yml");
        // The update check runs on its own thread, so the server start does not wait for it.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                if (useUpdate)
                    UpdateChecker.check(getDescription().getVersion(), getDescription().getWebsite());
            }
        });
        t.start();
        AutoSaver.start();
    }

    public void hook() {
        if (getServer().getPluginManager().getPlugin("Multiverse-Core") != null
                && getServer().getPluginManager().getPlugin("Multiverse-Core").isEnabled()) {
            Main.hookMultiverse = true;
            Storage.logRaw("§eHooked with Multiverse-Core");
        }
        // Expansion is registered only when PlaceholderAPI is both present and enabled.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null
                && getServer().getPluginManager().getPlugin("PlaceholderAPI").isEnabled()) {
            Main.hookPlaceholder = true;
            new Expansion().register();
            Storage.logRaw("§eHooked with PlaceholderAPI");
        }
        else
            Storage.logRaw("§cDo not detect PlaceholderAPI, if you use PlaceholderAPI, please check your plugin");
    }
}
