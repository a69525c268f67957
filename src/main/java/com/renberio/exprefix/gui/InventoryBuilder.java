/*
 * Builds and opens the 54-slot prefix and suffix chooser from the player's profile in
 * Placeholders.map. Slot 1 holds a skull named with the built name, 4 and 7 the current prefix and
 * suffix, 17 the reset icon, 18–35 up to 18 owned prefixes and 36–53 up to 18 owned suffixes.
 * InventoryListener depends on these slot numbers and on each item's display name being the raw id
 * text. toItemStack turns an id into a paper item named by the id, with its style text as lore.
 */
package com.renberio.exprefix.gui;

import com.renberio.exprefix.PlayerProfile;
import com.renberio.exprefix.Storage;
import com.renberio.exprefix.placeholder.Placeholders;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class InventoryBuilder {

    /*
     * 打开库存
     */
    public static void open(Player p) {
        Inventory inv = build(p);
        // Closing first lets the listener reopen the menu after a change.
        p.closeInventory();
        p.openInventory(inv);
    }

    /*
     * 创建一个库存 并添加物品
     */
    private static Inventory build(Player p) {
        // The player's profile must already be in the map, or pp is null and the build fails.
        PlayerProfile pp = Placeholders.map.get(p.getName());
        String title = Storage.compile(Storage.config.getString("player-gui-title"));
        // InventoryListener recognises this menu by this same compiled title.
        Inventory inv = Bukkit.createInventory(p, 54, title);

        // 生成玩家头颅
        ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        // Damage value 3 on the legacy skull item makes it a player head, so setOwner shows this
        // player's skin.
        SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
        skullMeta.setOwner(p.getName());
        skullMeta.setDisplayName(pp.build());
        head.setItemMeta(skullMeta);

        // 将物品添加进库存内
        inv.setItem(1, head);
        inv.setItem(4, toItemStack(pp.getPrefix()));
        inv.setItem(7, toItemStack(pp.getSuffix()));
        inv.setItem(17, getDeleteIcon());
        String[] plist = pp.getPrefixList();
        String[] slist = pp.getSuffixList();
        // Only the first 18 ids are shown, and "0" or "" entries leave their slot empty. For
        // example, a 20-entry prefix list fills slots 18–35 with entries 0–17.
        for (int i = 0; i < (plist.length > 18 ? 18 : plist.length); i++)
            if (!plist[i].equals("0") && !plist[i].equals("")) inv.setItem(i + 18, toItemStack(plist[i]));
        for (int i = 0; i < (slist.length > 18 ? 18 : slist.length); i++)
            if (!slist[i].equals("0") && !slist[i].equals("")) inv.setItem(i + 36, toItemStack(slist[i]));
        return inv;
    }

    /**
     * 将消息转换为物品
     */
    static ItemStack toItemStack(String text) {
        // 如果text不为空 则转换为数字 如果text为空则转换后是0
        Integer i = Integer.parseInt(text.equals("") ? "0" : text);
        // 初始化物品
        ItemStack item = new ItemStack(Material.PAPER);
        // 从前缀映射里拿到值
        String msg = Placeholders.prefix.get(i);
        // text is read as an integer id, with "" read as 0; a non-numeric text throws
        // NumberFormatException. If the prefix map holds the id, id 0 gives the none item; any
        // other id gives paper named with the id and with the style as lore. The suffix map is
        // checked the same way after, so an id in both maps ends up as the suffix item, and an id
        // in neither gives plain unnamed paper.
        if (msg != null) {
            // 如果数字为0 则直接返回none物品
            if (i == 0) return getNoneItem();
            // 新建一个物品
            item = new ItemStack(Material.PAPER, 1);
            ItemMeta meta = item.getItemMeta();
            // 设置物品名
            meta.setDisplayName(Storage.compile(text));
            List<String> l = new ArrayList<>();
            // 设置物品lore
            l.add(msg);
            meta.setLore(l);
            item.setItemMeta(meta);
        }
        // 从后缀映射里拿到值
        msg = Placeholders.suffix.get(i);
        if (msg != null) {
            if (i == 0) return getNoneItem();
            item = new ItemStack(Material.PAPER, 1);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Storage.compile(text));
            List<String> l = new ArrayList<>();
            l.add(msg);
            meta.setLore(l);
            item.setItemMeta(meta);
        }
        return item;
    }

    /*
     * 获取删除图标
     */
    private static ItemStack getDeleteIcon() {
        // Placed in slot 17; clicking it resets both prefix and suffix to "0".
        ItemStack item = new ItemStack(Material.REDSTONE, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(Storage.getMsg("remove-all"));
        item.setItemMeta(meta);
        return item;
    }

    /*
     * 获取空的物品
     */
    static ItemStack getNoneItem() {
        ItemStack item = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = item.getItemMeta();
        // Fixed text, not taken from the language file.
        meta.setDisplayName("§c§l - ");
        item.setItemMeta(meta);
        return item;
    }

}
