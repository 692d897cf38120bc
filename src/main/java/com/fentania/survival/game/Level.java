/*
 * Runs one level of the game world as a grid of chunks that are loaded and saved asynchronously
 * around the chunks the renderer reports as visible. On each frame tick() first streams chunks in
 * and out, then updates game objects and particles, then works through a rolling per-tile update
 * and a timed creature spawn attempt. The chunk grid, the activeChunks list and the two counters
 * of pending loads and saves are shared between the tick and the async callbacks. No new load pass
 * starts until every earlier load and save has finished. Tile and object placement, interaction,
 * entity queries and A* pathfinding all reach tiles through getChunkFromTile.
 */
package com.fentania.survival.game;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.io.WorldFactory;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.DynamicGameObject;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.ItemObject;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.object.ai.NewIndexedAStarPathFinder;
import com.fentania.survival.game.level.object.ai.Node;
import com.fentania.survival.game.level.object.ai.NodeGraph;
import com.fentania.survival.game.level.object.ai.WalkTarget;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileData;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.LevelUI;
import com.fentania.survival.screen.ui.Pair;
import com.fentania.survival.screen.ui.TouchListener;
import com.fentania.survival.util.AsyncCallback;

/**
 * Touch input is passed straight to the player, so setPlayer must be called before any touch
 * arrives. Subclasses decide which creatures spawn, how many, how sparse they are and which tile
 * fills a cleared cell.
 */
public abstract class Level implements TouchListener {

    /**
     * Each particle constant is an index into particleEffectPools, so it must stay below
     * NUM_PARTICLES, the size of that array.
     */
    public static final int PARTICLE_DUST_POINT = 0;
    public static final int PARTICLE_DUST_SQUARE = 1;
    public static final int PARTICLE_SMOKE = 2;
    public static final int PARTICLE_OBJECTIVE = 3;
    private static final int NUM_PARTICLES = 4;
    /**
     * Seconds taken for the rolling update to visit every local tile position once in each active
     * chunk.
     */
    private static final float TILE_UPDATE_DURATION = 10f;
    // spread over the 32 * 32 tiles of a chunk
    private static final float INDIVIDUAL_UPDATE_DURATION = TILE_UPDATE_DURATION / 1024;
    /**
     * One spawn attempt is made each time this many seconds have built up.
     */
    private static final float TRY_SPAWN_DURATION = 1f;
    /**
     * animFrame is animTime divided by this, rounded down: after 1.1 seconds it is 4.
     */
    private static final float ANIM_FRAME_DURATION = 0.25f;

    private GameWorld world;
    private PlayScreen screen;

    private LevelType levelType;
    private int id, width, height, depth;
    private float levelTime;
    private int spawnX, spawnY;
    /**
     * While false, the next tick rebuilds chunk edges. The last pending chunk load sets it back to
     * false.
     */
    private boolean areChunksConnected = false;
    /**
     * Taken from the saved parameters and cleared on the first tick, so it is true only before the
     * level has ticked once.
     */
    private boolean firstLoad = false;

    /**
     * Tile bounds over all active chunks, rebuilt in addChunk. maxX and maxY are one past the last
     * tile. Random spawn positions are drawn inside them.
     */
    private int minX, maxX, minY, maxY;

    /**
     * newChunks collects chunks added during a batch of loads. It is emptied once the pending-load
     * count reaches zero.
     */
    private Array<Chunk> activeChunks, newChunks;
    /**
     * Indexed [chunkY][chunkX]. An entry is null while that chunk is not loaded.
     */
    private Chunk[][] chunks;
    /**
     * Number of async loads and saves in flight. loadChunks does nothing while either one is
     * nonzero.
     */
    private int currentActiveChunkLoads, currentActiveChunkSaves;
    private float tileUpdateTime, trySpawnTime;
    /**
     * Local tile position that the rolling update ticks next. It is the same in every active
     * chunk.
     */
    private int tileUpdateX, tileUpdateY;
    private int animFrame;
    private float animTime;

    private Array<GameObject> gameObjects;
    /**
     * Reused result list for getEntities, so callers share one instance.
     */
    private Array<GameObject> entityQuery;
    private Player player;

    private NodeGraph nodeGraph;
    private NewIndexedAStarPathFinder<Node> pathFinder;
    public Array<Connection<Node>> connections;
    private ParticleEffectPool[] particleEffectPools;
    private Array<ParticleEffectPool.PooledEffect> particleEffects;

    /**
     * Chunk grid size uses integer division. A 256-tile width with a Chunk.WIDTH of 32 gives 8
     * columns, and any partial chunk is dropped.
     */
    public Level(GameWorld world, LevelParameters levelParameters) {
        this.world = world;
        this.screen = world.getScreen();

        this.levelType = LevelType.getLevelType(levelParameters.levelType);
        this.id = levelParameters.id;
        this.width = levelParameters.width;
        this.height = levelParameters.height;
        this.depth = levelParameters.depth;
        this.levelTime = levelParameters.levelTime;
        this.spawnX = levelParameters.spawnX;
        this.spawnY = levelParameters.spawnY;
        this.firstLoad = levelParameters.firstLoad;

        activeChunks = new Array<>();
        newChunks = new Array<>();
        this.chunks = new Chunk[height / Chunk.HEIGHT][width / Chunk.WIDTH];
        gameObjects = new Array<>();
        entityQuery = new Array<>();

        nodeGraph = new NodeGraph(this);
        pathFinder = new NewIndexedAStarPathFinder<>(nodeGraph, true);
        connections = new Array<>();
        particleEffectPools = new ParticleEffectPool[NUM_PARTICLES];
        particleEffects = new Array<>();
        // Each register call fills one slot of particleEffectPools, so the array must be allocated
        // first.
        registerParticleEffect(PARTICLE_DUST_POINT, "data/particle/particle_dust_point");
        registerParticleEffect(PARTICLE_DUST_SQUARE, "data/particle/particle_dust_square");
        registerParticleEffect(PARTICLE_SMOKE, "data/particle/particle_smoke");
        registerParticleEffect(PARTICLE_OBJECTIVE, "data/particle/particle_objective");

    }

    public void tick(float delta) {
        // Because this is cleared before anything else, createLevelParameters only saves firstLoad
        // as true if it runs before the first tick.
        firstLoad = false;
        loadChunks();

        // Runs on the first tick, since the flag starts false, and again after every batch of
        // chunk loads finishes.
        if (!areChunksConnected){
            updateChunkEdges();
            areChunksConnected = true;
        }

        levelTime += delta;
        animTime += delta;
        animFrame = (int) (animTime / ANIM_FRAME_DURATION);

        // Objects are removed in place. The i-- makes the next loop step revisit index i, which
        // now holds the element shifted down, so none is skipped. onRemove runs before the object
        // leaves the list.
        for (int i = 0; i < gameObjects.size; i++) {
            GameObject gameObject = gameObjects.get(i);
            gameObject.tick(delta);
            if (gameObject.shouldRemove()) {
                gameObject.onRemove();
                gameObjects.removeIndex(i--);
            }
        }

        // Finished effects go back to their pool and are dropped from the list, with the same i--
        // step as above.
        for (int i = 0; i < particleEffects.size; i++){
            ParticleEffectPool.PooledEffect effect = particleEffects.get(i);
            effect.update(delta);
            if (effect.isComplete()){
                effect.free();
                particleEffects.removeIndex(i--);
            }
        }

        // Ticks as many tile positions as the time built up allows, about 102 per second. Each
        // step ticks that position in every active chunk, then moves along the row. Because
        // tileUpdateX stays below Chunk.WIDTH, the modulo fires exactly when it reaches the width:
        // 31 becomes 32, wraps to 0 and moves tileUpdateY on, which itself wraps to 0 after the
        // last row.
        int iterations = 0;
        while (tileUpdateTime >= INDIVIDUAL_UPDATE_DURATION) {
            for (int i = 0; i < activeChunks.size; i++) {
                Chunk chunk = activeChunks.get(i);
                chunk.tickTile(tileUpdateX, tileUpdateY);
            }
            tileUpdateX++;
            if (tileUpdateX % Chunk.WIDTH == 0) {
                tileUpdateX = 0;
                tileUpdateY++;
                if (tileUpdateY == Chunk.HEIGHT) {
                    tileUpdateY = 0;
                }
            }
            tileUpdateTime -= INDIVIDUAL_UPDATE_DURATION;
            iterations++;
        }
        // The timer is checked before this tick's delta is added. A spawn attempt therefore uses
        // time built up in earlier ticks, and the timer restarts at zero.
        if (trySpawnTime >= TRY_SPAWN_DURATION){
            trySpawnTime = 0;
            trySpawn();
        }
        // Time from this tick is only used for tile updates on the next tick.
        tileUpdateTime += delta;
        trySpawnTime += delta;
    }

    @Override
    public void touchDown(float x, float y) {
        player.touchDown(x, y);
    }

    @Override
    public void touchUp(float x, float y) {
        player.touchUp(x, y);
    }

    @Override
    public void touchDrag(float x, float y) {
        player.touchDrag(x, y);
    }

    @Override
    public void touchHold(float x, float y) {
        player.touchHold(x, y);
    }

    /**
     * The target tile must lie in a loaded chunk, because the chunk is used without a null check.
     * The old tile's onDestroy runs first and gets the drop flag. A null tile is replaced by
     * getBaseTile(), which may itself be null. New TileData is stored only when the tile creates
     * some. Finally updateTile refreshes the tile's neighbours.
     */
    public void setTile(Tile tileToPlace, int tX, int tY, boolean drop) {
        Chunk chunk = getChunkFromTile(tX, tY);
        if (chunk.getTile(tX, tY, false) != null) {
            chunk.getTile(tX, tY, false).onDestroy(this, tX, tY, drop);
        }
        if (tileToPlace == null) {
            tileToPlace = getBaseTile();
        }
        chunk.setTile(tX, tY, false, tileToPlace);
        if (tileToPlace != null) {
            TileData tileData = tileToPlace.createTileData(tX, tY, false);
            if (tileData != null) {
                chunk.setTileData(tX, tY, false, tileData);
            }
        }
        updateTile(chunk, tX, tY);
    }

    /**
     * The new object is stored before the old one's onDestroy runs, so that callback already sees
     * the new object at this cell. Passing null removes the object. If the new object creates no
     * TileData, the existing data at the cell is left as it is.
     */
    public void setObject(TileObject objectToPlace, int tX, int tY, boolean drop) {
        Chunk chunk = getChunkFromTile(tX, tY);
        TileObject oldObject = chunk.getObject(tX, tY, false);
        chunk.setObject(tX, tY, false, objectToPlace);
        if (oldObject != null) {
            oldObject.onDestroy(this, tX, tY, drop);
        }
        if (objectToPlace != null) {
            TileData tileData = objectToPlace.createTileData(tX, tY, false);
            if (tileData != null) {
                chunk.setTileData(tX, tY, false, tileData);
            }
        }
        updateTile(chunk, tX, tY);
    }

    /**
     * Refreshes the visual connection of the tile and its four direct neighbours. Neighbours whose
     * chunk is not loaded are skipped. It then rebuilds pathfinding connections for the eight
     * surrounding tiles, so diagonal moves next to a changed cell are recomputed too.
     */
    public void updateTile(Chunk chunkFromTile, int tX, int tY) {
        chunkFromTile.updateConnection(this, tX, tY, false);
        Chunk chunk;
        chunk = getChunkFromTile(tX - 1, tY);
        if (chunk != null) {
            chunk.updateConnection(this, tX - 1, tY, false);
        }
        chunk = getChunkFromTile(tX + 1, tY);
        if (chunk != null) {
            chunk.updateConnection(this, tX + 1, tY, false);
        }
        chunk = getChunkFromTile(tX, tY - 1);
        if (chunk != null) {
            chunk.updateConnection(this, tX, tY - 1, false);
        }
        chunk = getChunkFromTile(tX, tY + 1);
        if (chunk != null) {
            chunk.updateConnection(this, tX, tY + 1, false);
        }
        nodeGraph.updateConnections(tX, tY + 1);
        nodeGraph.updateConnections(tX, tY - 1);
        nodeGraph.updateConnections(tX + 1, tY);
        nodeGraph.updateConnections(tX - 1, tY);
        nodeGraph.updateConnections(tX + 1, tY + 1);
        nodeGraph.updateConnections(tX - 1, tY - 1);
        nodeGraph.updateConnections(tX + 1, tY - 1);
        nodeGraph.updateConnections(tX - 1, tY + 1);
    }

    /**
     * Only the origin is bounds-checked. Each cell of the footprint is then tested, and a cell
     * whose chunk is missing or unloaded fails. A 2 by 2 tile at (5,5) tests (5,5), (6,5), (5,6)
     * and (6,6). A cell fails if it holds an object that cannot be overwritten, or if it does not
     * match an entry of canBePlacedOn (compared by identity). Objects also need a tile that
     * supports objects, and tiles need the current tile to be overwritable.
     */
    public boolean canPlaceTile(Tile tileToPlace, int tX, int tY) {
        if (tX < 0 || tY < 0 || tX >= getWidth() || tY >= getHeight()) {
            return false;
        }
        int width = tileToPlace.getWidth();
        int height = tileToPlace.getHeight();
        for (int y = tY; y < tY + height; y++) {
            for (int x = tX; x < tX + width; x++) {
                Chunk chunk = getChunkFromTile(x, y);
                if (chunk == null) {
                    return false;
                }
                Tile currentTile = chunk.getTile(x, y, false);
                TileObject currentTileObject = chunk.getObject(x, y, false);

                if (!(currentTileObject == null || currentTileObject.canOverwrite())) {
                    return false;
                }

                Tile[] canBePlacedOn = tileToPlace.getCanBePlacedOn();
                if (canBePlacedOn != null) {
                    boolean canBePlaced = false;
                    for (int i = 0; i < canBePlacedOn.length; i++) {
                        Tile tile = canBePlacedOn[i];
                        if (currentTile == tile) {
                            canBePlaced = true;
                            break;
                        }
                    }
                    if (!canBePlaced) {
                        return false;
                    }
                }
                if (tileToPlace instanceof TileObject) {
                    if (!currentTile.supportsObjects()) {
                        return false;
                    }
                } else {
                    if (!currentTile.canOverwrite()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Lets every active chunk link its edges with its neighbours once all of them are present.
     */
    public void updateChunkEdges(){
        for (Chunk chunk: activeChunks) {
            chunk.updateEdges(this);
        }
    }

    /**
     * Rows of visibleChunks are chunk [x, y] pairs, and row 1 is treated as the current chunk.
     * Active chunks missing from the list are unloaded. In-bounds visible chunks with no grid
     * entry then have loads started, which finish later in async callbacks. The pending counters
     * block the next pass until those callbacks have run.
     */
    public void loadChunks() {
        if (currentActiveChunkLoads == 0 && currentActiveChunkSaves == 0) {
            int[][] visibleChunks = world.getWorldRenderer().getVisibleChunks();
            Pair currentChunkPos = Pools.obtain(Pair.class);
            Pair visibleChunkPos = Pools.obtain(Pair.class);
            visibleChunkPos.set(Integer.MIN_VALUE);
            currentChunkPos.set(visibleChunks[1][0], visibleChunks[1][1]);

            for (int i = 0; i < activeChunks.size; i++) {
                Chunk chunk = activeChunks.get(i);
                boolean isVisible = false;
                for (int c = 0; c < visibleChunks.length; c++) {
                    if (chunk.getX() == visibleChunks[c][0] && chunk.getY() == visibleChunks[c][1]) {
                        isVisible = true;
                        break;
                    }
                }
                if (!isVisible) {
                    // The chunk is removed from the list before unloadChunk nulls its grid slot.
                    // The i-- keeps the scan from skipping the next chunk.
                    activeChunks.removeIndex(i--);
                    unloadChunk(chunk);
                }
            }

            if (!currentChunkPos.equals(visibleChunkPos)) {
                for (int i = 0; i < visibleChunks.length; i++) {
                    if (visibleChunks[i][0] >= 0 && visibleChunks[i][0] < this.width / Chunk.WIDTH
                            && visibleChunks[i][1] >= 0 && visibleChunks[i][1] < this.height / Chunk.HEIGHT) {
                        // unloadChunk nulls a slot immediately, but its pending save blocks this
                        // method. A chunk is therefore never reloaded while its save is still
                        // running.
                        if (chunks[visibleChunks[i][1]][visibleChunks[i][0]] == null) {
                            loadChunk(visibleChunks[i]);
                        }
                    }
                }
                visibleChunkPos.set(currentChunkPos);
            }
            Pools.free(currentChunkPos);
            Pools.free(visibleChunkPos);
        }
    }

    /**
     * Bounds are rebuilt from scratch over all active chunks. With active chunks at x = 1 and x =
     * 3, minX is 1 * Chunk.WIDTH and maxX is 4 * Chunk.WIDTH.
     */
    private void addChunk(Chunk chunk) {
        activeChunks.add(chunk);
        chunks[chunk.getY()][chunk.getX()] = chunk;
        chunk.onAddedToLevel(this);
        newChunks.add(chunk);
        minX = minY = Integer.MAX_VALUE;
        maxX = maxY = Integer.MIN_VALUE;
        for (int i = 0; i < activeChunks.size; i++){
            Chunk currentChunk = activeChunks.get(i);
            minX = Math.min(currentChunk.getX() * Chunk.WIDTH, minX);
            minY = Math.min(currentChunk.getY() * Chunk.HEIGHT, minY);
            maxX = Math.max(currentChunk.getX() * Chunk.WIDTH + Chunk.WIDTH, maxX);
            maxY = Math.max(currentChunk.getY() * Chunk.HEIGHT + Chunk.HEIGHT, maxY);
        }
    }

    /**
     * A pooled chunk is obtained and the world name, level id and position are copied into finals
     * for the background task. The load counter is raised before posting, so loadChunks stays
     * blocked until the callback lowers it.
     */
    private void loadChunk(final int[] chunkPos) {
        final Chunk chunk = WorldFactory.getChunkPool().obtain();

        final String worldName = world.getName();
        final int levelId = getId();
        final int x = chunkPos[0];
        final int y = chunkPos[1];
        currentActiveChunkLoads++;

        GdxGame.getInstance().postAsync(new AsyncTask<Chunk>() {
            @Override
            public Chunk call() throws Exception {
                return GdxGame.getInstance().getWorldFactory().loadChunk(worldName, levelId, chunk, x, y);
            }
        }, new AsyncCallback<Chunk>() {
            @Override
            public void onPostExecute(Chunk result) {
                currentActiveChunkLoads--;
                // The pooled chunk filled by the task is the one registered; the callback's result
                // is not read. When the last pending load completes, edges are marked for
                // rebuilding, the chunks are sorted and newChunks is emptied.
                addChunk(chunk);
                if (currentActiveChunkLoads == 0){
                    areChunksConnected = false;
                    activeChunks.sort(Chunk.CHUNK_SORTER);
                    newChunks.clear();
                }
            }
        });
    }

    /**
     * The grid slot is cleared at once, so lookups treat the chunk as unloaded right away. It is
     * written only if shouldSave() is true, but it is returned to the pool and the save counter
     * lowered in either case.
     */
    private void unloadChunk(final Chunk chunk) {
        chunk.onRemovedFromLevel();
        chunks[chunk.getY()][chunk.getX()] = null;
        currentActiveChunkSaves++;

        final int levelId = id;
        final String worldName = world.getName();
        GdxGame.getInstance().postAsync(new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                if (chunk.shouldSave()) {
                    GdxGame.getInstance().getWorldFactory().saveChunk(worldName, levelId, chunk);
                }
                return null;
            }
        }, new AsyncCallback<Void>() {
            @Override
            public void onPostExecute(Void result) {
                WorldFactory.getChunkPool().free(chunk);
                currentActiveChunkSaves--;
            }
        });
    }

    /**
     * Copies the active chunks into an array and captures the level parameters before posting.
     * Later changes to activeChunks or to the fields do not affect what the task writes. Every
     * active chunk is saved, whether or not shouldSave() is true, and the callback is handed on to
     * postAsync.
     */
    public void saveAll(AsyncCallback<Void> callback) {
        final Chunk[] chunksToSave = new Chunk[activeChunks.size];
        for (int i = 0; i < chunksToSave.length; i++) {
            chunksToSave[i] = activeChunks.get(i);
        }
        final LevelParameters levelParameters = createLevelParameters(null);
        final String worldName = world.getName();

        GdxGame.getInstance().postAsync(new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                WorldFactory worldFactory = GdxGame.getInstance().getWorldFactory();
                worldFactory.saveLevelParameters(worldName, levelParameters);
                for (Chunk chunk : chunksToSave) {
                    worldFactory.saveChunk(worldName, id, chunk);
                }
                return null;
            }
        }, callback);
    }

    /**
     * The array keeps one slot per active chunk, but slots of chunks that need no save stay null
     * and are skipped in the task. No callback reports when saving ends.
     */
    public void saveChunks(WorldFactory worldFactory) {
        Chunk[] chunksToSave = new Chunk[activeChunks.size];
        for (int i = 0; i < chunksToSave.length; i++) {
            if (activeChunks.get(i).shouldSave()) {
                chunksToSave[i] = activeChunks.get(i);
            }
        }
        final WorldFactory factory = worldFactory;
        final String worldName = world.getName();

        GdxGame.getInstance().postAsync(new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                for (Chunk chunk : chunksToSave) {
                    if (chunk != null) {
                        System.out.println("Saving Chunk: " + chunk.getX() + ", " + chunk.getY());
                        factory.saveChunk(worldName, id, chunk);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Returns null both outside the grid and for a chunk that is not loaded.
     */
    public Chunk getChunk(int chunkX, int chunkY) {
        if (chunkY >= 0 && chunkX >= 0 && chunkY < chunks.length && chunkX < chunks[chunkY].length) {
            return chunks[chunkY][chunkX];
        }
        return null;
    }

    /**
     * Java integer division truncates toward zero, so tile -1 maps to chunk 0, not to an
     * out-of-range chunk. Callers needing a strict bounds check, such as isSolid and canPlaceTile,
     * test the coordinates first.
     */
    public Chunk getChunkFromTile(int tX, int tY) {
        return getChunk(tX / Chunk.WIDTH, tY / Chunk.HEIGHT);
    }

    public Tile getTile(int tX, int tY) {
        Chunk chunk = getChunkFromTile(tX, tY);
        return chunk != null ? chunk.getTile(tX, tY, false) : null;
    }

    public TileObject getTileObject(int tX, int tY) {
        Chunk chunk = getChunkFromTile(tX, tY);
        return chunk != null ? chunk.getObject(tX, tY, false) : null;
    }

    /**
     * The chunk must be loaded, since it is used without a null check. The returned type is
     * whatever the caller assigns it to.
     */
    public <T extends TileData> T getTileData(int tX, int tY) {
        return getChunkFromTile(tX, tY).getTileData(tX, tY, false);
    }

    /**
     * Cells outside the level or in unloaded chunks count as solid, so pathfinding and spawning
     * treat them as blocked.
     */
    public boolean isSolid(int tX, int tY) {
        if (tX < 0 || tY < 0 || tX >= getWidth() || tY >= getHeight()) {
            return true;
        }
        Chunk chunk = getChunkFromTile(tX, tY);
        return chunk != null ? chunk.isSolid(tX, tY, false) : true;
    }

    /**
     * Hook for subclasses when the level is entered; empty here.
     */
    public void onEnter(GameWorld world) {

    }

    public void onExit(GameWorld world) {

    }

    /**
     * The cap counts every game object, items included. A creature spawns only when it is more
     * than 10 tiles from the player, compared as squared distances: an offset of (6, 8) gives
     * exactly 100, so it does not spawn. The pooled Pair is freed in either case, and the creature
     * is placed at the centre of the tile.
     */
    public void trySpawn() {
        if (gameObjects.size < getMaxSpawnAmount()) {
            Pair spawnPos = findCreatureSpawnPos();
            if (spawnPos != null) {
                //Spawn the creature
                Creature creature = getRandomCreatureToSpawn();
                if (creature != null && world.getPlayer() != null) {
                    float dX = world.getPlayer().getX() - spawnPos.getX();
                    float dY = world.getPlayer().getY() - spawnPos.getY();
                    if (dX * dX + dY * dY > 10 * 10) {
                        spawn(creature, spawnPos.getX() + 0.5f, spawnPos.getY() + 0.5f);
                    }
                }
                Pools.free(spawnPos);
            }
        }
    }

    /**
     * Makes up to 10 random picks inside the active-chunk bounds, both ends included. Every
     * rejected pick, including one made while the density is not positive, uses up an attempt.
     * Density acts as a radius: with r = 3 at (20,20), entities in x and y from 17 to 22 block the
     * spot, since getEntities excludes the end. A returned Pair comes from the pool and must be
     * freed by the caller.
     */
    public Pair findCreatureSpawnPos() {
        int attempts = 0;
        while (attempts < 10) {
            //Choose a random tile
            int rX = MathUtils.random(minX, maxX);
            int rY = MathUtils.random(minY, maxY);
            //Test if a creature can spawn here (a spawnable, non-solid tile with no creatures nearby)
            int r = getCreatureDensity();
            if (r <= 0) {
                attempts++;
                continue;
            }
            Chunk chunk = getChunkFromTile(rX, rY);
            if (chunk == null || !chunk.getTile(rX, rY, false).canSpawn() || chunk.isSolid(rX, rY, false) || getEntities(rX - r, rY - r, rX + r, rY + r).size > 0) {
                attempts++;
                continue;
            }
            Pair pair = Pools.obtain(Pair.class);
            pair.set(rX, rY);
            return pair;
        }
        return null;
    }

    /**
     * The area is clamped to the level and its end is exclusive. The same list is cleared and
     * refilled on every call, so callers must copy it before calling again.
     */
    public Array<GameObject> getEntities(int startX, int startY, int endX, int endY) {
        //Get all entities in the area from x0, y0 to x1, y1
        entityQuery.clear();
        int x0 = Math.max(0, startX);
        int y0 = Math.max(0, startY);
        int x1 = Math.min(getWidth(), endX);
        int y1 = Math.min(getHeight(), endY);
        //addAll() is used so that the same array instance is returned every time

        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                Chunk chunk = getChunkFromTile(x, y);
                if (chunk != null) {
                    entityQuery.addAll(chunk.getEntitiesInTile(x, y, false));
                }
            }
        }
        return entityQuery;
    }

    /**
     * Game objects are checked first. When the container already holds an interactable, only that
     * one is considered, and the parent itself is skipped. A match gets a walk target at
     * interactDistance / 1.5. Otherwise the tile object is checked, then the tile. A solid target
     * sets the stop distance to half of each max bound plus 0.1: bounds of 1 and 0.8 give 1.0. A
     * walk target to the tile centre is set even when nothing new is taken as the interactable.
     */
    public void interact(Creature parent, InteractEvent container, float tX, float tY) {
        //Check all objects and tiles to see if there are any creatures or tiles that need interacting with
        //If not just walk to the point of the click

        int tileX, tileY;
        tileX = (int) tX;
        tileY = (int) tY;
        Chunk chunk = getChunkFromTile(tileX, tileY);
        if (chunk != null) {
            chunk.getEntitiesInTile(tileX, tileY, false);
            for (GameObject gameObject : gameObjects) {
                if (container.getInteractable() == null || gameObject == container.getInteractable()) {
                    if (parent == gameObject) {
                        continue;
                    }
                    if (gameObject.getTouchBounds().contains(tX, tY)) {
                        if (gameObject.canInteract(this, parent, tX, tY)) {
                            container.setInteractable(gameObject);
                            WalkTarget target = new WalkTarget(gameObject.getInteractPosition(), container.getInteractDistance() / 1.5f);
                            container.setWalkTarget(target);
                            return;
                        }
                    }
                }
            }

            TileObject tileObject = chunk.getObject(tileX, tileY, false);
            float maxDistance = parent.getMaxBound();
            boolean hasFound = false;
            if (tileObject != null) {
                if (container.getInteractable() == null || (container.getInteractable() != null && container.getInteractable() == tileObject)) {
                    container.setInteractable(tileObject);
                    if (tileObject.isSolid(parent)) {
                        maxDistance = tileObject.getMaxBound() / 2 + parent.getMaxBound() / 2 + 0.1f;
                    }
                    hasFound = true;
                }
            }

            if (!hasFound) {
                Tile tile = chunk.getTile(tileX, tileY, false);
                if (tile != null) {
                    if (container.getInteractable() == null || (container.getInteractable() != null && container.getInteractable() == tile)) {
                        container.setInteractable(tile);
                        if (tile.isSolid(parent)) {
                            maxDistance = tile.getMaxBound() / 2 + parent.getMaxBound() / 2 + 0.1f;
                        }
                    }
                }
            }

            container.setWalkTarget(new WalkTarget(new Vector2(tileX + 0.5f, tileY + 0.5f), maxDistance));
        }
    }

    /**
     * The tile must be in a loaded chunk. The creature is not used. The chunk's damage call
     * decides the boolean result.
     */
    public boolean hitTile(Creature creature, int tX, int tY, int damage) {
        Chunk chunk = getChunkFromTile(tX, tY);
        return chunk.damage(tX, tY, false, damage, true);
    }

    /**
     * Both objects are told, each receiving the other, so neither side has to handle the pair
     * alone.
     */
    public void onBeginCollision(GameObject obj1, GameObject obj2) {
        obj1.onBeginCollision(this, obj2);
        obj2.onBeginCollision(this, obj1);
    }

    public void onEndCollision(GameObject obj1, GameObject obj2) {
        obj1.onEndCollision(this, obj2);
        obj2.onEndCollision(this, obj1);
    }

    /**
     * Returns false when the target is in an unloaded chunk. A solid target is swapped for the
     * free neighbour in its 3 by 3 block closest to the start. Ties keep the first free cell
     * scanned, row by row. From (0,0) to a solid (5,5), a free (4,4) at distance 5.66 wins. The -1
     * marker means no free neighbour was found. Off-level cells count as solid, so -1 is never a
     * real pick.
     */
    public boolean findPath(GraphPath<Node> resultPath, Heuristic<Node> heuristic, int startX, int startY, int targetX, int targetY) {
        Tile tile = getTile(targetX, targetY);
        if (tile == null) {
            return false;
        }
        if (isSolid(targetX, targetY)) {
            float shortestDistance = Float.MAX_VALUE;
            int tilePosX = -1;
            int tilePosY = -1;
            for (int y = targetY - 1; y < targetY + 2; y++) {
                for (int x = targetX - 1; x < targetX + 2; x++) {
                    if (!isSolid(x, y)) {
                        float dX = x - startX;
                        float dY = y - startY;
                        float distance = (float) Math.sqrt(dX * dX + dY * dY);
                        if (distance < shortestDistance) {
                            shortestDistance = distance;
                            tilePosX = x;
                            tilePosY = y;
                        }
                    }
                }
            }
            targetX = tilePosX;
            targetY = tilePosY;
            if (targetX == -1 || targetY == -1) {
                return false;
            }
        }
        nodeGraph.beginNewSearch();

        Node start = nodeGraph.getOrCreateStartOrEndNode(startX, startY);
        Node goal = nodeGraph.getOrCreateStartOrEndNode(targetX, targetY);
        // Nodes whose index is at or past the graph's node count cannot be searched, so the call
        // fails instead.
        if (start.getIndex() >= nodeGraph.getNodeCount() || goal.getIndex() >= nodeGraph.getNodeCount()) {
            return false;
        }

        boolean result = pathFinder.searchNodePath(start, goal, heuristic, resultPath);
        // The path is translated whether or not the search succeeded.
        nodeGraph.translatePath(resultPath);
        return result;
    }

    /**
     * May return null, in which case trySpawn spawns nothing.
     */
    public abstract Creature getRandomCreatureToSpawn();

    public abstract int getMaxSpawnAmount();

    public abstract Tile getBaseTile();

    public abstract int getRandomLevelType();

    /**
     * Radius of the entity-free square a spawn spot needs. Zero or less makes every spawn pick
     * fail.
     */
    public abstract int getCreatureDensity();

    /**
     * Hands the death on to the screen of the owning world.
     */
    public void onPlayerDeath() {
        getGameWorld().getScreen().onPlayerDeath();
    }

    public void shakeScreen(float amount, float duration) {
        world.getWorldRenderer().shakeScreen(amount, duration);
    }

    /**
     * particleType must be one of the PARTICLE_ constants. The effect stays in particleEffects
     * until tick frees it on completion.
     */
    public PooledEffect spawnParticle(int particleType, float x, float y) {
        PooledEffect effect = particleEffectPools[particleType].obtain();
        effect.setPosition(x, y);
        effect.start();
        particleEffects.add(effect);
        return effect;
    }

    /**
     * After starting, each emitter's tint colour array is passed to Colors.colorArrayFromRGB
     * together with the tint's red, green and blue values.
     */
    public PooledEffect spawnParticle(int particleType, float x, float y, Color tint) {
        PooledEffect effect = particleEffectPools[particleType].obtain();
        effect.setPosition(x, y);
        effect.start();
        for (ParticleEmitter emitter: effect.getEmitters()){
            Colors.colorArrayFromRGB(emitter.getTint().getColors(), tint.r, tint.g, tint.b);
        }
        particleEffects.add(effect);
        return effect;
    }

    /**
     * The template is a copy of the loaded asset. The libGDX pool starts with room for 1 effect
     * and keeps at most 2 freed ones; more can still be obtained.
     */
    private void registerParticleEffect(int particleType, String assetPath) {
        ParticleEffect effect = new ParticleEffect(
                GdxGame.getInstance().getAssets().getAsset(assetPath, ParticleEffect.class));
        particleEffectPools[particleType] = new ParticleEffectPool(effect, 1, 2);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getDepth() {
        return depth;
    }

    public void setGameWorld(GameWorld world) {
        this.world = world;
    }

    public Array<Chunk> getActiveChunks() {
        return activeChunks;
    }

    public Array<PooledEffect> getParticleEffects() {
        return particleEffects;
    }

    public int getAnimFrame() {
        return animFrame;
    }

    /**
     * Removing by identity first means spawning an object already in the list moves it to the end
     * instead of adding it twice.
     */
    public void spawn(GameObject gameObject, float x, float y) {
        gameObjects.removeValue(gameObject, true);
        gameObjects.add(gameObject);
        gameObject.spawn(this, x, y);
    }

    /**
     * Creates one single-count item object per unit, centred on (x, y). Each one gets a random
     * push between -15 and 15 on each axis.
     */
    public void spawnItem(Item item, int amount, float x, float y) {
        float targetForce = 15f;
        for (int i = 0; i < amount; i++) {
            DynamicGameObject entity = new ItemObject(item, 1);
            spawn(entity, x - entity.getWidth() / 2, y - entity.getHeight() / 2);
            entity.applyForce(MathUtils.random(-targetForce, targetForce), MathUtils.random(-targetForce, targetForce));
        }
    }

    public Array<GameObject> getGameObjects() {
        return gameObjects;
    }

    public GameWorld getGameWorld() {
        return world;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public LevelUI getLevelUI() {
        return screen.getLevelUI();
    }

    public PlayScreen getScreen() {
        return screen;
    }

    public NewIndexedAStarPathFinder<Node> getPathFinder() {
        return pathFinder;
    }

    public int getSpawnX() {
        return spawnX;
    }

    public int getSpawnY() {
        return spawnY;
    }

    public float getLevelTime() {
        return levelTime;
    }

    public void setLevelTime(float levelTime) {
        this.levelTime = levelTime;
    }

    public Chunk[][] getChunks() {
        return chunks;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    /**
     * Warping up is allowed by default; subclasses may override this.
     */
    public boolean canWarpUp() {
        return true;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * No music by default.
     */
    protected String getMusic() {
        return null;
    }

    /**
     * Fills the given object, or a new one when null, with the same fields the constructor reads,
     * so saving and reloading restores this state.
     */
    public synchronized LevelParameters createLevelParameters(LevelParameters levelParameters) {
        if (levelParameters == null) {
            levelParameters = new LevelParameters();
        }
        levelParameters.levelType = levelType.getTypeId();
        levelParameters.id = id;
        levelParameters.width = width;
        levelParameters.height = height;
        levelParameters.depth = depth;
        levelParameters.levelTime = levelTime;
        levelParameters.spawnX = spawnX;
        levelParameters.spawnY = spawnY;
        levelParameters.firstLoad = firstLoad;
        return levelParameters;
    }

    @Override
    public String toString(){
        return id + " :: " + super.toString();
    }
}
