/*
 * Builds a square grid filled with one wall tile and places a named structure, taken from the
 * game's structure asset set, at its centre. The constructor fixes the grid size and stores the
 * tiles that createNewTileArray, generate, getBaseTile and getSpawnTiles then use.
 */
package com.fentania.survival.game.generator;

import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.StructureSet;
import com.fentania.survival.game.level.tile.Tile;

public class StructureGenerator extends LevelGenerator{

    private String structureName;
    private Tile wallTile;
    private Tile[] spawnTiles;

    private int width;
    private int height;

    public StructureGenerator(int size, String structureName, Tile wallTile, Tile... spawnTiles){
        this.structureName = structureName;
        this.wallTile = wallTile;
        this.spawnTiles = spawnTiles;
        // Side length is 2^(size+4)+1, so size 1 gives 33 tiles; height uses the same formula, so
        // the grid is always square.
        this.width = (int)Math.pow(2, size + 4) + 1;
        this.height = (int)Math.pow(2, size + 4) + 1;
    }

    @Override
    protected int[][] createNewTileArray() {
        return new int[width][height];
    }

    @Override
    protected void generate(int depth) {
        for(int y = 0; y < height; y++){
            for(int x = 0; x < width; x++){
                setTile(x, y, getBaseTile());
            }
        }

        //add structure
        StructureSet structures = GdxGame.getInstance().getAssets().getAssetSet(StructureSet.class);
        Structure structure = structures.getStructure(structureName);
        // Centres the structure with float halves truncated to int, e.g. width 33 and structure
        // width 10 gives (int)(16.5 - 5) = 11.
        int structureX = (int)(width/2f - structure.getWidth()/2f);
        int structureY = (int)(height/2f - structure.getHeight()/2f);
        addStructure(structureX, structureY, structure);
    }

    @Override
    public Tile getBaseTile() {
        return wallTile;
    }

    @Override
    public Tile[] getSpawnTiles() {
        return spawnTiles;
    }
}
