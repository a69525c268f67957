package com.renberio.exprefix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import server.Start;

/** Runs the stand-in server in a temporary folder and gives what each step prints. */
abstract class ServerTest {

    @TempDir
    File folder;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void redirect() throws IOException {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        // A server starts a new JVM; these flags are only ever set, so they are cleared here.
        Main.hookPlaceholder = Main.hookMultiverse = false;
    }

    @AfterEach
    void release() {
        System.setOut(console);
    }

    interface Step {
        void run() throws Exception;
    }

    /** What the step prints. */
    String capture(Step step) throws Exception {
        out.reset();
        step.run();
        return out.toString("UTF-8");
    }

    String boot(String... installed) throws Exception {
        return capture(() -> Start.boot(folder, installed));
    }

    String run(String... lines) throws Exception {
        return capture(() -> {
            for (String line : lines)
                Start.run(line);
        });
    }

    String stop() throws Exception {
        return capture(() -> Start.plugin.onDisable());
    }

    File data(String name) {
        return new File(folder, "plugins/ExPrefix/" + name);
    }

    /** Writes the shipped config.yml with the given "key: value" lines in place of those keys. */
    void config(String... settings) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
        for (String setting : settings)
            text = text.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", Matcher.quoteReplacement(setting));
        write(data("config.yml"), text);
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    Connection sqlite() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + data("prefix.db"));
    }

    /** The rows of a query, each as its columns joined by "|", one a line. */
    static String rows(Connection connection, String sql) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection c = connection; ResultSet set = c.createStatement().executeQuery(sql)) {
            while (set.next()) {
                for (int i = 1; i <= set.getMetaData().getColumnCount(); i++)
                    rows.append(i > 1 ? "|" : "").append(set.getString(i));
                rows.append("\n");
            }
        }
        return rows.toString();
    }
}
