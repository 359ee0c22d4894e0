// Stands in for the Bukkit server API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    // Queues this task for the next server tick
    public void runTask(JavaPlugin plugin) {
        Bukkit.getServer().tasks.add(this);
    }
}
