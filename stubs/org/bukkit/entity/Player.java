// Stands in for the Bukkit server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public final List<String> messages = new ArrayList<>();

    public Player(String name, Location location, Player killer) {
        super(EntityType.PLAYER, location, killer);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Prints and records the message instead of sending it to a client.
     */
    public void sendMessage(String message) {
        System.out.println("To " + name + ": " + message);
        messages.add(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
