// Stands in for the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    public final List<Runnable> tasks = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return new ConsoleCommandSender();
    }

    /**
     * Records the line instead of running it, unlike Bukkit, which executes the command.
     */
    public boolean dispatchCommand(ConsoleCommandSender sender, String line) {
        System.out.println("Console issued: " + line);
        return commands.add(line);
    }

    // Runs the tasks queued before this tick
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }
}
