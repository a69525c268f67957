/*
 * Drives the ep and exprefix commands from the console and checks what they print and the rows
 * they leave in SQLite, which rows joins with '|'. Unless a test writes its own prefix.yml, import
 * reads the shipped one, whose three entries become prefixes 1 and 2 and suffix 3.
 */
package com.renberio.exprefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @Test
    void importPutsEachEntryIntoThePrefixTable() throws Exception {
        boot();
        String out = run("ep import");
        assertTrue(out.contains("New prefix: §a[VIP]"));
        assertTrue(out.contains("New suffix:  §7[Builder]"));
        assertTrue(out.endsWith("§aImported 3 entries.\n"));
        // DISP keeps the '&' codes as the file has them, while the messages show '§'. The suffix's
        // leading space is why 'New suffix:' is followed by two spaces.
        assertEquals("1|prefix|&a[VIP]\n2|prefix|&c[Admin]\n3|suffix| &7[Builder]\n",
                rows(sqlite(), "select ID,TYPE,DISP from ep_prefix"));
    }

    @Test
    void importStopsAtABadEntryAndSaysWhy() throws Exception {
        boot();
        // Entry 2 has an unknown type and entry 3 has no text. Import halts at 2 after storing
        // entry 1, so 3 is only reported once the file is rewritten below.
        write(data("prefix.yml"), "1:\n  type: prefix\n  text: '&a[VIP]'\n2:\n  type: title\n  text: x\n3:\n  type: prefix\n");
        assertTrue(run("ep import").endsWith("[ExPrefix] 2: Invalid type : title\n"));
        write(data("prefix.yml"), "3:\n  type: suffix\n");
        assertTrue(run("ep import").endsWith("[ExPrefix] 3: Invalid text : null\n"));
        // Neither failed run added anything beyond entry 1.
        assertEquals("&a[VIP]\n", rows(sqlite(), "select DISP from ep_prefix"));
    }

    @Test
    void importAndGiveShowDollarsAndBackslashesAsTyped() throws Exception {
        boot();
        // In single quotes YAML keeps the backslash, so the text is $1 and a backslash. These are
        // the two characters a regex replacement string treats specially.
        write(data("prefix.yml"), "1:\n  type: prefix\n  text: '$1\\'\n");
        assertTrue(run("ep import", "join Steve").contains("New prefix: $1\\\n"));
        assertTrue(run("ep give Steve 1").endsWith("§aGave prefix $1\\ §ato Steve.\n"));
    }

    @Test
    void listAnswersTheRowsOfOneType() throws Exception {
        boot();
        run("ep import");
        assertEquals("§b1 - §a[VIP]\n§b2 - §c[Admin]\n", run("ep list prefix"));
        assertEquals("§b3 -  §7[Builder]\n", run("exprefix list SUFFIX"));
        assertTrue(run("ep list title").endsWith("§cWrong format or unknown id.\n"));
    }

    @Test
    void giveAddsTheIdToThePlayersOwnedList() throws Exception {
        boot();
        run("ep import", "join Steve");
        assertTrue(run("ep give Steve 1").endsWith("§aGave prefix §a[VIP] §ato Steve.\n"));
        // The player is found whatever the case of the name, and the reply repeats the name as
        // typed.
        assertTrue(run("ep give steve 3").endsWith("§aGave suffix  §7[Builder] §ato steve.\n"));
        assertEquals("0#1#|0#3#\n", rows(sqlite(), "select PREFIX,SUFFIX from ep_player"));
    }

    @Test
    void giveRefusesAnUnknownPlayerOrId() throws Exception {
        boot();
        run("ep import", "join Steve");
        assertTrue(run("ep give Alex 1").endsWith("§cNo such player online.\n"));
        assertTrue(run("ep give Steve one").endsWith("§cWrong format or unknown id.\n"));
        assertTrue(run("ep give Steve 9").endsWith("§cWrong format or unknown id.\n"));
        // The refused gives leave Steve's lists null, as the join wrote them.
        assertEquals("null|null\n", rows(sqlite(), "select PREFIX,SUFFIX from ep_player"));
    }

    @Test
    void reloadRereadsTheLanguageThatConfigNames() throws Exception {
        boot();
        config("lang: cn");
        assertTrue(run("ep reload").endsWith("§a配置与语言文件已重载。\n"));
        assertTrue(run("ep list title").endsWith("§c格式错误或编号不存在。\n"));
    }

    @Test
    void helpAnswersAnyOtherLineAndADeniedBranch() throws Exception {
        boot();
        String help = run("ep");
        assertTrue(help.startsWith("§e/ep m §7- open your prefix menu\n"));
        assertEquals(5, help.split("\n").length);
        assertEquals(help, run("exprefix give Steve"));
        run("ep import", "join Alex");
        // Alex joined without op, so the give is denied, and the denial and then the help go to
        // Alex rather than the console.
        String denied = run("cmd Alex ep give Alex 1");
        assertTrue(denied.startsWith("[Alex] §b[ExPrefix] §cYou do not have permission.\n[Alex] §e/ep m"));
        assertFalse(denied.contains("Gave"));
        assertEquals("null\n", rows(sqlite(), "select PREFIX from ep_player"));
    }
}
