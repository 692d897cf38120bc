/*
 * Item categories with lowercase names, looked up by string through a map that is filled once when
 * the enum loads.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.ObjectMap;

public enum ItemCategory {

    Base("base"), Material("material"), Food("food"),
    Head("head"), Chest("chest"), Legs("legs"), Face("face"), Tools("tools");

    /**
     * Face is not among these three.
     */
    public static final ItemCategory[] EQUIPMENT_TYPES = new ItemCategory[]{Head,Chest,Legs};

    private static final ObjectMap<String,ItemCategory> CATEGORY_MAP = new ObjectMap<>();

    private String name;
    ItemCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Unknown names throw instead of returning null; "Head" fails while "head" maps to Head.
     */
    public static ItemCategory getItemCategory(String name) {
        ItemCategory category = CATEGORY_MAP.get(name);
        if (category == null) {
            throw new IllegalArgumentException("No ItemCategory with name: " + name);
        }
        return category;
    }

    static {
        // Enum constants are built before this block, and CATEGORY_MAP is declared above it, so
        // the map exists when it is filled.
        for (ItemCategory category : values()) {
            CATEGORY_MAP.put(category.name,category);
        }
    }
}
