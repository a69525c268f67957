/*
 * Holds one player's prefix and suffix state: the selected ids and the lists of owned ids, all as
 * digit strings. The constructor parses the '#'-joined forms stored in the database. The archieve
 * methods and genSetting turn them back into column values for Database.update. Display texts are
 * looked up by id in the Placeholders maps.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.placeholder.Placeholders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlayerProfile {

    OfflinePlayer offplayer;
    Player player;
    String dispname;
    /**
     * Selected ids, where '0' means none and maps to an empty text.
     */
    String prefix = "";
    String suffix = "";
    List<String> plist = new ArrayList<String>();
    List<String> slist = new ArrayList<String>();

    public PlayerProfile(String username, String dispname, String prefix, String suffix, String plist, String slist) {
        offplayer = Bukkit.getOfflinePlayer(username);
        // The third and fourth arguments are the selected ids and the last two are the owned
        // lists. A null or empty selection becomes '0', and a null or empty list stays empty.
        this.prefix = prefix != null && !prefix.equals("") ? prefix : "0";
        this.suffix = suffix != null && !suffix.equals("") ? suffix : "0";
        this.dispname = dispname != null && !dispname.equals("") ? dispname : username;
        if (plist != null && !plist.equals(""))
        {
            // '1#4#' splits into '1' and '4', because split drops trailing empty strings.
            List<String> listtemp = Arrays.asList(plist.split("#"));
            for (String s : listtemp)
                this.plist.add(s);
        }
        if (slist != null && !slist.equals(""))
        {
            List<String> listtemp = Arrays.asList(slist.split("#"));
            for (String s : listtemp)
                this.slist.add(s);
        }
    }

    public String getName() {
        return offplayer.getName();
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String[] getPrefixList() {
        return plist.toArray(new String[plist.size()]);
    }

    public String[] getSuffixList() {
        return slist.toArray(new String[slist.size()]);
    }

    public String getDisplayName() {
        return dispname;
    }

    public void addPrefix(Integer id) {
        // There is no duplicate check, so giving the same id twice stores it twice.
        plist.add(id.toString());
    }

    public void addSuffix(Integer id) {
        slist.add(id.toString());
    }

    public String build() {
        return Placeholders.replace(player, "example");
    }

    public void changePrefix(String id) {
        prefix = id;
    }

    public void changeSuffix(String id) {
        suffix = id;
    }

    public String genPrefix() {
        // Throws NumberFormatException on a non-numeric id and returns null for an id missing from
        // the map.
        return Placeholders.prefix.get(Integer.parseInt(prefix));
    }

    public String genSuffix() {
        return Placeholders.suffix.get(Integer.parseInt(suffix));
    }

    public String genSetting() {
        return prefix + "#" + suffix;
    }

    public String archievePrefix() {
        StringBuilder sb = new StringBuilder();
        for (String s : plist)
            sb.append(s + "#");
        return sb.toString();
    }

    public String archieveSuffix() {
        StringBuilder sb = new StringBuilder();
        for (String s : slist)
            sb.append(s + "#");
        return sb.toString();
    }

    public void load() {
        player = Bukkit.getPlayer(offplayer.getName());
    }
}
