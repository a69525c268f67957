/*
 * Runs the import, give, list, menu and save path with database set to mysql, and checks that a
 * server that cannot be reached is only logged.
 */
package com.renberio.exprefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB server that .ci/run starts: database, user and password exprefix. */
class MySqlTest extends ServerTest {

    private static Connection mysql() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/exprefix", "exprefix", "exprefix");
    }

    @Test
    void importGiveListAndSaveRunOnTheServer() throws Exception {
        try (Connection c = mysql()) {
            // Dropping both tables lets import number the entries from 1 again.
            c.createStatement().executeUpdate("drop table if exists ep_player, ep_prefix");
        }
        config("database: mysql", "mysql-username: exprefix", "mysql-password: exprefix");
        assertTrue(boot().contains("§aConnected to MySQL.\n§b[ExPrefix] §aEnabled."));
        assertTrue(run("ep import", "join Steve").contains("Imported 3 entries."));
        assertTrue(run("ep give Steve 3").endsWith("§aGave suffix  §7[Builder] §ato Steve.\n"));
        assertEquals("§b1 - §a[VIP]\n§b2 - §c[Admin]\n", run("ep list prefix"));
        // Slot 37 holds the first owned suffix, so Steve selects suffix 3 before stop saves it.
        run("cmd Steve ep m", "click Steve 37");
        stop();
        assertEquals("3\n", rows(mysql(), "select count(*) from ep_prefix"));
        // SETTING is the selected prefix and suffix ids joined by '#', with 0 where none is
        // selected.
        assertEquals("Steve|0#3#|0#3\n", rows(mysql(), "select PLAYER,SUFFIX,SETTING from ep_player"));
    }

    @Test
    void anUnreachableServerIsLoggedAndThePluginStillStarts() throws Exception {
        // Nothing listens on port 1, so connecting fails.
        config("database: mysql", "mysql-url: 127.0.0.1:1");
        String out = boot();
        assertTrue(out.contains("Err occured: Communications link failure"));
        assertTrue(out.contains("§cDatabase error: check the database settings.\n"));
        // The error is reported, yet enabling still finishes.
        assertTrue(out.endsWith("§aEnabled.\n"));
    }
}
