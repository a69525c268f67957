/*
 * Checks the plugin's hooks into PlaceholderAPI and Multiverse-Core, each made when boot is given
 * that plugin's name, and its update check against a local HTTP server. Before each test a second
 * expansion is registered, and the chat format mixes its placeholders with ExPrefix's own and
 * %world%.
 */
package com.renberio.exprefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renberio.exprefix.util.UpdateChecker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HooksTest extends ServerTest {

    /** Another plugin's expansion: %other_name% is the player's name. */
    @BeforeEach
    void registerOtherExpansion() throws Exception {
        new PlaceholderExpansion() {
            public String getIdentifier() { return "other"; }
            public String getAuthor() { return null; }
            public String getPlugin() { return null; }
            public String getVersion() { return null; }
            public String onPlaceholderRequest(Player player, String params) {
                // Only %other_name% gets a value; the null answer leaves %other_x% as typed in the
                // output.
                return params.equals("name") ? player.getName() : null;
            }
        }.register();
        config("format: '%other_name%/%other_x%|%exprefix_prefix%%exprefix_name%%exprefix_suffix%|%world%: '");
    }

    @Test
    void placeholderApiFillsTheFormatAndAsksExprefixForItsOwn() throws Exception {
        assertTrue(boot("PlaceholderAPI").contains("Hooked with PlaceholderAPI"));
        // Slot 19 of the menu holds the first owned prefix, so the click selects prefix 1.
        run("ep import", "join Steve", "ep give Steve 1", "cmd Steve ep m", "click Steve 19");
        assertEquals("[Steve] Steve/%other_x%|§a[VIP]Steve|world: hi\n", run("chat Steve hi"));
        // The expansion ExPrefix registers also answers a direct PlaceholderAPI call, not only the
        // chat format.
        assertEquals("§a[VIP]", PlaceholderAPI.setPlaceholders(Bukkit.getPlayer("Steve"), "%exprefix_prefix%"));
    }

    @Test
    void withoutPlaceholderApiOnlyExprefixFillsTheFormat() throws Exception {
        assertTrue(boot().contains("Do not detect PlaceholderAPI"));
        run("join Steve");
        // With nothing selected the prefix and suffix placeholders are empty, and the other
        // expansion's placeholders stay as typed even though it is registered.
        assertEquals("[Steve] %other_name%/%other_x%|Steve|world: hi\n", run("chat Steve hi"));
    }

    @Test
    void multiverseAliasNamesTheWorldWhereItsFileIs() throws Exception {
        assertTrue(boot("Multiverse-Core").contains("Hooked with Multiverse-Core"));
        run("join Steve");
        assertTrue(run("chat Steve hi").endsWith("|world: hi\n"));
        // The alias starts with $, so the line also shows it is not read as a group reference.
        write(new File(folder, "plugins/Multiverse-Core/world.yml"), "world:\n  alias: $Overworld\n");
        boot("Multiverse-Core");
        run("join Steve");
        assertTrue(run("chat Steve hi").endsWith("|$Overworld: hi\n"));
    }

    @Test
    void updateCheckLogsANewerVersionOrTheError() throws Exception {
        boot();
        // Port 0 lets the system choose a free port, which is read back below for the URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = "1.1\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        site.start();
        String website = "http://127.0.0.1:" + site.getAddress().getPort() + "/version";
        try {
            assertTrue(capture(() -> UpdateChecker.check("1.0", website)).contains("New version 1.1 found, this is 1.0"));
            // An equal version logs nothing; readLine drops the newline that the body ends with.
            assertEquals("", capture(() -> UpdateChecker.check("1.1", website)));
        } finally {
            site.stop(0);
        }
        // After stop the port refuses connections, and the IOException's message is logged
        // instead.
        assertTrue(capture(() -> UpdateChecker.check("1.0", website)).contains("Err occured: Connection refused"));
    }
}
