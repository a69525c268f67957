/*
 * Handles the plugin's command: reload, give, list, import and an inventory menu, each matched by
 * its first argument, with help as the fallback. Give looks up the target's cached profile in
 * Placeholders.map and adds the id to the owned prefix or suffix list. It then writes the profile
 * through Database.update and rebuilds the caches from the database. Replies are looked up in
 * Storage by message key.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.gui.InventoryBuilder;
import com.renberio.exprefix.placeholder.Placeholders;
import com.renberio.exprefix.read.FormatException;
import com.renberio.exprefix.read.Reader;

import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    /**
     * Each branch needs an exact argument count and its permission. Anything unmatched falls
     * through to the help text.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label,
            String[] args) {
        // 处理reload
        if(args.length == 1 && args[0].equalsIgnoreCase("reload") && Storage.checkPermission(sender, "exprefix.reload")){
            Storage.reload();
            Storage.send(sender, "reload-success");
            return true;
        }

        // 处理give
        if(args.length == 3 && args[0].equalsIgnoreCase("give") && Storage.checkPermission(sender, "exprefix.give")){
            // suc is set only once an id has been added, so every error path skips both the save
            // and the success reply.
            boolean suc = false;
            String type = "";
            PlayerProfile pp = null;
            if(Bukkit.getPlayer(args[1]) != null)
                if(isNumber(args[2])){
                    Integer id = Integer.parseInt(args[2]);
                    Player p = Bukkit.getPlayer(args[1]);
                    pp = Placeholders.map.get(p.getName());
                    if(Placeholders.isPrefix(id)){
                        pp.addPrefix(id);
                        suc = true;
                        type = "prefix";
                    }
                    else if(Placeholders.isSuffix(id)){
                        pp.addSuffix(id);
                        suc = true;
                        type = "suffix";
                    }else
                        Storage.send(sender, "format-err");
                }else
                    Storage.send(sender, "format-err");
            else
                Storage.send(sender, "no-such-player");
            if(suc){
                Database.update(pp);
                // After the row is written, loadAll swaps in fresh cache maps read from the
                // database, and Placeholders.loadPlayer runs after it.
                Database.loadAll();
                Placeholders.loadPlayer();
                // quoteReplacement keeps '$' or '\' in the display text literal inside replaceAll,
                // and %type% becomes the message stored under the key 'prefix' or 'suffix'.
                Storage.sendRaw(sender, Storage.getMsg("give-success").replaceAll("%type%", Storage.getMsg(type))
                        .replaceAll("%text%", Matcher.quoteReplacement(Placeholders.getText(args[2]))).replaceAll("%player%", args[1]));
            }
            return true;
        }

        // 处理list
        if(args.length == 2 && args[0].equalsIgnoreCase("list") && Storage.checkPermission(sender, "exprefix.list")){
            // Only these two words pass, in any letter case.
            if(args[1].equalsIgnoreCase("prefix") || args[1].equalsIgnoreCase("suffix")){
                sender.sendMessage(Storage.compile(Database.list(args[1])));
            }
            else
                Storage.send(sender, "format-err");
            return true;
        }

        // import
        if(args.length == 1 && args[0].equalsIgnoreCase("import") && Storage.checkPermission(sender, "exprefix.import")){
            try {
                // The returned count fills %count%. A FormatException message is sent as raw text.
                Integer count = Reader.read();
                Storage.sendRaw(sender, Storage.getMsg("load-success").replaceAll("%count%", count.toString()));
            } catch (FormatException e) {
                Storage.sendRaw(sender, e.getMessage());
            }
            return true;
        }

        // manage
        if(args.length == 1 && args[0].equalsIgnoreCase("m") && Storage.checkPermission(sender, "exprefix.manage")){
            // The menu is an inventory view, so console senders get must-player-run instead.
            if(sender instanceof Player) InventoryBuilder.open((Player) sender);
            else Storage.send(sender, "must-player-run");
            return true;
        }

        // 处理help
        Storage.getHelp(sender);
        return true;
    }

    /**
     * Accepts ASCII digits only, so a sign is rejected. An empty string or a digit string above
     * Integer.MAX_VALUE is rejected too, as Integer.parseInt would throw on it.
     */
    public static boolean isNumber(String str){
        char [] arr = str.toCharArray();
        for(char c:arr)
            if(!(c >= '0' && c <= '9'))
                return false;
        try {
            // The value is parsed only to detect overflow and is then discarded.
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
