/*
 * Keeps the plugin's data in MySQL or SQLite, in one table of players and one table of prefix and
 * suffix texts, both named with a configured table prefix. init reads the connection settings from
 * Storage.config into static fields and creates the tables. Every other method reads those fields
 * and opens a new connection per call, so init must run first. loadAll rebuilds the Placeholders
 * caches from both tables, and the write methods bind values through prepared statements. Errors
 * go to Storage.exception and are not rethrown.
 */
package com.renberio.exprefix;

import com.renberio.exprefix.placeholder.Placeholders;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;

import org.bukkit.entity.Player;

public class Database {

    /**
     * Backend name; after init it is either a case variant of 'mysql' or exactly 'sqlite'.
     */
    static String db;
    /**
     * Each table name is dbprefix followed by its table field, so 'ep_' and 'player' give
     * 'ep_player'.
     */
    static String dbprefix = "";
    static String dbplayer = "";
    static String dbtprefix = "";
    /**
     * url, user, psw and database are used only for MySQL, while dbname is the SQLite file under
     * Storage.folder.
     */
    static String url;
    static String user;
    static String psw;
    static String database;
    static String dbname;

    public static void insertNew(Player player) {
        // A new row starts with SETTING '0#0', meaning selected prefix and suffix id 0, and leaves
        // PREFIX, SUFFIX and NICKNAME unset.
        executeUpdate("insert into " + dbprefix + dbplayer + " (PLAYER,SETTING) values " + "(?,'0#0');",
                player.getName());
    }

    public static void update(PlayerProfile pp) {
        // PREFIX and SUFFIX hold the owned id lists in '#'-joined form, and SETTING holds the
        // selected pair, such as '3#5'. Rows are matched by player name, so a name with no row
        // changes nothing.
        executeUpdate("update " + dbprefix + dbplayer + " set PREFIX = ?, " + "SUFFIX = ?, " + "SETTING = ? "
                + "where PLAYER = ?;", pp.archievePrefix(), pp.archieveSuffix(), pp.genSetting(), pp.getName());
    }

    /**
     * type should be lowercase 'prefix' or 'suffix' to be seen by list and loadAll; DISP is stored
     * raw and compiled only when loaded.
     */
    public static void putNewPrefix(String type, String name) {
        executeUpdate("insert into " + dbprefix + dbtprefix + " (TYPE,DISP) values " + "(?,?);", type, name);
    }

    public static String[] list(String type) {
        List<String> msgs = new ArrayList<String>();
        // TYPE values are compared exactly by loadAll, so rows are stored in lowercase.
        String sql = "select ID,DISP from " + dbprefix + dbtprefix + " where TYPE = ?;";
        try {
            Connection c = null;
            if (db.equalsIgnoreCase("mysql")) {
                Class.forName("com.mysql.jdbc.Driver");
                c = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, user, psw);
            }
            else if (db.equalsIgnoreCase("sqlite")) {
                Class.forName("org.sqlite.JDBC");
                c = DriverManager.getConnection("jdbc:sqlite:" + Storage.folder.getAbsolutePath() + "/" + dbname);
            }
            // c stays null only if db names neither backend, which init does not leave after it
            // has run.
            PreparedStatement state = c.prepareStatement(sql);
            // Lowercasing the type lets 'PREFIX' from a command match rows stored as 'prefix'.
            state.setString(1, type.toLowerCase());
            ResultSet set = state.executeQuery();
            while (set.next()) {
                Integer id = set.getInt("ID");
                String disp = set.getString("DISP");
                // For id 4 and text '&aVIP' this gives '&b4 - &aVIP'; quoteReplacement keeps any
                // '$' in the text literal.
                msgs.add("&b%id% - %disp%".replaceAll("%id%", id.toString()).replaceAll("%disp%", Matcher.quoteReplacement(disp)));
            }
            set.close();
            state.close();
            state = null;
            c.close();
        } catch (SQLException e) {
            Storage.exception(e.getMessage());
        } catch (ClassNotFoundException e) {
            Storage.exception(e.getMessage());
        }
        // On a database error, the lines gathered so far are returned, which may be none.
        return msgs.toArray(new String[msgs.size()]);
    }

    public static void loadAll() {
        String sql = "select * from " + dbprefix + dbtprefix + ";";
        String sql2 = "select PLAYER,NICKNAME,SETTING,PREFIX,SUFFIX from " + dbprefix + dbplayer + ";";
        // The caches are swapped for empty maps before any query, so a failed query leaves them
        // empty or partly filled instead of holding their old contents.
        Placeholders.prefix = new TreeMap<Integer, String>();
        Placeholders.suffix = new TreeMap<Integer, String>();
        // Players with no row yet are added later by the join listener.
        Placeholders.map = new TreeMap<String, PlayerProfile>();
        try {
            Connection c = null;
            if (db.equalsIgnoreCase("mysql")) {
                Class.forName("com.mysql.jdbc.Driver");
                c = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, user, psw);
            }
            else if (db.equalsIgnoreCase("sqlite")) {
                Class.forName("org.sqlite.JDBC");
                c = DriverManager.getConnection("jdbc:sqlite:" + Storage.folder.getAbsolutePath() + "/" + dbname);
            }
            Statement state = c.createStatement();
            ResultSet set = state.executeQuery(sql);
            while (set.next()) {
                Integer i = set.getInt("ID");
                String type = set.getString("TYPE");
                // Each text passes through Storage.compile once here, so every later lookup reuses
                // the compiled text.
                String disp = Storage.compile(set.getString("DISP"));
                // Rows of any other TYPE are ignored.
                if (type.equals("prefix"))
                    Placeholders.prefix.put(i, disp);
                if (type.equals("suffix"))
                    Placeholders.suffix.put(i, disp);
            }
            // After the rows are read, id 0 is set to an empty string as the 'none selected'
            // choice, which replaces any row with ID 0.
            Placeholders.prefix.put(0, "");
            Placeholders.suffix.put(0, "");
            set.close();
            state.close();
            state = null;
            // Both queries share one connection, which is closed only after the player rows are
            // read.
            Statement state1 = c.createStatement();
            ResultSet set1 = state1.executeQuery(sql2);
            while (set1.next()) {
                String name = set1.getString("PLAYER");
                String disp = set1.getString("NICKNAME");
                String prefix = set1.getString("PREFIX");
                String suffix = set1.getString("SUFFIX");
                // SETTING '3#5' gives selected prefix '3' and suffix '5'. The profile receives
                // these as its prefix and suffix, and receives the PREFIX and SUFFIX columns as
                // its owned lists.
                String[] setting = set1.getString("SETTING").split("#");
                // Entries are keyed by the PLAYER column, so a later row for the same name
                // replaces an earlier one.
                Placeholders.map.put(name, new PlayerProfile(name, disp, setting[0], setting[1], prefix, suffix));
            }
            set1.close();
            state1.close();
            state1 = null;
            c.close();
        } catch (SQLException e) {
            Storage.exception(e.getMessage());
        } catch (ClassNotFoundException e) {
            Storage.exception(e.getMessage());
        }
    }

    /**
     * Runs raw SQL with no bound values; if db names neither backend, nothing runs.
     */
    public static void executeUpdate(String sql) {
        if (db.equalsIgnoreCase("mysql"))
            try {
                // Class.forName loads the JDBC driver class so DriverManager can find it from the
                // URL.
                Class.forName("com.mysql.jdbc.Driver");
                Connection c1 = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, user, psw);
                Statement state = c1.createStatement();
                state.executeUpdate(sql);
                state.close();
                state = null;
                c1.close();
            } catch (SQLException e) {
                Storage.exception(e.getMessage());
            } catch (ClassNotFoundException e) {
                Storage.exception(e.getMessage());
            }
        else if (db.equalsIgnoreCase("sqlite")) {
            try {
                Class.forName("org.sqlite.JDBC");
                Connection c1 = DriverManager.getConnection("jdbc:sqlite:" + Storage.folder.getAbsolutePath() + "/"
                        + dbname);
                Statement state = c1.createStatement();
                state.executeUpdate(sql);
                state.close();
                state = null;
                c1.close();
            } catch (SQLException e) {
                Storage.exception(e.getMessage());
            } catch (ClassNotFoundException e) {
                Storage.exception(e.getMessage());
            }

        }
    }

    // Runs an update with the values bound to the statement's placeholders
    private static void executeUpdate(String sql, String... params) {
        try {
            Connection c1 = null;
            if (db.equalsIgnoreCase("mysql")) {
                Class.forName("com.mysql.jdbc.Driver");
                c1 = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, user, psw);
            }
            else if (db.equalsIgnoreCase("sqlite")) {
                Class.forName("org.sqlite.JDBC");
                c1 = DriverManager.getConnection("jdbc:sqlite:" + Storage.folder.getAbsolutePath() + "/" + dbname);
            }
            // No connection is opened when db names neither backend, and the call then does
            // nothing.
            if (c1 == null)
                return;
            PreparedStatement state = c1.prepareStatement(sql);
            // params[i] binds to mark i+1, because JDBC marks count from 1, and every value is set
            // as a string.
            for (int i = 0; i < params.length; i++)
                state.setString(i + 1, params[i]);
            state.executeUpdate();
            state.close();
            state = null;
            c1.close();
        } catch (SQLException e) {
            Storage.exception(e.getMessage());
        } catch (ClassNotFoundException e) {
            Storage.exception(e.getMessage());
        }
    }

    public static void init() {
        // All config keys are read before connecting, even though the MySQL keys and db-name each
        // serve only one backend.
        db = Storage.config.getString("database");
        boolean err = false;
        url = Storage.config.getString("mysql-url");
        user = Storage.config.getString("mysql-username");
        psw = Storage.config.getString("mysql-password");
        database = Storage.config.getString("mysql-db");
        dbprefix = Storage.config.getString("db-prefix");
        dbplayer = Storage.config.getString("db-table-player");
        dbtprefix = Storage.config.getString("db-table-prefix");
        dbname = Storage.config.getString("db-name");
        // A failed MySQL connection logs database-err and sets err, but because of the else-if,
        // SQLite is not tried in the same call.
        if (db.equalsIgnoreCase("mysql")) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                Connection c1 = DriverManager.getConnection("jdbc:mysql://" + url + "/" + database, user, psw);
                Statement state = c1.createStatement();
                // MySQL uses INT AUTO_INCREMENT where the SQLite branch uses INTEGER
                // AUTOINCREMENT, and the columns are otherwise the same. 'if not exists' lets init
                // run on an existing database without changing it.
                String sql =
                        "create table if not exists "
                                + dbprefix
                                + dbplayer
                                + " ("
                                + "ID INT PRIMARY KEY AUTO_INCREMENT NOT NULL, "
                                + "PLAYER TEXT NOT NULL, "
                                + "NICKNAME TEXT, "
                                + "PREFIX TEXT, "
                                + "SUFFIX TEXT, "
                                + "COLOR TEXT, "
                                + "MSGCOLOR TEXT, "
                                + "SETTING TEXT, "
                                + "EXTRA TEXT" + ");";
                state.executeUpdate(sql);
                String sql2 =
                        "create table if not exists "
                                + dbprefix
                                + dbtprefix
                                + " ("
                                + "ID INT PRIMARY KEY  AUTO_INCREMENT   NOT NULL, "
                                + "TYPE TEXT NOT NULL, "
                                + "DISP TEXT NOT NULL, "
                                + "PERMISSION TEXT, " + "EXTRA TEXT" + ");";
                state.executeUpdate(sql2);
                state.close();
                c1.close();
                Storage.log("mysql-connect");
            } catch (ClassNotFoundException e) {
                Storage.exception(e.getMessage());
                Storage.log("database-err");
                err = true;
            } catch (SQLException e) {
                Storage.exception(e.getMessage());
                Storage.log("database-err");
                err = true;
            }
        }
        else if ((db.equalsIgnoreCase("sqlite") || db.equalsIgnoreCase("default")) || !err) {
            // Any other value, such as "default", uses SQLite, so the query methods open it too.
            db = "sqlite";
            // A db-name that does not end in '.db' is replaced, so 'data' becomes 'prefix.db'
            // while 'my.db' is kept.
            if (!dbname.matches(".*\\.db"))
                dbname = "prefix.db";
            try {
                Class.forName("org.sqlite.JDBC");
                Connection c1 = DriverManager.getConnection("jdbc:sqlite:" + Storage.folder.getAbsolutePath() + "/"
                        + dbname);
                Statement state = c1.createStatement();
                String sql =
                        "create table if not exists "
                                + dbprefix
                                + dbplayer
                                + " ("
                                + "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                                + "PLAYER TEXT NOT NULL, "
                                + "NICKNAME TEXT, "
                                + "PREFIX TEXT, "
                                + "SUFFIX TEXT, "
                                + "COLOR TEXT, "
                                + "MSGCOLOR TEXT, "
                                + "SETTING TEXT, "
                                + "EXTRA TEXT" + ");";
                state.executeUpdate(sql);
                String sql2 =
                        "create table if not exists "
                                + dbprefix
                                + dbtprefix
                                + " ("
                                + "ID INTEGER PRIMARY KEY  AUTOINCREMENT   NOT NULL, "
                                + "TYPE TEXT NOT NULL, "
                                + "DISP TEXT NOT NULL, "
                                + "PERMISSION TEXT, " + "EXTRA TEXT" + ");";
                state.executeUpdate(sql2);
                state.close();
                c1.close();
                Storage.log("sqlite-connect");
            } catch (SQLException e) {
                Storage.exception(e.getMessage());
                Storage.log("database-err");
            } catch (ClassNotFoundException e) {
                Storage.exception(e.getMessage());
                Storage.log("database-err");
            }
        }
    }
}
