/*
 * Loads each top-level entry of prefix.yml in the plugin folder, registers it with Database, logs
 * it, then reloads Database and player placeholders.
 */
package com.renberio.exprefix.read;

import com.renberio.exprefix.Database;
import com.renberio.exprefix.Storage;
import com.renberio.exprefix.placeholder.Placeholders;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Reader {

	public static int read() throws FormatException{
		File in = new File(Storage.folder , "/prefix.yml");
		FileConfiguration prefix = YamlConfiguration.loadConfiguration(in);
		Set<String> set = prefix.getKeys(false);
		Iterator<String> it = set.iterator();
		Integer count = 0;
		while(it.hasNext()){
			String id = it.next();
			String type = prefix.getString(id+".type",null);
			// The null check must come before equals. The first bad entry aborts the read, leaving
			// earlier entries already registered.
			if (type == null) throw new FormatException(id+": Invalid type : " + type);
			if (!type.equals("prefix") && !type.equals("suffix")) throw new FormatException(id+": Invalid type : " + type);
			String name = prefix.getString(id+".text",null);
			if (name == null) throw new FormatException(id+": Invalid text : " + name);
			Database.putNewPrefix(type,name);
			// quoteReplacement stops any $ or backslash in the compiled text from being read as a
			// group reference.
			Storage.logRaw(Storage.getMsg("load-new").replaceAll("%type%",Storage.getMsg(type)).replaceAll("%disp%", Matcher.quoteReplacement(Storage.compile(name))));
			count++;
		}
		// Reloading happens only after every entry is registered.
		Database.loadAll();
		Placeholders.loadPlayer();
		return count;
	}

}
