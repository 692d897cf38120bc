/*
 * Three item types, each with a lowercase name, looked up by string through a map filled when the
 * enum loads.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.ObjectMap;

public enum ItemType {

    Tool("tools"), Material("materials"), Equipment("equipment");

    public static final ItemType[] ITEM_TYPES = new ItemType[]{Tool,Material,Equipment};

    private static final ObjectMap<String,ItemType> TYPE_MAP = new ObjectMap<>();

    private String name;
    ItemType(String name) {
        this.name = name;
    }

    /**
     * Returns null for an unknown name, unlike ItemCategory, which throws.
     */
    public static ItemType getItemType(String name) {
        return TYPE_MAP.get(name);
    }

    static {
        for (ItemType type : ITEM_TYPES) {
            TYPE_MAP.put(type.name, type);
        }
    }
}
