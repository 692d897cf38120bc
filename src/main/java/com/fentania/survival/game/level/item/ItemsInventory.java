/*
 * Grid inventory of width times height slots. It adds items by first topping up matching stacks
 * and then filling empty slots, checks free room, and removes and counts items by identity. It
 * tells an attached ItemButtonManager to refresh after public changes. The public methods wrap
 * protected versions that take the slot array, which HumanoidInventory overrides to search its
 * item bar first. Slots come from saved container parameters when present.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.screen.ui.itembutton.ItemButtonManager;

public class ItemsInventory {

    private ItemButtonManager manager;
    private int width, height;
    private ItemContainer[] items;

    public ItemsInventory(ContainerParameters worldParameters, int width, int height) {
        this.width = width;
        this.height = height;
        // A saved array is used as is, and its length is not checked against width and height.
        if (worldParameters.getItems() != null) {
            items = worldParameters.getItems();
        } else {
            items = new ItemContainer[width * height];
            for (int i = 0; i < items.length;i++) {
                items[i] = new ItemContainer();
            }
        }
    }

    /**
     * All or nothing at the gate: when hasSpace fails, the whole amount is returned unchanged.
     * Otherwise the stacking pass runs first, so partial stacks fill before empty slots, and the
     * leftover of both passes is returned.
     */
    public int addItem(Item item, int amount) {
        if (hasSpace(item,amount)) {
            int leftover = addItem(items,item,amount,true);
            if (leftover > 0) {
                leftover = addItem(items,item,leftover,false);
            }
            tryRefresh();
            return leftover;
        }
        return amount;
    }

    protected int addItem(ItemContainer[] items, Item item, int amount, boolean stackOnly) {
        for (ItemContainer container : items) {
            // In the fill pass an empty slot takes at most one full stack; adding 20 of a 16-stack
            // item puts 16 here and carries 4 on.
            if (container.isEmpty() && !stackOnly) {
                container.set(item,Math.min(amount,item.getMaxStack()));
                amount -= container.getCount();
            } else if (container.getItem() == item && container.getCount() < item.getMaxStack()) {
                amount = container.add(amount);
            }
            // Stops once everything is placed; a negative amount would mean more was placed than
            // asked for.
            if (amount > 0)continue;
            else if (amount < 0) {
                throw new IllegalStateException("Added more than supposed to");
            }else break;
        }
        return amount;
    }

    public boolean hasSpace(Item item, int amount) {
        int leftover = hasSpace(items,item,amount);
        return leftover <= 0;
    }

    protected int hasSpace(ItemContainer[] items, Item item, int amount) {
        for (ItemContainer container : items) {
            // An empty slot counts as room for a full stack. With stack 16, one slot holding 10
            // and one empty slot, asking for 20 gives 20 - 6 = 14, then 14 - 16 drops below zero,
            // so 0 is returned.
            if (container.isEmpty()) {
                amount -= item.getMaxStack();
            } else if (container.getItem() == item && container.getCount() < item.getMaxStack()) {
                amount -= item.getMaxStack() - container.getCount();
            }
            // Returns 0 as soon as enough room is found; a positive result is the amount that
            // would not fit.
            if (amount <= 0)return 0;
        }
        return amount;
    }

    /**
     * Returns false and removes nothing when too few are found.
     */
    public boolean removeItem(Item item, int amount) {
        // Checks the total first, so the removal loop never runs short.
        if (!hasItem(item,amount)) {
            return false;
        }
        removeItem(items,item,amount);
        tryRefresh();
        return true;
    }

    protected int removeItem(ItemContainer[] items, Item item, int amount) {
        for (ItemContainer container : items) {
            if (container.getItem() == item) {
                // sub returns what it could not take, and that remainder is carried to the next
                // matching slot.
                amount = container.sub(amount);
            }
            if (amount == 0)return 0;
        }
        return amount;
    }

    public int countItem(Item item) {
        return countItem(items,item);
    }

    protected int countItem(ItemContainer[] items, Item item) {
        int count = 0;
        for (ItemContainer container : items) {
            // Identity comparison, consistent with Item.equals.
            if (container.getItem() == item) {
                count += container.getCount();
            }
        }
        return count;
    }

    public boolean hasItem(Item item, int amount) {
        int count = countItem(item);
        return count >= amount;
    }

    public void setItem(int index, Item item, int count) {
        // Recreates a missing slot before setting it.
        if (items[index] == null) {
            items[index] = new ItemContainer();
        }
        // A null item forces count 0, which clears the slot.
        items[index].set(item,item == null ? 0 : count);
        tryRefresh();
    }

    public ItemContainer getItem(int index) {
        // -1 means no slot and yields null; other indices are not range checked.
        return index == -1? null : items[index];
    }

    public ItemContainer[] getItems() {
        return items;
    }

    public void setItemButtonManager(ItemButtonManager manager) {
        this.manager = manager;
    }

    /**
     * Does nothing until a manager is attached, so changes made before the UI exists cause no
     * refresh.
     */
    protected void tryRefresh() {
        if (manager != null) {
            manager.refreshAll();
        }
    }

    public void setItems(ItemContainer[] items) {
        // Replaces the array without refreshing the UI or changing width and height.
        this.items = items;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
