/*
 * Checks what joining, chatting and the prefix menu do for players and what reaches ep_player.
 * Most tests start from twoPlayers. Menu tests open the menu with cmd Steve ep m before clicking.
 * In the menu, slots 4 and 7 show the selected prefix and suffix, and 19 and 37 show the owned
 * ones.
 */
package com.renberio.exprefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

class PlayersTest extends ServerTest {

    /** Steve (op) owns prefix 1 and suffix 3; Alex joins too. */
    private void twoPlayers() throws Exception {
        boot();
        // Only Steve is op, which the chat tests rely on for colour codes.
        run("ep import", "join Steve op", "join Alex", "ep give Steve 1", "ep give Steve 3");
    }

    @Test
    void aFirstJoinAddsTheOnlyRow() throws Exception {
        boot();
        run("join Steve");
        // A first join writes SETTING 0#0: no prefix and no suffix selected.
        assertEquals("Steve|0#0\n", rows(sqlite(), "select PLAYER,SETTING from ep_player"));
        stop();
        boot();
        run("join Steve");
        // Joining again after a restart does not add a second row.
        assertEquals("1\n", rows(sqlite(), "select count(*) from ep_player"));
    }

    @Test
    void chatIsRebuiltFromTheFormatWithTheNickname() throws Exception {
        twoPlayers();
        // The row is edited after stop because stop saves the players' data, as the last test
        // shows.
        stop();
        try (Connection c = sqlite()) {
            c.createStatement().executeUpdate("update ep_player set SETTING = '1#3', NICKNAME = 'Stevie' where PLAYER = 'Steve'");
        }
        boot();
        run("join Steve op", "join Alex");
        // Stevie comes from NICKNAME, and &a became §a because Steve may use colour.
        String line = "§7[world] §r§a[VIP]§fStevie§r §7[Builder]§7: §f§ahi\n";
        assertEquals("[Steve] " + line + "[Alex] " + line, run("chat Steve &ahi"));
    }

    @Test
    void chatShowsDollarsAndBackslashesAsTypedAndAnUnknownIdAsNone() throws Exception {
        boot();
        write(data("prefix.yml"), "1:\n  type: prefix\n  text: '$1\\'\n");
        run("ep import", "join Steve");
        try (Connection c = sqlite()) {
            // Prefix 1 is selected together with suffix id 9, which no entry has.
            c.createStatement().executeUpdate("update ep_player set SETTING = '1#9'");
        }
        run("ep reload");
        // The unknown suffix shows as nothing, and $1 with its backslash comes out as typed.
        assertEquals("[Steve] §7[world] §r$1\\§fSteve§r§7: §fhi\n", run("chat Steve hi"));
    }

    @Test
    void chatKeepsCodesOfAPlayerWithoutColourAndSkipsWhoCannotReceive() throws Exception {
        twoPlayers();
        // With receive for ops only, Alex gets nothing, and Alex's own &a stays uncoloured.
        Bukkit.getServer().permissions.put("exprefix.receive", "op");
        assertEquals("[Steve] §7[world] §r§fAlex§r§7: §f&ahi\n", run("chat Alex &ahi"));
    }

    @Test
    void menuShowsTheHeadSelectionAndOwnedIds() throws Exception {
        twoPlayers();
        assertEquals("[Steve] opens §6Prefixes\n"
                + "[Steve]   1 SKULL_ITEM \"§7[world] §r§fSteve§r§7: §fexample\" [] of Steve\n"
                + "[Steve]   4 PAPER \"§c§l - \" []\n"
                + "[Steve]   7 PAPER \"§c§l - \" []\n"
                + "[Steve]   17 REDSTONE \"§cRemove prefix and suffix\" []\n"
                + "[Steve]   19 PAPER \"1\" [§a[VIP]]\n"
                + "[Steve]   37 PAPER \"3\" [ §7[Builder]]\n", run("cmd Steve ep m"));
        // From the console the menu command only answers this refusal.
        assertEquals("§b[ExPrefix] §cOnly a player can run this.\n", run("ep m"));
    }

    @Test
    void clicksSelectShowAndRemove() throws Exception {
        twoPlayers();
        run("cmd Steve ep m");
        assertTrue(run("click Steve 19").contains("[Steve]   4 PAPER \"1\" [§a[VIP]]\n"));
        assertTrue(run("click Steve 37").contains("[Steve]   7 PAPER \"3\" [ §7[Builder]]\n"));
        // Clicking the selected prefix sends its text to the player.
        assertEquals("[Steve] §a[VIP]\n", run("click Steve 4"));
        assertEquals("[Steve]  §7[Builder]\n", run("click Steve 7"));
        assertTrue(run("chat Steve hi").startsWith("[Steve] §7[world] §r§a[VIP]§fSteve§r §7[Builder]§7: §fhi\n"));
        // Slot 17 clears both selections, so slots 4 and 7 are empty again.
        assertTrue(run("click Steve 17").contains("[Steve]   4 PAPER \"§c§l - \" []\n[Steve]   7 PAPER \"§c§l - \" []\n"));
        assertEquals("[Steve] §7[world] §r§fSteve§r§7: §fexample\n", run("click Steve 1"));
        // Clicking the head sends the preview line and closes the menu.
        assertEquals(null, Bukkit.getPlayer("Steve").getOpenInventory());
    }

    @Test
    void everyClickInTheMenuIsCancelledAndAnEmptySlotDoesNothing() throws Exception {
        twoPlayers();
        run("cmd Steve ep m");
        // Slot 10 is empty, so the click prints nothing.
        assertEquals("", run("click Steve 10"));
        Player steve = Bukkit.getPlayer("Steve");
        for (int slot : new int[] { 10, 19 }) {
            InventoryClickEvent click = new InventoryClickEvent(steve, steve.getOpenInventory(), slot);
            Bukkit.getServer().getPluginManager().callEvent(click);
            assertTrue(click.isCancelled());
        }
    }

    @Test
    void stopSavesTheSelectionForTheNextStart() throws Exception {
        twoPlayers();
        config("autosave-broadcast: true");
        // Reload reads the broadcast setting before the menu selects prefix 1.
        run("ep reload", "cmd Steve ep m", "click Steve 19");
        assertTrue(stop().contains("§aPlayer data saved."));
        assertEquals("1#0\n", rows(sqlite(), "select SETTING from ep_player where PLAYER = 'Steve'"));
        boot();
        run("join Steve op");
        assertTrue(run("chat Steve hi").startsWith("[Steve] §7[world] §r§a[VIP]§fSteve§r§7: §fhi"));
    }
}
