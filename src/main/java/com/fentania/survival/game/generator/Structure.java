package com.fentania.survival.game.generator;

import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;

/**
 * A fixed layout of tiles and objects read from strings. Each character maps through tileKeys to a
 * tile name.
 */
public class Structure {

    private String[] tiles;
    private String[] objects;
    private ObjectMap<Character, String> tileKeys;
    private int height;
    private int width;

    /**
     * A class that is used to read map files to place on the level.
     * Notes: set all rows/columns to an identical length if that's the case please!
     * @param tiles the tiles to place (empty if there are none)
     * @param objects the objects to place (empty if there are none)
     * @param tileKeys the keys for tiles and objects
     */
    public Structure(String[] tiles, String[] objects, ObjectMap<Character, String> tileKeys) {
        //Handle empty arrays
        if(tiles.length == 0) tiles = null;
        // An empty array counts as absent; at least one of the two must hold rows.
        if(objects.length == 0) objects = null;
        if(tiles == null && objects == null) throw new IllegalStateException("Structure is null");
        this.tiles = tiles;
        this.objects = objects;
        this.tileKeys = tileKeys;
        // Width comes from the first row. Shorter rows make charAt throw when read.
        this.height = tiles != null ? tiles.length : objects.length;
        this.width = tiles != null ? tiles[0].length() : objects[0].length();
        // Only row counts are compared; row widths are not.
        if(tiles != null && objects != null && tiles.length != objects.length)
            throw new IllegalArgumentException("arrays must be the same size");
    }

    /**
     * @return the tile at (x, y), or null if there is no tile
     */
    public Tile getTile(int x, int y) {
        Tile tile = null;
        if(this.tiles != null) {
            // Rows are stored top row first, so y is flipped: with a height of 4, y = 0 reads
            // tiles[3]. An unmapped character gives null, and nothing is placed there.
            String key = this.tileKeys.get(this.tiles[this.height - 1 - y].charAt(x));
            if (key != null) tile = Tiles.getTile(key);
        }
        return tile;
    }


    /**
     * @return the object at (x, y), or null if there is no object
     */
    public TileObject getObject(int x, int y) {
        TileObject object = null;
        if(this.objects != null) {
            String key = this.tileKeys.get(this.objects[this.height - 1 - y].charAt(x));
            // The key has to name a TileObject, or the cast fails.
            if(key != null) object = (TileObject)Tiles.getTile(key);
        }
        return object;

    }

    /**
     * @return the width of the structure
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * @return the height of the structure
     */
    public int getHeight() {
        return this.height;
    }
}
