/*
 * Inventory for a humanoid that puts a quick-access item bar in front of the main grid. Adding,
 * space checks, removal and counting all visit the bar first and pass only the leftover on to the
 * grid. It also tracks which bar slot is selected and pushes that slot's item to the owner as its
 * active item, clearing it when the last one is used up. Bar contents and the selected index are
 * restored from the world parameters.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.object.Humanoid;

public class HumanoidInventory extends ItemsInventory {

    /**
     * Index into itemBar, or -1 when no slot is selected.
     */
    private int activeItem = -1;
    private Humanoid owner;

    private ItemContainer[] itemBar;

    public HumanoidInventory(Humanoid owner, WorldParameters worldParameters, int width, int height) {
        super(worldParameters,width,height);

        this.owner = owner;
        // A saved bar is used as is; otherwise five empty slots are made.
        if (worldParameters.itemBar != null) {
            itemBar = worldParameters.itemBar;
        } else {
            itemBar = new ItemContainer[5];
            for (int i = 0; i < itemBar.length;i++) {
                itemBar[i] = new ItemContainer();
            }
        }
        // Runs after itemBar and owner are set, because setCurrentItem reads both; a saved index
        // of -1 clears the owner's active item.
        setCurrentItem(worldParameters.activeItemIndex);
    }

    @Override
    protected int addItem(ItemContainer[] items, Item item, int amount, boolean stackOnly) {
        // The given array is searched only after the bar. With room for 3 in the bar and 10 to
        // add, 7 go on to the grid. The public addItem calls this twice, so stacking fills bar
        // then grid before any empty slot is used.
        int leftover = super.addItem(itemBar, item, amount, stackOnly);
        if (leftover > 0) {
            leftover = super.addItem(items,item,leftover,stackOnly);
        }
        return leftover;
    }

    @Override
    protected int hasSpace(ItemContainer[] items, Item item, int amount) {
        // Free room in the bar is counted first, and only the remainder is checked against the
        // grid.
        int leftover = super.hasSpace(itemBar, item, amount);
        if (leftover > 0) {
            leftover = super.hasSpace(items,item,leftover);
        }
        return leftover;
    }

    @Override
    protected int removeItem(ItemContainer[] items, Item item, int amount) {
        // Bar stacks are drained before grid stacks.
        int leftover = super.removeItem(itemBar, item, amount);
        if (leftover > 0) {
            leftover = super.removeItem(items,item,leftover);
        }
        return leftover;
    }

    @Override
    protected int countItem(ItemContainer[] items, Item item) {
        int baritemCount = super.countItem(itemBar, item);
        int inventoryItemCount = super.countItem(items, item);
        // The two counts are summed, so hasItem sees items in either place.
        return baritemCount + inventoryItemCount;
    }

    public boolean consumeActiveItem() {
        if (activeItem != -1) {
            ItemContainer barItem = itemBar[activeItem];
            // A slot can keep its item with count 0 after sub, so the count is checked rather than
            // the item.
            if (barItem.getCount() > 0) {
                barItem.sub(1);
                if (barItem.getCount() == 0) {
                    // This was the last item, so clear the selection and the owner's active item
                    setCurrentItem(-1);
                }
                // Refreshes the attached UI, if any, after every successful use.
                tryRefresh();
                return true;
            }
        }
        return false;
    }

    public int getCurrentItem() {
        return activeItem;
    }

    /**
     * -1 clears both the stored index and the owner's active item.
     */
    public void setCurrentItem(int index) {
        if (index == -1) {
            activeItem = -1;
            owner.setActiveItem(null);
        } else {
            activeItem = index;
            // An empty slot can still be selected; the owner then holds no active item.
            if (!itemBar[index].isEmpty()) {
                owner.setActiveItem(itemBar[index].getItem());
            } else {
                owner.setActiveItem(null);
            }
        }
    }

    public ItemContainer getBarItem(int index) {
        // No range check: index must lie within the bar, 0 to 4 for a newly made bar.
        return itemBar[index];
    }

    public void setBarItem(int index, Item item, int count) {
        // A count of 0 also clears the slot's item.
        itemBar[index].set(item,count);
    }

    public ItemContainer[] getBarItems() {
        return itemBar;
    }
}
