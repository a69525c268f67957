/*
 * Checks what enabling writes to the data folder, that disabling ends the saving thread, and that
 * a database setting other than mysql still uses SQLite.
 */
package com.renberio.exprefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enableWritesTheDataFolderAndBothTables() throws Exception {
        assertTrue(boot().contains("§aConnected to SQLite.\n§b[ExPrefix] §aEnabled."));
        for (String file : new String[] { "config.yml", "lang_en.yml", "lang_cn.yml", "prefix.yml", "prefix.db" })
            assertTrue(data(file).isFile(), file);
        assertEquals("ep_player\nep_prefix\n",
                rows(sqlite(), "select name from sqlite_master where name like 'ep_%' order by name"));
        assertEquals("", run("ep list prefix"));
        // The thread is found by the 'pool-' prefix that the default thread factory of
        // java.util.concurrent.Executors gives its threads.
        Thread saver = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).findAny().get();
        assertTrue(stop().contains("Disabled."));
        // A join of up to a second gives the thread time to end after disable.
        saver.join(1000);
        assertFalse(saver.isAlive());
    }

    @Test
    void anyOtherDatabaseThanMysqlIsSqlite() throws Exception {
        config("database: default");
        assertTrue(boot().contains("§aConnected to SQLite.\n§b[ExPrefix] §aEnabled."));
        run("ep import");
        assertEquals("§b3 -  §7[Builder]\n", run("ep list suffix"));
    }
}
