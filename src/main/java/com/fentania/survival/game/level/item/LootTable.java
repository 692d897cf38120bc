/*
 * Keeps an ordered list of drops, each pairing an item with a chance and amount bounds, and turns
 * that list into loot. getRandomLootTable rolls every drop independently and collects the ones
 * that pass. getRandomItem picks one drop's item uniformly and ignores the chances.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class LootTable {

    private Array<Drop> drops;

    public LootTable(Item item) {
        this();
        addDrop(new Drop(item, 1f));
    }

    public LootTable(Item item, float percent) {
        this();
        addDrop(new Drop(item, percent));
    }

    public LootTable(Item item, float percent, int min, int max) {
        this();
        addDrop(new Drop(item, percent, min, max));
    }

    public LootTable(Item item, int min, int max) {
        this();
        addDrop(new Drop(item, 1f, min, max));
    }

    public LootTable() {
        this.drops = new Array<>(1);
    }

    public LootTable addDrop(Item item, float percent, int min, int max) {
        addDrop(new Drop(item, percent, min, max));
        return this;
    }

    public LootTable addDrop(Item item, float percent) {
        addDrop(new Drop(item, percent));
        return this;
    }

    public LootTable addDrop(Item[] items, float percent) {
        for(Item i : items) {
            addDrop(i, percent);
        }
        return this;
    }

    public LootTable addDrop(Drop drop) {
        drops.add(drop);
        return this;
    }

    public Array<ItemContainer> getRandomLootTable() {
        Array<ItemContainer> table = new Array<>(drops.size);
        for(Drop drop : drops) {
            // Math.random() lies in [0, 1), so a chance of 1f or more always passes, and 0.25f
            // passes about one time in four.
            if(Math.random() < drop.getPercent())
                table.add(new ItemContainer().set(drop.getItem(), drop.getRandomAmount()));
        }
        return table;
    }

    public Item getRandomItem() {
        // MathUtils.random(n) returns 0 to n inclusive, so the index can reach every drop. The
        // table needs at least one drop for this call.
        return drops.get(MathUtils.random(drops.size - 1)).getItem();
    }
}
