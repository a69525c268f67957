/*
 * Saves each online player's placeholder data to Database, either on a single scheduled background
 * thread or at once through saveAll.
 */
package com.renberio.exprefix.util;

import com.renberio.exprefix.Database;
import com.renberio.exprefix.Storage;
import com.renberio.exprefix.placeholder.Placeholders;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AutoSaver {

	static ScheduledExecutorService service;

	public static void start(){
		Integer loopTime = Storage.config.getInt("autosave");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for(Player p : Bukkit.getOnlinePlayers()){
					Database.update(Placeholders.map.get(p.getName()));
				}
				if(Storage.config.getBoolean("autosave-broadcast")) Storage.broadcast("saved");
			}
		};
		// Shutting down the previous executor keeps repeated start calls from leaving two timers
		// running.
		stop();
		service = Executors.newSingleThreadScheduledExecutor();
		// The first save runs 600 seconds after start, then every "autosave" seconds; zero or
		// negative makes scheduleAtFixedRate throw IllegalArgumentException.
		service.scheduleAtFixedRate(runnable, 600L, loopTime, TimeUnit.SECONDS);
	}
	
	// Ends the saving thread of the last start, if any.
	public static void stop(){
		if(service != null) service.shutdown();
	}

	public static void saveAll(){
		for(Player p : Bukkit.getOnlinePlayers()){
			Database.update(Placeholders.map.get(p.getName()));
		}
		// Unlike the timed task, which broadcasts, this only logs the message.
		if(Storage.config.getBoolean("autosave-broadcast")) Storage.log("saved");
	}
	
}
