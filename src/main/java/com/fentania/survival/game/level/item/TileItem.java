/*
 * Turns a tile into an inventory item. It takes the tile's first texture region as both the item's
 * region and its icon, wraps that region in a drawable once, and records the tile as the one this
 * item places.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fentania.survival.game.level.tile.Tile;

public class TileItem extends Item {

    private TextureRegion region;
    private Drawable drawable;

    public TileItem(int id, String name, Tile tile) {
        super(id, name);
        this.region = tile.getRegions()[0];
        this.drawable = new TextureRegionDrawable(region);
        setPlaceTile(tile);
    }

    @Override
    public TextureRegion getRegion() {
        return region;
    }

    @Override
    public Drawable getIcon() {
        return drawable;
    }
}
