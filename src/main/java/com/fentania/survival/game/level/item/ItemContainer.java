/*
 * One inventory slot holding an item and a count, with adding capped at the stack size, removal
 * that stops at zero, and a compact JSON form of an id and a count.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ItemContainer implements Json.Serializable {

    private int count;
    private Item item;

    public boolean isEmpty() {
        // sub can leave the item set with count 0, so a slot is also empty when its count is not
        // positive.
        return item == null || count <= 0;
    }

    public ItemContainer set(Item item, int amount) {
        this.item = item;
        this.count = amount;
        // Only exactly 0 clears the item; a negative amount keeps it, though the slot still reads
        // as empty.
        if (amount == 0) {
            this.item = null;
        }
        return this;
    }

    /**
     * Needs a non-null item. With max stack 16, count 12 and amount 7, the sum 19 is capped to 16
     * and 3 is returned.
     */
    public int add(int amount) {
        int leftover = 0;
        int added = count + amount;
        if (added > item.getMaxStack()) {
            leftover = added - item.getMaxStack();
            count = item.getMaxStack();
        } else {
            count = added;
        }
        return leftover;
    }

    /**
     * With count 2 and amount 5, the count becomes 0 and 3 is returned; the item reference is
     * kept.
     */
    public int sub(int amount) {
        int leftover = 0;
        int subbed = count - amount;
        if (subbed < 0) {
            leftover = Math.abs(subbed);
            count = 0;
        } else {
            count = subbed;
        }
        return leftover;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void write(Json json) {
        // -1 stands for no item.
        json.writeValue("i", (item != null ? item.getId() : -1));
        json.writeValue("c",count);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Values are read by position, so this depends on write emitting the id before the count.
        int id = jsonData.getInt(0);
        item = id != -1? Items.getItem(id) : null;
        count = jsonData.getInt(1);
    }

    @Override
    public String toString() {
        return "Item: " + item + ", count: " + count;
    }
}
