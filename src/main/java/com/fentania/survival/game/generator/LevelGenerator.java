package com.fentania.survival.game.generator;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.github.czyzby.noise4j.map.Grid;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileData;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.game.level.tile.WarpTileData;
import com.fentania.survival.game.level.tile.WarpTileObject;
import com.fentania.survival.screen.ui.Pair;
import com.fentania.survival.util.IslandNoiseGenerator;

import java.util.Random;

/**
 * Base for level generators. The grids are indexed [y][x], -1 marks an empty tile or object cell,
 * and objects are anchored at their lower-left cell, extending toward +x and +y.
 */
public abstract class LevelGenerator {

    /**
     * Pairs from this pool are only short-lived lookup keys. Pairs kept as tileData keys are
     * created with new, so returning a pooled one never frees a stored key.
     */
    protected static Pool<Pair> pairPool = new Pool<Pair>() {
        @Override
        protected synchronized Pair newObject() {
            return new Pair();
        }
    };

    /* Flags */
    private boolean hasGeneratedLevel = false;
    /**
     * Call order: generateLevel first, then createLevelSpawn and createLevelChunks at most once
     * each.
     */
    private boolean hasCreatedSpawn = false;
    private boolean hasCreatedChunks = false;

    /* Generation data*/
    private int depth;
    /**
     * Null on levels that have no way down; the up warp then gets only a target level id.
     */
    private WarpTileData downData;
    private int parentLevelId;
    private WarpTileObject warpBackTile; //The tile override in which up spawns will use

    /* Level Data */
    private int[][] tiles;
    /**
     * objects holds the anchor object's id at its own cell and the blank object id at the rest of
     * its footprint.
     */
    private int[][] objects;
    private int[][] selections; //Selection states for objects, used by tiles
    private ObjectMap<Pair, TileData> tileData; //Data used for tiles, organized by tile position

    /**
     * Generates the tiles, objects, and selections of the level.
     * @param downData the data that this level uses to move down. Can be null
     * @param depth the level depth
     * @param parentId the id of the parent level
     */
    public void generateLevel(WarpTileData downData, int depth, int parentId) {
        // Any earlier level data is dropped, but the spawn and chunk flags are never reset.
        this.depth = depth;
        this.downData = downData;
        this.parentLevelId = parentId;

        /* Initialize arrays */
        tiles = createNewTileArray();
        // createNewTileArray is called three times, so it has to return a new array each time, all
        // with the same size.
        objects = createNewTileArray();
        selections = createNewTileArray();
        tileData = new ObjectMap<>();

        // Tiles and objects start at -1 so that generate() sees an empty level. Selections keep
        // Java's default of 0.
        for(int y = 0; y < tiles.length; y++) {
            for(int x = 0; x < tiles[y].length; x++) {
                tiles[y][x] = -1;
                objects[y][x] = -1;
            }
        }

        //Generate specific level
        generate(depth);

        // Set only after generate() returns, so if generate() throws, spawn and chunk creation
        // stay refused.
        hasGeneratedLevel = true;
    }

    /**
     * Creates the spawn for the level.
     * @return the spawn tile
     */
    public Pair createLevelSpawn() {
        // Must run before createLevelChunks, which empties tileData; otherwise the up-tile data
        // lookup below finds nothing.
        if(!hasGeneratedLevel) throw new IllegalStateException("Level must have been generated to find a spawn.");
        if(hasCreatedSpawn) throw new IllegalStateException("Cannot create a spawn twice.");
        Pair spawn = getSpawnTile(); //Attempt to find a spawn tile (for up spawn)
        if(depth > 0) {
            //Place warp back tile
            boolean didSet = setObject(spawn.getX(), spawn.getY(), getWarpBackTile(), true);
            // The warp tile is forced in, replacing whatever object is at the spawn. A tile that
            // can't hold objects is swapped for the base tile.
            if(!didSet) throw new IllegalStateException("Error setting spawn back up");

            // The cast depends on the warp-back object's createTileData returning a WarpTileData
            // for its anchor cell.
            WarpTileData upData = (WarpTileData) tileData.get(spawn); //Get data for up tile

            //Set the target to the parent level, so that we know where to move up
            upData.setTargetLevelId(this.parentLevelId);
            //Set the target to the tile that chosen as the down spawn
            if(this.downData != null) upData.setTarget(this.downData.getPointsToX(), this.downData.getPointsToY());
        }
        // Runs before the flag is set, so subclasses can still place objects through setObject
        // here.
        onSpawnCreated(spawn);
        hasCreatedSpawn = true;
        return spawn;
    }

    /**
     * Creates level chunks, which consist of 32x32 tiles grouped together
     * @return a 2D array of each separate chunk
     */
    public Chunk[][] createLevelChunks() {
        // Chunks are copied out of the full arrays, so later edits to the arrays do not reach
        // them.
        if(!hasGeneratedLevel) throw new IllegalStateException("Level must have been generated to create chunks");
        if(hasCreatedChunks) throw new IllegalStateException("Cannot create chunks twice.");
        // Integer division drops any remainder. A 257-wide level gives 257/32 = 8 chunks, covering
        // indices 0..255 only.
        int chunksWidth = tiles[0].length/Chunk.WIDTH;
        int chunksHeight = tiles.length/Chunk.HEIGHT;
        Chunk[][] chunks = new Chunk[chunksHeight][chunksWidth];
        for(int cY = 0; cY < chunksHeight; cY++) {
            for(int cX = 0; cX < chunksWidth; cX++) {
                // Pooled chunks must have tile, object and selection arrays of at least 32x32;
                // every cell is overwritten below.
                Chunk chunk = Pools.obtain(Chunk.class);
                final int startTileX = cX*Chunk.WIDTH;
                final int startTileY = cY*Chunk.HEIGHT;
                //Setup chunk arrays
                int[][] chunkTiles = chunk.getTiles();
                int[][] chunkObjects = chunk.getObjects();
                int[][] chunkSelections = chunk.getSelections();
                for(int tY = 0; tY < Chunk.HEIGHT; tY++) {
                    System.arraycopy(tiles[startTileY + tY], startTileX, chunkTiles[tY], 0, Chunk.WIDTH);
                    System.arraycopy(objects[startTileY + tY], startTileX, chunkObjects[tY], 0, Chunk.WIDTH);
                    System.arraycopy(selections[startTileY + tY], startTileX, chunkSelections[tY], 0, Chunk.WIDTH);
                }
                //Initialize the chunk at its chunk position
                chunk.init(cX, cY);
                chunks[cY][cX] = chunk;
            }
        }
        //Setup tile data
        for(ObjectMap.Entry<Pair, TileData> entry: tileData.entries()) {
            // Each key Pair is rewritten to chunk-local coordinates and handed to the chunk. That
            // is why the map is cleared afterwards instead of being queried again.
            Pair pair = entry.key;
            TileData data = entry.value;
            //Get the chunk with the tile data
            int cX = pair.getX()/Chunk.WIDTH;
            // Data at index 256 of a 257-wide level gives chunk 8, which the bounds check skips.
            int cY = pair.getY()/Chunk.HEIGHT;
            //Check if the chunk is within bounds
            if(cY >= 0 && cY < chunks.length && cX >= 0 && cX < chunks[cY].length) {
                Chunk chunk = chunks[cY][cX];
                //Set the tile data's position
                int localX = pair.getX()%Chunk.WIDTH;
                int localY = pair.getY()%Chunk.HEIGHT;
                pair.set(localX, localY);
                chunk.setTileData(localX, localY, true, pair, data);
            }
        }
        tileData.clear(); //Clear the tile data, since it has been set to the chunks
        this.hasCreatedChunks = true;
        return chunks;
    }

    /**
     * Finds a spawn in which a player can spawn at the level depth.
     * @return the spawn position
     */
    protected Pair getSpawnTile() {
        // The returned Pair is new and owned by the caller.
        Pair pair = new Pair();
        int tries = 0;
        Tile[] spawnTiles = getSpawnTiles();
        while(true) {
            // Both ranges stop one short of the last column and row, so x+1 and y+1 stay inside
            // the level.
            int sX = MathUtils.random(0, tiles[0].length - 2);
            int sY = MathUtils.random(0, tiles.length - 2);
            for(Tile tile: spawnTiles) {
                if(tiles[sY][sX] == tile.getId()) {
                    pair.set(sX, sY);
                    return pair;
                }
            }
            // After 50000 misses the loop gives up, for example when no spawn tile exists. The
            // pair is then returned unset instead of throwing.
            if(++tries > 50000) break; //Set a timeout
        }
        System.out.println("TIMEOUT");
        return pair;
    }

    /**
     * The structure's lower-left is placed at (x, y) and clipped at the right and top edges.
     * Objects are forced over whatever lies beneath.
     */
    protected void addStructure(int x, int y, Structure structure) {
        for(int tY = y; tY < Math.min(structure.getHeight() + y, this.tiles.length); tY++) {
            for(int tX = x; tX < Math.min(structure.getWidth() + x, this.tiles[tY].length); tX++) {
                int xIndex = tX-x;
                int yIndex = tY-y;
                Tile tile = structure.getTile(xIndex, yIndex);
                TileObject object = structure.getObject(xIndex, yIndex);
                if(tile != null) {
                    this.setTile(tX, tY, tile);
                }
                if(object != null) {
                    this.setObject(tX, tY, object, true);
                }
            }
        }
    }

    /**
     * Stops as soon as numAdjacentNeeded matches are counted. With no match it returns false even
     * when numAdjacentNeeded is 0 or less.
     */
    protected boolean hasAdjacentTile(int x, int y, Tile tile, int numAdjacentNeeded) {
        boolean result = false;
        int xMin = Math.max(0, x-1);
        int yMin = Math.max(0, y-1);
        int xMax = Math.min(x+2, this.tiles[0].length);
        int yMax = Math.min(y+2, this.tiles.length);
        int count = 0;
        for(int tX = xMin; tX < xMax; tX++) {
            for(int tY = yMin; tY < yMax; tY++) {
                if(!(tX == x && tY == y) && this.tiles[tY][tX] == tile.getId()) {
                    if(++count >= numAdjacentNeeded) return true;
                }
            }
        }
        return result;
    }

    /**
     * Place a specific tile on the level. Note that a tile overrides an object, so the object will be removed.
     * @param x the x position
     * @param y the y position
     * @param tile the tile to place
     */
    protected void setTile(int x, int y, Tile tile) {
        // A null tile leaves the cell empty (-1).
        this.tiles[y][x] = tile != null ? tile.getId() : -1;
        Tile object = Tiles.getTile(this.objects[y][x]);
        // A tile that can't carry objects, or an emptied cell, removes the object there along with
        // its tile data.
        if(object != null && (tile == null || tile.supportsObjects() == false)) {
            this.removeObject(x, y);
        }
    }

    /**
     * Tries to place a specific object on the level. Note that objects supporting multiple blocks are removed/overwritten.
     * Also, an object cannot be placed if it overwrites another multi-blocked tile, unless force is set to true.
     * @param x the x position
     * @param y the y position
     * @param object the object to place
     * @param force whether to force place the object
     * @return whether the object placement was successful. If force is false, then an object can NOT overwrite something.
     *  If the return is false, then the object placement failed.
     */
    protected boolean setObject(int x, int y, TileObject object, boolean force) {
        // Once past the overwrite check, placement always reports success.
        boolean result = true;
        if(object == null) {
            this.removeObject(x, y);
        }else {
            // Without force, nothing changes if any cell in the footprint holds an object that
            // refuses overwriting.
            if(force == false) {
                for(int tY = y; tY < Math.min(object.getHeight() + y, this.tiles.length); tY++) {
                    for(int tX = x; tX < Math.min(object.getWidth() + x, this.tiles[tY].length); tX++) {
                        TileObject inWay = (TileObject) Tiles.getTile(this.objects[tY][tX]);
                        if(inWay != null && inWay.canOverwrite() == false) {
                            return false;
                        }
                    }
                }
            }
            // The footprint is clipped at the right and top edges, so a large object near them is
            // placed only in part.
            for(int tY = y; tY < Math.min(object.getHeight() + y, this.tiles.length); tY++) {
                for(int tX = x; tX < Math.min(object.getWidth() + x, this.tiles[tY].length); tX++) {
                    Tile tile = Tiles.getTile(this.tiles[tY][tX]);
                    // Ground that can't hold objects under the footprint becomes the base tile.
                    if(tile != null && !tile.supportsObjects()) {
                        this.tiles[tY][tX] = this.getBaseTile().getId();
                    }
                    this.removeObject(tX, tY); //Remove any object that's already there
                    // A new Pair per cell, because it stays in the map as the key.
                    Pair pair = new Pair();
                    pair.set(tX, tY);
                    TileData data;
                    if(tY == y && tX == x) {
                        this.objects[tY][tX] = object.getId();
                        this.selections[tY][tX] = object.getRandomSelection();
                        data = object.createTileData(x, y, true);
                    }else{
                        // Non-anchor cells get the blank object. Their data is still created with
                        // the anchor's (x, y), which ties them back to it.
                        this.objects[tY][tX] = Tiles.blankObject.getId();
                        this.selections[tY][tX] = 0;
                        data = Tiles.blankObject.createTileData(x, y, true);
                    }
                    // Null data is not stored, so a cell can hold an object without a tileData
                    // entry.
                    if(data != null && pair.getX() >= 0 && pair.getY() >= 0 && pair.getX() < tiles[0].length &&
                            pair.getY() < this.tiles.length) {
                        this.tileData.put(pair, data);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same as setObject(x, y, object, force) with force false
     */
    protected boolean setObject(int x, int y, TileObject object) {
        return this.setObject(x, y, object, false);
    }

    /**
     * Removes any objects on the level.
     * @param x the x position
     * @param y the y position
     */
    private void removeObject(int x, int y) {
        // Removing at an anchor clears the whole footprint. Removing at a blank cell clears only
        // that cell.
        TileObject object = (TileObject) Tiles.getTile(this.objects[y][x]);
        if(object != null) {
            // The lookup assumes Pair matches by its coordinates, since the map's keys are other
            // instances.
            Pair pair = pairPool.obtain();
            pair.set(x, y);
            this.tileData.remove(pair);

            // The tile data of the other footprint cells goes with them.
            if(object.getWidth() > 1 || object.getHeight() > 1) {
                for(int tY = y; tY < Math.min(object.getHeight() + y, this.tiles.length); tY++) {
                    for(int tX = x; tX < Math.min(object.getWidth() + x, this.tiles[tY].length); tX++) {
                        this.objects[tY][tX] = -1;
                        this.selections[tY][tX] = 0;
                        this.tileData.remove(pair.set(tX, tY));
                    }
                }
            }
            pairPool.free(pair);
        }
        this.objects[y][x] = -1;
        this.selections[y][x] = 0;
    }

    /**
     * Fills the level with a certain object based on the object's occurrence and density.
     * @param object the object to fill in with
     * @param occurrence the occurrence of the object, from 0-1.
     * @param density the object's maximum density
     * @param size the grouping size of the object
     * @param overwrite whether existing objects may be overwritten
     * @param base the tile which the object can go on
     */
    public void randomDistribution(TileObject object, float occurrence, int density, int size, boolean overwrite, Tile... base) {
        // Objects are placed without force, so objects that refuse overwriting survive even when
        // overwrite is true.
        Random random = new Random();
        int width = this.tiles[0].length;
        int height = this.tiles.length;
        int dim = width * height;
        // Example: 257x257 = 66049 cells; occurrence 0.1 gives 66049 * 0.1 * 0.08 = 528 clusters
        // of up to density attempts each.
        int freq = (int)(dim * occurrence * 0.08f);
        for(int i = 0; i < freq; i++) {
            int x1 = random.nextInt(width);
            int y1 = random.nextInt(height);
            for(int j = 0; j < density; j++) {
                // Offsets range from -(size-1) to size-1. A size of 1 always hits the cluster
                // centre, and a size below 1 makes nextInt throw.
                int x2 = random.nextInt(size) + x1 - random.nextInt(size);
                int y2 = random.nextInt(size) + y1 - random.nextInt(size);
                if(x2 >= 0 && x2 < width && y2 >= 0 && y2 < height) {
                    for(Tile baseTile: base) {
                        Tile tile = Tiles.getTile(this.tiles[y2][x2]);
                        // overwrite only decides whether occupied cells are tried; it does not
                        // force placement.
                        if(tile != null && tile.equals(baseTile) && (Tiles.getTile(this.objects[y2][x2]) == null || overwrite)) {
                            this.setObject(x2, y2, object);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each structure gets up to 5000 tries. If they run out, that structure is skipped without
     * notice.
     */
    public void distributeStructure(Structure structure, int numStructures, StructureDistributionSettings settings) {
        for(int i = 0; i < numStructures; i++) {
            int timeout = 5000;
            while(timeout > 0) {
                // The upper bound keeps the whole structure inside the level to the right and top.
                int rX = MathUtils.random(0, this.tiles[0].length-1 - structure.getWidth());
                int rY = MathUtils.random(0, this.tiles.length-1 - structure.getHeight());
                Tile tile = Tiles.getTile(this.tiles[rY][rX]);
                // Only the anchor cell is tested, against the same Tile instances (identity
                // compare); the rest of the footprint is not checked.
                if(settings.baseTiles.contains(tile, true)) {
                    if(settings.adjacentTile == null || this.hasAdjacentTile(rX, rY, settings.adjacentTile, settings.numAdjacentNeeded)) {
                        this.addStructure(rX, rY, structure);
                        break;
                    }
                }
                timeout--;
            }
        }
    }

    /**
     * @return the tile at the specified x and y
     */
    public Tile getTile(int x, int y) {
        return Tiles.getTile(this.tiles[y][x]);
    }

    /**
     * @return the object at the specified x and y
     */
    public TileObject getObject(int x, int y) {
        return (TileObject) Tiles.getTile(this.objects[y][x]);
    }

    /**
     * Only the seed cell has to be replaceTile. The rest of the vein overwrites whatever it
     * covers.
     */
    public void generateOreVeins(Tile tile, Tile replaceTile, float occurence, float h, int size) {
        int width = this.tiles[0].length;
        int height = this.tiles.length;
        int dim = width * height;
        // Example: 66049 cells * 0.005 = 330 seed attempts; 0.001 gives 66.
        int freq = (int)(dim * occurence);
        for(int i = 0; i < freq; i++) {
            int x1 = MathUtils.random(width-1);
            int y1 = MathUtils.random(height-1);
            // Tiles that are objects are compared against the tile grid here, so they seed on
            // ground tiles.
            if(this.tiles[y1][x1] == replaceTile.getId()) {
                this.addOreVein(tile, size, h, x1, y1);
            }
        }
    }

    /**
     * The trimmed vein's lower-left lands on (iX, iY) and is clipped at the right and top edges.
     */
    public void addOreVein(Tile tile, int size, float h, int iX, int iY) {
        // A size x size noise grid, so size bounds the vein's extent.
        Grid grid = new Grid(size);
        IslandNoiseGenerator oreGen = new IslandNoiseGenerator(2, 0.5f, 2f);
        oreGen.generate(grid);
        // An empty mask is 0x0, so the outer loop never runs and mask[0] is not read.
        Tile[][] mask = this.generateVeinMask(grid, h, tile);
        int[][] type;
        boolean object = tile instanceof TileObject;
        if(object) {
            type = this.objects;
        }else type = this.tiles;
        for(int y = 0; y < mask.length; y++) {
            for(int x = 0; x < mask[0].length; x++) {
                // Objects go through setObject without force; tiles go through setTile, which may
                // remove objects.
                if(mask[y][x] != null && iY + y < type.length && iX+x < type[0].length) {
                    int tX = iX+x;
                    int tY = iY+y;
                    if(object) {
                        this.setObject(tX, tY, (TileObject) tile);
                    }else{
                        this.setTile(tX, tY, tile);
                    }
                }
            }
        }
    }

    /**
     * Marks cells whose noise is at least height, then trims empty rows and columns around the
     * marks.
     */
    private Tile[][] generateVeinMask(Grid ore, float height, Tile tile) {
        Tile[][] mask = new Tile[ore.getHeight()][ore.getWidth()];
        for(int y = 0; y < ore.getHeight(); y++) {
            for(int x = 0; x < ore.getWidth(); x++) {
                // A higher threshold marks fewer cells, which gives smaller veins.
                if(ore.get(x, y) >= height) {
                    mask[y][x] = tile;
                }else{
                    mask[y][x] = null;
                }
            }
        }

        //Find trimmed dimensions
        int startX = -1;
        // -1 means nothing marked yet; endY stays -1 while only one row has marks.
        int endX = -1;
        int startY = -1;
        int endY = -1;
        for(int y = 0; y < mask.length; y++) {
            for(int x = 0; x < mask[y].length; x++) {
                if(mask[y][x] != null) {
                    if(startX < 0 || x < startX) {
                        startX = x;
                    }
                    if(x > endX) endX = x;
                    if(startY < 0) {
                        startY = y;
                    }else{
                        if(y > endY) endY = y;
                    }
                }
            }
        }

        Tile[][] resMask;
        // No cell reached the threshold, so an empty mask is returned.
        if(startX < 0 || startY < 0) {
            resMask = new Tile[0][0];
        }else{
            // A single marked column or row gives a width or height of 1.
            if(endX < 0) endX = startX;
            if(endY < 0) endY = startY;
            resMask = new Tile[endY - startY + 1][endX - startX + 1];
            for(int y = 0; y < resMask.length; y++) {
                for(int x = 0; x < resMask[0].length; x++) {
                    resMask[y][x] = mask[y + startY][x + startX];
                }
            }
        }
        return resMask;
    }

    /**
     * Hook run after the spawn is chosen and any warp-back tile is placed.
     */
    public void onSpawnCreated(Pair spawn) {

    }

    /**
     * Falls back to the up stairs when no override is set.
     */
    public WarpTileObject getWarpBackTile() {
        return this.warpBackTile != null ? this.warpBackTile : Tiles.stairsUpObject;
    }

    public void setWarpBackTile(WarpTileObject warpBackTile) {
        this.warpBackTile = warpBackTile;
    }

    //GETTERS AND SETTERS

    public int getWidth() {
        // Valid only after generateLevel, since the arrays are null before that.
        return this.tiles[0].length;
    }

    public int getHeight() {
        return this.tiles.length;
    }

    //ABSTRACT

    protected abstract int[][] createNewTileArray();

    /**
     * Runs after the arrays are filled with -1. It must fill tiles itself.
     */
    protected abstract void generate(int depth);

    /**
     * Used under placed objects to replace ground that can't hold them.
     */
    public abstract Tile getBaseTile();

    /**
     * An empty array makes the spawn search time out.
     */
    public abstract Tile[] getSpawnTiles();


    /**
     * A null adjacentTile skips the neighbour check; numAdjacentNeeded defaults to 1.
     */
    protected static class StructureDistributionSettings {
        public Array<Tile> baseTiles = new Array<>();
        public int numAdjacentNeeded = 1;
        public Tile adjacentTile;
        public StructureDistributionSettings(Tile adjacentTile, Tile... baseTiles) {
            this.adjacentTile = adjacentTile;
            this.baseTiles.addAll(baseTiles);
        }
    }

    /**
     * Pairs a level's chunks with its spawn position.
     */
    public static class LevelGeneration {
        private Chunk[][] chunks;
        private Pair spawn;
        public LevelGeneration(Chunk[][] chunks, Pair spawn) {
            this.chunks = chunks;
            this.spawn = spawn;
        }
        public Chunk[][] getChunks() {
            return this.chunks;
        }

        public Pair getSpawn() {
            return spawn;
        }
    }
}
