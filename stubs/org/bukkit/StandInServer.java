// Stands in for the Bukkit server API: the example host that loads the plug-in and has a player kill mobs.
package org.bukkit;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    // Starts a new server with the plug-in that plugin.yml names, enabled, its data folder in pluginsFolder
    public static JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException {
        Bukkit.server = new Server();
        Map<String, Object> description = new Yaml().load(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    // The entity dies, then the server ticks
    public static void kill(LivingEntity entity) {
        Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(entity));
        Bukkit.getServer().tick();
    }

    // Arguments: the world the player stands in, then the mob types the player kills
    public static void main(String[] args) throws ReflectiveOperationException {
        load(new File("plugins"));
        World world = new World(args[0]);
        Player player = new Player("Steve", new Location(world, 0, 64, 0), null);
        for (int i = 1; i < args.length; i++) {
            kill(new LivingEntity(EntityType.valueOf(args[i].toUpperCase()), new Location(world, 3, 64, i), player));
        }
        System.out.println("Inventory: " + player.getInventory().getContents().stream().filter(Objects::nonNull).toList());
    }
}
