// Stand-in for the Bukkit API's CommandSender (stubs/, see README.md). The console is one: it has
// every permission and prints what it is sent.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    default void sendMessage(String[] messages) {
        for (String message : messages)
            sendMessage(message);
    }

    default boolean hasPermission(String node) {
        return true;
    }
}
