/*
 * Takes over chat delivery by cancelling the event and sending the player's text, led by a head
 * built by Placeholders.replace, to each online player holding exprefix.receive.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.placeholder.Placeholders;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener{

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onChat(AsyncPlayerChatEvent evt){
        // The handler runs at LOWEST priority and also receives cancelled events, so a chat that
        // is already cancelled is skipped here.
        if(evt.isCancelled()) return;
        evt.setCancelled(true);
        String head = Placeholders.replace(evt.getPlayer(), "");
        String msg = head + evt.getMessage();
        if(evt.getPlayer().hasPermission("exprefix.use.colorcode"))
               msg = head + Storage.compile(evt.getMessage());
        for(Player p:Bukkit.getServer().getOnlinePlayers())
            if(p.hasPermission("exprefix.receive"))
                p.sendMessage(msg);
    }

}
