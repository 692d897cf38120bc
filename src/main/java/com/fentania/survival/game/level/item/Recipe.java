/*
 * Describes one crafting step: a result item with its count, plus a map from each required item to
 * its amount. tryCraft first checks, through canCraft, that the inventory has room for the result
 * and holds every cost. It then removes the costs, adds the result and reports it to the world's
 * objective manager.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.game.GameWorld;

public class Recipe {

    private ItemContainer result;
    private ObjectMap<Item, Integer> costs;

    public Recipe(Item result, int count) {
        this.result = new ItemContainer();
        this.result.set(result, count);
        costs = new ObjectMap<>();
    }

    public Recipe(Item result) {
        this(result, 1);
    }

    public Recipe addCost(Item item, int count) {
        // Adding the same item twice replaces its amount rather than summing the two, because the
        // map keeps one value per key.
        costs.put(item, count);
        return this;
    }

    public ObjectMap<Item, Integer> getCosts() {
        return costs;
    }

    public ItemContainer getResult() {
        return result;
    }

    public boolean tryCraft(GameWorld world, ItemsInventory inventory) {
        boolean crafted;
        if(canCraft(inventory)) {
            for(ObjectMap.Entry<Item, Integer> entry : costs.entries())
                inventory.removeItem(entry.key, entry.value);
            inventory.addItem(result.getItem(), result.getCount());
            world.getObjectiveManager().publishProgress(result.getItem(), result.getCount());
            crafted = true;
        } else
            crafted = false;
        return crafted;
    }

    public boolean canCraft(ItemsInventory inventory) {
        // Space for the result is checked before the costs. A recipe with no costs can be crafted
        // whenever there is room.
        if(inventory.hasSpace(result.getItem(), result.getCount())) {
            for(ObjectMap.Entry<Item, Integer> entry
                    : costs.entries()) {
                if(!inventory.hasItem(entry.key, entry.value))
                    return false;
            }
            return true;
        }
        return false;
    }
}
