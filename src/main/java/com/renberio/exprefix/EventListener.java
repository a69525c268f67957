/*
 * On each join, makes sure the player has a cached profile, creating a database row and a default
 * profile the first time, and then binds the profile to the online Player.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.placeholder.Placeholders;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
    public void onJoin(PlayerJoinEvent evt) {
        if (!Placeholders.map.containsKey(evt.getPlayer().getName())) {
            Database.insertNew(evt.getPlayer());
            Placeholders.map.put(
                    evt.getPlayer().getName(),
                    new PlayerProfile(evt.getPlayer().getName(), evt.getPlayer().getName(), "0", "0", "0", "0"));
        }
        // Profiles from loadAll hold only an OfflinePlayer until load runs here.
        Placeholders.map.get(evt.getPlayer().getName()).load();
    }
}
