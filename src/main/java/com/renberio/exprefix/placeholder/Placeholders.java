/*
 * Holds the shared tables (player profiles by name, and prefix and suffix style texts by numeric
 * id) and fills chat placeholders from them. replace puts the message into the configured format
 * first, then runs PlaceholderAPI when hooked, then replaces the plugin's own tokens. Every lookup
 * expects the player's profile to be in map already.
 */
package com.renberio.exprefix.placeholder;

import com.renberio.exprefix.Main;
import com.renberio.exprefix.PlayerProfile;
import com.renberio.exprefix.Storage;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Placeholders {

    /*
     * 储存对象 玩家名-玩家数据
     */
    public static Map<String, PlayerProfile> map = new TreeMap<>();
    /*
     * 储存对象 前缀样式
     */
    public static Map<Integer, String> prefix = new TreeMap<>();

    /*
     * 储存对象 后缀样式
     */
    public static Map<Integer, String> suffix = new TreeMap<>();

    /*
     * 不依赖 PlaceholderAPI 的方法
     */
    public static String replaceWithoutPlaceholderAPI(Player player, String msg) {

        // The player's profile must be in map. With use-alias on and Multiverse hooked, the world
        // name is swapped for its alias from world.yml when one exists.
        String name = player.getName();

        // 获取当前世界名称
        String world = player.getWorld().getName();

        //判断是否启用别名
        if (Storage.config.getBoolean("use-alias") && Main.hookMultiverse) {
            // 如果有则获得alias 没有则使用默认名字
            world = Storage.world.getString(world + ".alias", world);
        }
        // 获取玩家数据
        PlayerProfile pp = map.get(name);

        // allow-displayname chooses the profile's display name over its stored name.
        // quoteReplacement keeps '$' or '\' in names from being read as replacement syntax, and an
        // empty id is read as 0.
        boolean useDisp = Storage.config.getBoolean("allow-displayname");
        if (useDisp) {
            // 获取displayname并转换
            name =  pp.getDisplayName();
        } else {
            name = pp.getName();
        }

        // 替换占位符 并返回
        // An id missing from its map shows no text, as id 0 does.
        return msg.replaceAll("%exprefix_name%", Matcher.quoteReplacement(name)).replaceAll("%exprefix_prefix%", Matcher.quoteReplacement(prefix.getOrDefault(Integer.parseInt(pp.getPrefix().equals("") ? "0" : pp.getPrefix()), "")))
                .replaceAll("%exprefix_suffix%", Matcher.quoteReplacement(suffix.getOrDefault(Integer.parseInt(pp.getSuffix().equals("") ? "0" : pp.getSuffix()), ""))).replaceAll("%world%", Matcher.quoteReplacement(world));
    }

    // 替换格式
    public static String replace(Player player, String message) {
        //格式在config里面
        String format = Storage.format.replaceAll("%msg%", Matcher.quoteReplacement(message));
        //如果勾选挂钩 placeholderAPI
        if (Main.hookPlaceholder)
            // 对 PlaceholderAPI 占位符进行替换
            format = PlaceholderAPI.setPlaceholders(player, format);
        // 对格式内的占位符进行替换
        format = replaceWithoutPlaceholderAPI(player, format);
        // %msg% is filled first, so placeholder tokens typed inside the message are replaced by
        // the later passes too.
        return format;
    }

    /*
    * 检测是否存在前缀
    */
    public static boolean isPrefix(Integer id) {
        return prefix.containsKey(id);
    }

    /*
    * 检测是否存在后缀
    */
    public static boolean isSuffix(Integer id) {
        return suffix.containsKey(id);
    }

    /*
     * 加载所有在线玩家的数据
     */
    public static void loadPlayer() {
        // Every online player's name must already be a key in map.
        for (Player p : Bukkit.getOnlinePlayers())
            map.get(p.getName()).load();
    }

    /**
     * 根据ID获取文本
     */
    public static String getText(String id) {
        // Prefix ids are checked first, so an id in both tables returns its prefix text; an id in
        // neither returns null, and a non-numeric id throws NumberFormatException.
        Integer i = Integer.parseInt(id);
        if (Placeholders.isPrefix(i)) {
            return Placeholders.prefix.get(i);
        } else {
            return Placeholders.suffix.get(i);
        }
    }

}
