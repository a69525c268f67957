// Stand-in for a Minecraft server (stubs/, see README.md): boots the Bukkit stand-in in a folder
// with the plugin that plugin.yml names, then takes console lines until "stop" or the end of input.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {

    public static JavaPlugin plugin;

    /** The arguments name other plugins to report as installed. */
    public static void main(String[] args) throws Exception {
        boot(new File("").getAbsoluteFile(), args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");)
            run(line);
        plugin.onDisable();
        System.exit(0);
    }

    public static void boot(File folder, String... installed) throws ReflectiveOperationException {
        Server server = Bukkit.server = new Server(folder);
        PluginDescriptionFile description = new PluginDescriptionFile(Start.class.getResourceAsStream("/plugin.yml"));
        ((Map<?, ?>) description.get("permissions")).forEach((node, permission) -> server.permissions
                .put(node.toString(), String.valueOf(((Map<?, ?>) permission).get("default"))));
        for (String name : installed)
            server.getPluginManager().plugins.put(name, new Plugin());
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        server.getPluginManager().plugins.put(description.getName(), plugin);
        plugin.onEnable();
    }

    /**
     * join NAME [op], chat NAME TEXT, cmd NAME LINE, click NAME SLOT, or a console command line. An
     * error prints as a server logs it.
     */
    public static void run(String line) {
        String[] words = line.split(" ", 3);
        Server server = Bukkit.getServer();
        PluginManager manager = server.getPluginManager();
        Player player = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
        try {
            switch (words[0]) {
            case "join":
                player = new Player(words[1], words.length > 2 && words[2].equals("op"));
                server.players.put(player.getName(), player);
                manager.callEvent(new PlayerJoinEvent(player));
                break;
            case "chat":
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, words[2]);
                // A real server fires this event off the main thread; here its handlers run in
                // turn on the console thread.
                manager.callEvent(chat);
                if (!chat.isCancelled())
                    for (Player receiver : server.getOnlinePlayers())
                        receiver.sendMessage("<" + player.getName() + "> " + words[2]);
                break;
            case "cmd":
                dispatch(player, words[2]);
                break;
            case "click":
                manager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
                break;
            default:
                dispatch(server.console, line);
            }
        } catch (Exception e) {
            (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
        }
    }

    private static void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only commands that the plugin declares are known here, unlike a real server, which also
        // has built-in commands.
        Command command = plugin.getCommand(words[0]);
        if (command == null)
            System.out.println("Unknown command " + words[0]);
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
