/*
 * An item whose picture comes from the ItemSet asset set. The picture is looked up once in the
 * constructor by item type, category and a two-number position, then wrapped in a single
 * TextureRegionDrawable, so getRegion and getIcon keep returning the same cached objects.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.sets.ItemSet;

public class CategorizedItem extends Item {

    private int[] pos;
    private final ItemType type;
    private final ItemCategory itemCategory;
    private TextureRegion region;
    private Drawable drawable;

    public CategorizedItem(int id, String name, int[] pos, ItemType type, ItemCategory itemCategory) {
        super(id,name);
        this.pos = pos;
        this.type = type;
        this.itemCategory = itemCategory;

        // The asset set is fetched through the GdxGame singleton, so assets must be loaded before
        // any item of this kind is built.
        ItemSet itemSet = GdxGame.getInstance().getAssets().getAssetSet(ItemSet.class);
        // Only pos[0] and pos[1] are read, so pos needs at least two entries.
        region = itemSet.getItemRegion(type,itemCategory,pos[0],pos[1]);

        drawable = new TextureRegionDrawable(region);
    }

    @Override
    public TextureRegion getRegion() {
        return region;
    }

    @Override
    public Drawable getIcon() {
        return drawable;
    }

    public ItemCategory getItemCategory() {
        return itemCategory;
    }

    public ItemType getItemType() {
        return type;
    }

    /**
     * Returns the stored array itself, so changes made by the caller are seen by this item.
     */
    public int[] getPos() {
        return pos;
    }
}
