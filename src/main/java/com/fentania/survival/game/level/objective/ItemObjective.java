/*
 * Completes an objective when the world's item inventory holds at least the required count of each
 * listed item. Requirements are collected with `addRequirement` and checked in `isComplete`, which
 * ignores the instance's progress counter.
 */
package com.fentania.survival.game.level.objective;

import com.badlogic.gdx.utils.Array;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.Icon;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.ItemsInventory;

public class ItemObjective extends Objective {
    
    private Array<ItemContainer> itemRequirements;
    
    public ItemObjective(int id, Icon icon, String title, String objectiveText, String completionText) {
        super(id, icon, title, objectiveText, completionText);
        itemRequirements = new Array<>();
    }
    
    @Override
    public boolean isComplete(GameWorld world, ObjectiveInstance instance) {
        ItemsInventory inventory = world.getItemsInventory();
        for(ItemContainer item : itemRequirements) {
            if(!inventory.hasItem(item.getItem(), item.getCount())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Each call adds a separate entry, so adding the same item twice makes both counts be checked
     * on their own, not summed.
     */
    public void addRequirement(Item item, int count) {
        itemRequirements.add(new ItemContainer().set(item, count));
    }
}
