// Stands in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final EntityType type;
    private final Location location;
    private String customName;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    // The custom name, else the type's name: ZOMBIE gives Zombie
    public String getName() {
        return customName != null ? customName : type.name().charAt(0) + type.name().substring(1).toLowerCase();
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }
}
