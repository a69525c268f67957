/*
 * Keeps the plugin's shared static state (main config, language file, Multiverse world file, data
 * folder and chat format) and the helpers that colour text and send messages. init must run before
 * anything reads lang, since getMsg, getPrefix and getHelp all use it. init loads the language
 * file and, when present, Multiverse's world.yml, then runs Database.init, reads the format, runs
 * Database.loadAll and Placeholders.loadPlayer, and logs. reload re-reads config.yml from disk and
 * runs init again with the chosen language file.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.placeholder.Placeholders;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Storage {

    public static FileConfiguration config;
    /**
     * Package-private and null until init loads it.
     */
    static FileConfiguration lang;
    /**
     * Assigned only when world.yml exists; otherwise Main.hookMultiverse is set false, so the
     * alias lookup in Placeholders never reads it.
     */
    public static FileConfiguration world;
    public static File folder;
    /**
     * Chat template from the "format" key; Placeholders.replace fills in %msg% and the other
     * placeholders.
     */
    public static String format;

    /*
     * 初始化数据
     */
    public static void init(FileConfiguration con, File dir, String language) {
        config = con;
        folder = dir;
        // language is a file name inside dir, for example "lang_en.yml" when called from reload.
        File langfile = new File(dir, language);
        lang = YamlConfiguration.loadConfiguration(langfile);
        // Looks in the Multiverse-Core folder next to this plugin's data folder, under the shared
        // plugins directory.
        File worldfile = new File(folder.getParentFile().getAbsolutePath() + "/Multiverse-Core/world.yml");
        if (worldfile.exists())
            world = YamlConfiguration.loadConfiguration(worldfile);
        else
            Main.hookMultiverse = false;
        // Database.loadAll runs after the format is read, and Placeholders.loadPlayer runs after
        // loadAll, which keeps the profiles it loads in step.
        Database.init();
        format = config.getString("format");
        Database.loadAll();
        Placeholders.loadPlayer();
        log("on-enable");
    }

    /*
     * 检测是否拥有权限
     */
    public static boolean checkPermission(CommandSender player, String permission) {
        if (player.hasPermission(permission))
            return true;
        // A denied sender gets the "no-perm" message, so callers only need to return on false.
        Storage.send(player, "no-perm");
        return false;
    }

    /*
     * 重载配置文件与语言文件
     */
    public static void reload() {
        // Reads config.yml fresh rather than the cached config; a missing "lang" key falls back to
        // "en", giving "lang_en.yml".
        config = YamlConfiguration.loadConfiguration(new File(folder + "/config.yml"));
        String lan = config.getString("lang", "en");
        Storage.init(config, folder, "lang_" + lan + ".yml");
    }

    public static void send(CommandSender player, String message) {
        // If the key is missing, getMsg returns null and string concatenation appends the text
        // "null".
        player.sendMessage(getPrefix() + getMsg(message));
    }

    public static void sendRaw(CommandSender player, String text) {
        player.sendMessage(getPrefix() + compile(text));
    }

    public static void logRaw(String text) {
        // Uses a fixed prefix, so it works even before lang is loaded.
        Bukkit.getConsoleSender().sendMessage("§b[ExPrefix] §e" + text);
    }

    public static void log(String key) {
        Bukkit.getConsoleSender().sendMessage(getPrefix() + getMsg(key));
    }

    public static void exception(String errMsg) {
        Bukkit.getConsoleSender().sendMessage(getPrefix() + ChatColor.RED + "Err occured: " + errMsg);
    }

    public static String getMsg(String key) {
        return compile(lang.getString(key));
    }

    public static String getPrefix() {
        // The built-in prefix is used only when the language file has no "plugin-prefix".
        return compile(lang.getString("plugin-prefix", "§b[ExPrefix]"));
    }

    /**
     * Turns '&' into '§' only when the next character is 0-9, a-f or l-o. For example, "&aHi &z"
     * becomes "§aHi &z". Upper-case codes and &k or &r stay as typed.
     */
    public static String compile(String text) {
        if (text == null)
            return null;
        if (text == "")
            return "";
        char[] b = text.toCharArray();
        // 最后一个字符后面没有颜色代码 不需要检查
        for (int i = 0; i < text.length() - 1; i++)
            if (b[i] == '&' && ((b[i + 1] >= '0' && b[i + 1] <= '9') || (b[i + 1] >= 'a' && b[i + 1] <= 'f')
                    || (b[i + 1] >= 'l' && b[i + 1] <= 'o')))
                b[i] = '§';
        return String.valueOf(b);
    }

    /**
     * Returns a new list and leaves the input unchanged; a null element stays null through
     * compile.
     */
    public static List<String> compile(List<String> text) {
        if (text.isEmpty())
            return new ArrayList<String>();
        List<String> comp = new ArrayList<>();
        for (int i = 0; i < text.size(); i++)
            comp.add(compile(text.get(i)));
        return comp;
    }

    public static String[] compile(String[] text) {
        if (text.length == 0)
            return new String[0];
        String[] comp = new String[text.length];
        for (int i = 0; i < text.length; i++)
            comp[i] = compile(text[i]);
        return comp;
    }

    public static void getHelp(CommandSender player) {
        // All help lines are compiled and sent in one sendMessage call, one line each.
        List<String> h = lang.getStringList("help");
        String[] help = new String[h.size()];
        for (int i = 0; i < h.size(); i++)
            help[i] = compile(h.get(i));
        player.sendMessage(help);
    }

    /**
     * Escapes every ASCII punctuation character with a backslash so the text matches itself
     * literally as a regex. For example, "[Menu]" becomes "\[Menu\]"; '§' is not ASCII punctuation
     * and stays as is.
     */
    public static String toRegex(String msg) {
        StringBuilder ins = new StringBuilder();
        char[] src = msg.toCharArray();
        for (int i = 0; i < src.length; i++) {
            if (String.valueOf(src[i]).matches("\\p{Punct}"))
                ins.append("\\" + String.valueOf(src[i]));
            else
                ins.append(String.valueOf(src[i]));
        }
        return ins.toString();
    }

    public static void broadcast(String msg) {
        // Sends the prefixed language message for key msg to every online player.
        Bukkit.broadcastMessage(getPrefix() + getMsg(msg));
    }

}
