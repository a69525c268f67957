/*
 * Handles clicks in the menu that InventoryBuilder opens. The menu is recognised by matching its
 * title against an escaped regex of the configured title, and every click in it is cancelled so no
 * item can be moved. The action then depends on the raw slot: show the name or styles, reset, or
 * switch prefix or suffix and reopen. title is computed once when the class loads, so Storage.init
 * must have run first, and a later reload does not change it.
 */
package com.renberio.exprefix.gui;

import com.renberio.exprefix.PlayerProfile;
import com.renberio.exprefix.Storage;
import com.renberio.exprefix.placeholder.Placeholders;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryListener implements Listener {

    /**
     * toRegex escapes punctuation so that bracketed or dotted titles match literally.
     */
    static String title = Storage.toRegex(Storage.compile(Storage.config.getString("player-gui-title")));

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onClick(InventoryClickEvent evt) {
        // 检查库存标题
        String invtitle = evt.getInventory().getTitle();
        // matches needs the whole title to equal the configured one.
        if (invtitle.matches(title)) {
            // 取消事件
            evt.setCancelled(true);
            // 如果点击了空位
            if (evt.getCurrentItem() == null) return;
            // The event is already cancelled here, so empty-slot clicks are blocked too.
            if (evt.getCurrentItem().getType() == Material.AIR) {
                return;
            }
            // Only players have a profile to change.
            if (!(evt.getWhoClicked() instanceof Player)) return;
            // 获取玩家实例
            Player player = (Player) evt.getWhoClicked();
            // 获取玩家数据
            PlayerProfile pp = Placeholders.map.get(player.getName());
            // 当他点击玩家头颅
            if (evt.getRawSlot() == 1) {
                // Raw slots 0–53 are the menu's own slots; clicks in the player's inventory have
                // higher numbers and reach none of these branches.
                player.closeInventory();
                player.sendMessage(pp.build());
            }
            // 当他点击前缀
            if (evt.getRawSlot() == 4) {
                player.sendMessage(pp.genPrefix());
            }
            // 当他点击后缀
            if (evt.getRawSlot() == 7) {
                player.sendMessage(pp.genSuffix());
            }
            // 当他点击红石
            if (evt.getRawSlot() == 17) {
                // 重置前缀与后缀
                pp.changePrefix("0");
                // "0" is the none id for both styles.
                pp.changeSuffix("0");
                // 关闭库存并打开
                player.closeInventory();
                InventoryBuilder.open(player);
            }
            // The clicked item's display name is the id text written by toItemStack. Any
            // NullPointerException from these calls is logged through Storage.exception instead of
            // escaping the event handler.
            try {
                // 如果slot数值在18-35之间
                if (evt.getRawSlot() >= 18 && evt.getRawSlot() <= 35) {
                    // 找到相对应的标签并更换前缀
                    pp.changePrefix(evt.getCurrentItem().getItemMeta().getDisplayName());
                    // 重新打开库存
                    player.closeInventory();
                    // open closes and rebuilds the menu so it shows the new selection.
                    InventoryBuilder.open(player);
                }
                // 如果slot数值在36-53之间
                if (evt.getRawSlot() >= 36 && evt.getRawSlot() <= 53) {
                    // 找到后缀序号并更换
                    pp.changeSuffix(evt.getCurrentItem().getItemMeta().getDisplayName());
                    // 关闭库存然后打开
                    player.closeInventory();
                    InventoryBuilder.open(player);
                }
                // 检测报错
            } catch (NullPointerException e) {
                Storage.exception(e.getMessage());
            }
        }
    }

}
