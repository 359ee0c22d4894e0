// Stands in for the Bukkit server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    // Each drop as [item, location]
    public final List<List<Object>> drops = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only records the drop; Bukkit spawns the item with a random offset.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        System.out.println("Dropped " + item + " at " + location);
        drops.add(List.of(item, location));
    }

    @Override
    public String toString() {
        return name;
    }
}
