/*
 * Indexes item sprites by item type and then by category. Each atlas region named
 * "items_<type>_<category>" is cut into a grid of 16-pixel cells, and single cells are read out by
 * column and row.
 */
package com.fentania.survival.assets.sets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.assets.AssetSet;
import com.fentania.survival.game.level.item.ItemCategory;
import com.fentania.survival.game.level.item.ItemType;

public class ItemSet extends AssetSet<TextureAtlas> {

    public static final int ITEM_SIZE = 16;

    /**
     * This map is public, so callers can read or change it directly as well as through the
     * getters. A later region with the same type and category replaces the earlier grid.
     */
    public ObjectMap<ItemType, ObjectMap<ItemCategory, TextureRegion[][]>> itemSets = new ObjectMap<ItemType, ObjectMap<ItemCategory, TextureRegion[][]>>();

    @Override
    protected void loadAssetSet(AssetManager manager, TextureAtlas atlas) {
        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
        for (TextureAtlas.AtlasRegion region : regions) {
            String[] names = region.name.split("_");
            if (names[0].equals("items")) {
                // names[1] gives the type and names[2] gives the category. A region named "items"
                // with fewer than three underscore-separated parts throws
                // ArrayIndexOutOfBoundsException.
                ItemType type = ItemType.getItemType(names[1]);
                ObjectMap<ItemCategory, TextureRegion[][]> itemsOfType = itemSets.get(type);
                if (itemsOfType == null) {
                    itemsOfType = new ObjectMap<ItemCategory, TextureRegion[][]>();
                    itemSets.put(type, itemsOfType);
                }
                TextureRegion[][] items = region.split(ITEM_SIZE, ITEM_SIZE);
                ItemCategory category = ItemCategory.getItemCategory(names[2]);
                itemsOfType.put(category, items);
            }
        }
    }

    /**
     * Retrieves the itemRegion at index
     *
     * @param category The item category
     * @param x        The x coordinate
     * @param y        The y coordinate
     * @return The itemRegion at index
     */
    public TextureRegion getItemRegion(ItemType type, ItemCategory category, int x, int y) {
        // Row y, column x of the grid. For example, x = 3, y = 1 is the cell at pixel offset (48,
        // 16) within the region.
        return itemSets.get(type).get(category)[y][x];
    }

    public TextureRegion[][] getItems(ItemType type, ItemCategory category) {
        return itemSets.get(type).get(category);
    }
}
