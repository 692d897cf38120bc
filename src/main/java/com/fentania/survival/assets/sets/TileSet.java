/*
 * Cuts each atlas region whose name starts with "tile" or "obj" into a horizontal strip of frames
 * and stores the strip by region name. When data/tiles.json has an entry for that name, the entry
 * is kept and its "width" field sets how many tiles wide each frame is. Strips of exactly 16
 * frames have their texture coordinates pulled in by a quarter texel before being stored.
 * getRegions and getTileImageData return null for names that were never stored.
 */
package com.fentania.survival.assets.sets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.assets.AssetSet;
import com.fentania.survival.game.level.tile.Tile;

public class TileSet extends AssetSet<TextureAtlas> {

    private ObjectMap<String, TextureRegion[]> tiles = new ObjectMap<String, TextureRegion[]>();
    private ObjectMap<String, JsonValue> tileImageData = new ObjectMap<String, JsonValue>();

    @Override
    protected void loadAssetSet(AssetManager manager, TextureAtlas atlas) {
        // data/tiles.json must already be loaded in the AssetManager before this set loads,
        // because get is called on it directly here.
        JsonValue json = manager.get("data/tiles.json");
        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
        for (int i = 0; i < regions.size; i++) {
            TextureAtlas.AtlasRegion atlasRegion = regions.get(i);
            int sWidth = atlasRegion.getRegionWidth();
            int sHeight = atlasRegion.getRegionHeight();
            String name = atlasRegion.name;
            if (name.startsWith("tile") || name.startsWith("obj")) {
                TextureRegion[] textureRegions;
                JsonValue value = json.get(name);
                if (value != null) {
                    int width = value.getInt("width", 0);
                    tileImageData.put(name, value);
                    if (width > 0) {
                        // The cell height is the full region height, so split gives one row and
                        // [0] is the whole strip. With "width" of 2, each frame is two tiles wide.
                        // A width of 0 or a missing width falls back to one tile per frame.
                        textureRegions = atlasRegion.split(width * Tile.WIDTH_PIXELS, sHeight)[0];
                    } else {
                        textureRegions = atlasRegion.split(Tile.WIDTH_PIXELS, sHeight)[0];
                    }
                } else {
                    textureRegions = atlasRegion.split(Tile.WIDTH_PIXELS, sHeight)[0];
                }
                // Only a strip that splits into exactly 16 frames gets the bleed fix. Strips of
                // any other length keep their original texture coordinates.
                if (textureRegions.length == 16) {
                    fixBleeding(textureRegions);
                }
                tiles.put(name, textureRegions);
            }
        }
    }

    public TextureRegion[] getRegions(String name) {
        return tiles.get(name);
    }

    public JsonValue getTileImageData(String name) {
        return tileImageData.get(name);
    }

    /**
     * Fixes bleeding of pixels across tiles in a tileset.
     *
     * @param tileset the tileset.
     */
    private static void fixBleeding(TextureRegion[] tileset) {
        for (TextureRegion tile : tileset) {
            fixBleeding(tile);
        }
    }

    private static void fixBleeding(TextureRegion tile) {
        // The inset is a quarter of a texel on each edge, so bilinear sampling at a frame's border
        // stays inside that frame instead of blending in pixels from the next frame on the
        // texture.
        float fix = 0.25f;
        float x = tile.getRegionX();
        float y = tile.getRegionY();
        float width = tile.getRegionWidth();
        float height = tile.getRegionHeight();
        float invTexWidth = 1f / tile.getTexture().getWidth();
        float invTexHeight = 1f / tile.getTexture().getHeight();
        // For example, a 16-pixel tile at x = 32 on a 256-pixel-wide texture gets u = 32.25/256 ≈
        // 0.12598 and u2 = 47.75/256 ≈ 0.18652, instead of 0.125 and 0.1875.
        float newU = (x + fix) * invTexWidth;
        float newV = (y + fix) * invTexHeight;
        float newU2 = (x + width - fix) * invTexWidth;
        float newV2 = (y + height - fix) * invTexHeight;
        tile.setRegion(newU, newV, newU2, newV2);
    }
}
