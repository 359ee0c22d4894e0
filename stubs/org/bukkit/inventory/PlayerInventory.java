// Stands in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public int firstEmpty() {
        return Arrays.asList(slots).indexOf(null);
    }

    /**
     * Fills empty slots only, without stacking; Bukkit merges stacks and returns leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = firstEmpty();
            if (slot >= 0) {
                slots[slot] = item;
            }
        }
    }

    public List<ItemStack> getContents() {
        return Arrays.asList(slots);
    }
}
