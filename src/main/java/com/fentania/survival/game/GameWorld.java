/*
 * Holds the state of one saved world across its levels and moves the player between them. The
 * constructor restores ids, bed position and inventory from WorldParameters, seeds objectives for
 * a new world and revives a player saved at zero health. init must then be called with the screen,
 * because tick does nothing while currentLevel is null. A level change runs switchLevel, which may
 * generate a level through addLevel, then setLevel, which loads it through postAsync, and finally
 * setCurrentLevel, which picks the spawn point and music. Touch input is forwarded to the current
 * level, and tick drives the level and a periodic autosave.
 */
package com.fentania.survival.game;

import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.generator.LevelGenerator;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.io.WorldFactory;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.WorldRenderer;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.objective.ObjectiveManager;
import com.fentania.survival.game.level.objective.Objectives;
import com.fentania.survival.game.level.tile.WarpTileData;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.Pair;
import com.fentania.survival.screen.ui.TouchListener;
import com.fentania.survival.util.AsyncCallback;

import net.dermetfan.gdx.math.MathUtils;

public class GameWorld implements TouchListener {

    /**
     * Seconds between autosaves, compared in tick against the unclamped delta that has built up.
     */
    private static final float AUTO_SAVE_DURATION = 60f;

    /**
     * Seconds since the last autosave. tick resets it to 0 right after doAutoSave runs.
     */
    private float autoSaveTime;

    private Level currentLevel;
    private Sound currentMusic;
    /**
     * paused makes tick return early. shouldRespawn makes the next setCurrentLevel ignore the warp
     * target and use the bed or the level spawn, and it is cleared there.
     */
    private boolean paused, shouldRespawn;
    private PlayScreen screen;
    private WorldRenderer worldRenderer;
    private String name;
    /**
     * numLevels also hands out new level ids: addLevel increments it and uses numLevels-1, so
     * generated ids run from 0 to numLevels-1.
     */
    private int numLevels, currentLevelId;
    /**
     * A bedLevelId of -1 means no bed is set, and spawning then falls back to baseLevelId and the
     * level's own spawn point.
     */
    private int bedX, bedY, bedLevelId, baseLevelId;
    private ObjectiveManager objectiveManager;
    private Player player;
    /**
     * Assigned only in the constructor, from the health restored at load.
     */
    private boolean isDead;
    private HumanoidInventory itemsInventory;

    public GameWorld(WorldParameters worldParameters) {
        name = worldParameters.name;
        numLevels = worldParameters.numLevels;
        currentLevelId = worldParameters.currentLevelId;
        bedX = worldParameters.bedX;
        bedY = worldParameters.bedY;
        bedLevelId = worldParameters.bedLevelId;
        baseLevelId = worldParameters.baseLevelId;
        // A saved ObjectiveManager marks a world being restored. Without one, a new world is
        // started.
        if (worldParameters.objectiveManager != null) {
            objectiveManager = worldParameters.objectiveManager;
            objectiveManager.setWorld(this);

            player = new Player(worldParameters);
        } else {
            objectiveManager = new ObjectiveManager();
            objectiveManager.setWorld(this);
            // A new world starts with the two ship objectives and a spawn of -1,-1.
            // setCurrentLevel reads -1 as unset and uses the level's spawn point instead.
            objectiveManager.addObjective(Objectives.shipEscapeObjective);
            objectiveManager.addObjective(Objectives.shipSwordObjective);

            player = new Player(worldParameters);
            player.setSpawnX(-1);
            player.setSpawnY(-1);
            player.setPosition(-1.5f, -1.5f);
        }
        // A player saved at zero health comes back with full health and hunger and starts in the
        // bed level, or the base level if no bed is set. For example, with bedLevelId -1 and
        // baseLevelId 0, currentLevelId becomes 0.
        isDead = player.getHealth() == 0;
        if (isDead) {
            player.setHealth(player.getMaxHealth());
            player.setHunger(Player.MAX_HUNGER);
            if (bedLevelId == -1) {
                currentLevelId = baseLevelId;
            } else {
                currentLevelId = bedLevelId;
            }
        }
        // Each item change also re-checks objective completion, so objectives that depend on the
        // inventory update as soon as items are added or slots are set.
        itemsInventory = new HumanoidInventory(player, worldParameters, 4, 6) {
            @Override
            public int addItem(Item item, int amount) {
                int i = super.addItem(item, amount);
                player.getObjectiveManager().checkCompletion();
                return i;
            }

            @Override
            public void setBarItem(int slotId, Item item, int amount) {
                super.setBarItem(slotId, item, amount);
                player.getObjectiveManager().checkCompletion();
            }

            @Override
            public void setItem(int slotId, Item item, int amount) {
                super.setItem(slotId, item, amount);
                player.getObjectiveManager().checkCompletion();
            }
        };
    }

    /**
     * Must run before tick has any effect. It loads the level chosen in the constructor with no
     * warp data, so setCurrentLevel picks the spawn from the death, bed and stored-spawn rules.
     */
    public void init(PlayScreen playScreen) {
        screen = playScreen;
        setLevel(currentLevelId, null);
    }

    public void tick(float delta) {
        if (paused || currentLevel == null) return;

        // The AI timepiece, the ad timer and the autosave counter get the raw delta. Only the
        // level tick is clamped.
        GdxAI.getTimepiece().update(delta);
        GdxGame.updateAdTime(delta);

        // Clamping to 0.01–0.1 s keeps the simulation step bounded. A 0.5 s stall ticks the level
        // as 0.1 s, and a 0.001 s frame ticks it as 0.01 s.
        currentLevel.tick(MathUtils.clamp(delta, 0.01f, 0.1f));

        // Auto save world periodically
        if (autoSaveTime >= AUTO_SAVE_DURATION) {
            doAutoSave();
            autoSaveTime = 0f;
        }
        autoSaveTime += delta;
    }

    @Override
    public void touchDown(float x, float y) {
        // currentLevel is null until the first asynchronous load finishes, so touches before then
        // are dropped.
        if (currentLevel != null) {
            currentLevel.touchDown(x, y);
        }
    }

    @Override
    public void touchUp(float x, float y) {
        if (currentLevel != null) {
            currentLevel.touchUp(x, y);
        }
    }

    @Override
    public void touchDrag(float x, float y) {
        if (currentLevel != null) {
            currentLevel.touchDrag(x, y);
        }
    }

    @Override
    public void touchHold(float x, float y) {
        if (currentLevel != null) {
            currentLevel.touchHold(x, y);
        }
    }

    /**
     * A target level id of -1 asks for a new level to be generated. A target type of -1 asks the
     * current level for a random type. A target equal to the current level id only moves the
     * player within the level, with no pause, save or reload.
     */
    public void switchLevel(final WarpTileData warpData) {
        final int levelId = warpData.getTargetLevelId();
        final int levelType = warpData.getTargetLevelType();
        // Show ad
        GdxGame.getInstance().tryShowAd(this);

        if (currentLevel == null || currentLevel.getId() != warpData.getTargetLevelId()) { // Target id
            // The world stays paused while generating or loading. setCurrentLevel unpauses it.
            setPaused(true);
            // Generate new level if needed and load it
            if (levelId == -1) { // id of -1 means need to generate
                screen.setLoadingLevel(true);
                GdxGame.getInstance().postAsync(new AsyncTask<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // Generate
                        synchronized (GameWorld.this) {
                            int targetLevelType = levelType;
                            if (targetLevelType == -1) {
                                // Choose a random new level type
                                targetLevelType = currentLevel.getRandomLevelType();
                            }

                            // A generated level is one deeper than the current level, except the
                            // overworld, which is always depth 0. For example, warping from a
                            // depth-2 cave to a cave gives depth 3.
                            int depth = currentLevel.getDepth() + 1;
                            if (targetLevelType == LevelType.Overworld.getTypeId()) {
                                depth = 0;
                            }

                            return addLevel(warpData, LevelType.getLevelType(targetLevelType), depth);
                        }
                    }
                }, new AsyncCallback<Integer>() {
                    @Override
                    public void onPostExecute(Integer newLevelId) {
                        // Writes the generated id back into the warp data, so this warp now names
                        // a real level and is not generated again.
                        warpData.setTargetLevelId(newLevelId);
                        // The old level is saved before the new one replaces it, in both the
                        // generated and the existing-target paths.
                        currentLevel.saveAll(null);
                        setLevel(newLevelId, warpData);
                    }
                });
            } else {
                // Save last level
                currentLevel.saveAll(null);
                // Load target level
                setLevel(warpData.getTargetLevelId(), warpData);
            }
        } else {
            // Warp within the current level
            setCurrentLevel(currentLevel, warpData);
        }
    }

    // Loads a level asynchronously and sets it as current level.
    private void setLevel(final int levelId, final WarpTileData data) {
        // The loading flag stays set until the callback has entered the level. A null load result
        // is passed on, and setCurrentLevel then sends the player back to the spawn level.
        screen.setLoadingLevel(true);
        screen.getLevelUI().clear();
        GdxGame.getInstance().postAsync(new AsyncTask<Level>() {
            @Override
            public Level call() throws Exception {
                System.out.println("Loading Level: " + levelId);
                return GdxGame.getInstance().getWorldFactory().loadLevel(GameWorld.this, levelId);
            }
        }, new AsyncCallback<Level>() {
            @Override
            public void onPostExecute(Level result) {
                System.out.println("Setting level: " + result);
                setCurrentLevel(result, data);
                screen.setLoadingLevel(false);
            }
        });
    }

    // Sets the given level as current and spawns the player in it.
    private void setCurrentLevel(Level level, WarpTileData data) {
        // Unpause the game
        setPaused(false);

        // Exit old level
        if (currentLevel != null) {
            // The old level's onExit runs before currentLevel is reassigned, so it still sees
            // itself as the current level.
            currentLevel.onExit(this);
        }

        if (level != null) {
            currentLevel = level;
            currentLevelId = level.getId();
            // Init
            level.setGameWorld(this);
            currentLevel.onEnter(this);
            // Spawn here
            level.setPlayer(player);

            // Spawn order: a warp target wins unless a respawn is pending. After a death or a
            // respawn request, the bed is used if set, otherwise the level spawn. In all other
            // cases the player's stored spawn is used unless it is -1, and then the level spawn.
            if (data != null && !shouldRespawn) {
                level.spawn(player, data.getTargetX(), data.getTargetY());
            } else {
                int x, y;
                if (isDead || shouldRespawn) {
                    if (bedLevelId != -1) {
                        x = bedX;
                        y = bedY;
                    } else {
                        x = level.getSpawnX();
                        y = level.getSpawnY();
                    }
                    shouldRespawn = false;
                } else {
                    if (player.getSpawnX() != -1 && player.getSpawnY() != -1) {
                        x = player.getSpawnX();
                        y = player.getSpawnY();
                    } else {
                        x = level.getSpawnX();
                        y = level.getSpawnY();
                    }
                }
                level.spawn(player, x, y);
            }

            // Re-checked on entry because reaching a level can itself complete an objective.
            objectiveManager.checkCompletion();

            // Music is replaced even when the same track is playing: the old sound is stopped and
            // the new one loops at volume 0.5. If music is disabled or the level has none, any
            // playing track is stopped.
            String music = level.getMusic();
            if (GdxGame.getInstance().isMusicEnabled() && music != null) {
                Sound m = GdxGame.getInstance().getAssets().getSound(music);

                if (currentMusic != null) {
                    currentMusic.stop();
                    currentMusic = null;
                }
                currentMusic = m;
                currentMusic.loop(0.5f);
            } else if (currentMusic != null) {
                currentMusic.stop();
                currentMusic = null;
            }
        } else {
            // Go back to the base
            setShouldRespawn();
            WarpTileData spawnWarpData = new WarpTileData();
            spawnWarpData.setTargetLevelId(getSpawnId());
            switchLevel(spawnWarpData);
        }
    }

    /**
     * Returns the bed tile if a bed is set, otherwise the player's stored spawn, which may be
     * -1,-1. getSpawnId gives the matching level.
     */
    public Pair getSpawnPosition() {
        Pair pair = new Pair();
        if (bedLevelId != -1) {
            pair.set(bedX, bedY);
        } else {
            pair.set(player.getSpawnX(), player.getSpawnY());
        }
        return pair;
    }

    public int getSpawnId() {
        return bedLevelId == -1? baseLevelId : bedLevelId;
    }

    // Returns id of level created.
    public synchronized int addLevel(WarpTileData warpTileData, LevelType levelType, int depth) {
        numLevels++;
        LevelGenerator levelGenerator = levelType.createLevelGenerator(depth);
        levelGenerator.generateLevel(warpTileData, depth, currentLevelId);

        Pair spawn = levelGenerator.createLevelSpawn();
        Chunk[][] chunks = levelGenerator.createLevelChunks();

        LevelParameters lP = null;
        try {
            lP = ClassReflection.newInstance(levelType.getParametersClass());
            lP.levelType = levelType.getTypeId();
            lP.id = numLevels-1;
            lP.depth = depth;
            // Size in tiles is the chunk grid size times the chunk size. For example, 4 rows of
            // chunks give a height of 4 * Chunk.HEIGHT.
            lP.height = chunks.length * Chunk.HEIGHT;
            lP.width = chunks[0].length * Chunk.WIDTH;
            lP.spawnX = spawn.getX();
            lP.spawnY = spawn.getY();
        } catch (ReflectionException e) {
            e.printStackTrace();
        } finally {
            // If reflection fails, the stack trace is printed and this throws
            // IllegalStateException, so no level is saved without parameters.
            if (lP == null) {
                throw new IllegalStateException("Error creating LevelParameters for: " + levelType);
            }
        }

        // The warp that triggered generation is pointed at the new level's spawn tile.
        if (warpTileData != null) {
            // Set warp data target position
            warpTileData.setTarget(spawn.getX(), spawn.getY());
        }

        // Save the info to file system
        WorldFactory worldFactory = GdxGame.getInstance().getWorldFactory();
        worldFactory.saveLevelParameters(name, lP);

        for (int y = 0; y < chunks.length; y++) {
            for (int x = 0; x < chunks[y].length; x++) {
                worldFactory.saveChunk(name, lP.id, chunks[y][x]);
            }
        }

        return lP.id;
    }

    /**
     * Needs a non-null currentLevel, which tick guarantees before it calls here.
     */
    public void doAutoSave() {
        // World and level parameters, and the level's chunk list, are snapshotted on the calling
        // thread. The chunks themselves are written on a background thread.
        final WorldParameters worldParameters = createWorldParameters();
        final LevelParameters levelParameters = currentLevel.createLevelParameters(null);
        // The name is copied into a local so the background task writes under the name taken at
        // snapshot time.
        final String name = GameWorld.this.name;
        // Save current level chunks
        System.out.println("Saving chunks..");
        currentLevel.saveChunks(GdxGame.getInstance().getWorldFactory());

        GdxGame.getInstance().postAsync(new AsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                System.out.println("Doing autosave...");

                WorldFactory worldFactory = GdxGame.getInstance().getWorldFactory();
                // Save parameters

                System.out.println("Saving worldParameters: " + worldParameters);
                worldFactory.saveWorldParameters(worldParameters);
                System.out.println("Saving levelParameters: " + levelParameters + ", " + name);
                worldFactory.saveLevelParameters(name, levelParameters);

                return null;
            }

        }, new AsyncCallback<Void>() {
            @Override
            public void onPostExecute(Void result) {
                System.out.println("Completed autosave!");
            }
        });
    }

    public String getName() {
        return name;
    }

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    public Level getCurrentLevel() {
        return currentLevel;
    }

    public WorldRenderer getWorldRenderer() {
        return worldRenderer;
    }

    public Player getPlayer() {
        return player;
    }

    public void setWorldRenderer(WorldRenderer worldRenderer) {
        this.worldRenderer = worldRenderer;
    }

    public HumanoidInventory getItemsInventory() {
        return itemsInventory;
    }

    public PlayScreen getScreen() {
        return screen;
    }

    public ObjectiveManager getObjectiveManager() {
        return objectiveManager;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Also sets the static GdxGame.playing flag to the opposite value, and pauses or resumes any
     * current music to match.
     */
    public void setPaused(boolean bln) {
        paused = bln;
        // Update static player checks
        GdxGame.playing = !paused;

        if (currentMusic != null) {
            if (paused) {
                currentMusic.pause();
            } else {
                currentMusic.resume();
            }
        }
    }

    /**
     * Passing a levelId of -1 clears the bed, as every other check treats -1 as no bed.
     */
    public void setBedPosition(int levelId, int bx, int by) {
        bedX = bx;
        bedY = by;
        bedLevelId = levelId;
    }

    public void setBaseLevelId(int id) {
        baseLevelId = id;
    }

    /**
     * World parameters are written on the calling thread and the level is saved through saveAll.
     * The callback is only handed on when a level exists.
     */
    public void saveWorld(AsyncCallback<Void> callback) {
        GdxGame.getInstance().getWorldFactory().saveWorldParameters(createWorldParameters());
        if (currentLevel != null) {
            currentLevel.saveAll(callback);
        }
    }

    public void setShouldRespawn() {
        shouldRespawn = true;
    }

    public int getBaseLevelId() {
        return baseLevelId;
    }

    public Sound getCurrentMusic() {
        return currentMusic;
    }

    /**
     * Enabling starts the level's music only if nothing is playing. Disabling stops the current
     * track and drops it.
     */
    public void setIsMusicEnabled(boolean bln) {
        if (bln) {
            if (currentLevel != null) {
                if (currentLevel.getMusic() != null && currentMusic == null) {
                    currentMusic = GdxGame.getInstance().getAssets().getSound(currentLevel.getMusic());
                    currentMusic.loop(0.5f);
                }
            }
        } else {
            if (currentMusic != null) {
                currentMusic.stop();
                currentMusic = null;
            }
        }
    }

    /**
     * Synchronized with addLevel, so numLevels and currentLevelId are read as a consistent pair.
     */
    public synchronized WorldParameters createWorldParameters() {
        // Create world params from this and player
        WorldParameters worldParameters = new WorldParameters();
        worldParameters.name = name;
        worldParameters.numLevels = numLevels;
        worldParameters.currentLevelId = currentLevelId;
        worldParameters.baseLevelId = baseLevelId;
        worldParameters.activeItemIndex = itemsInventory.getCurrentItem();
        worldParameters.tX = player.getTileX();
        worldParameters.tY = player.getTileY();
        worldParameters.bedX = bedX;
        worldParameters.bedY = bedY;
        worldParameters.bedLevelId = bedLevelId;
        worldParameters.health = player.getHealth();
        worldParameters.hunger = player.getHunger();
        worldParameters.alive = player.isAlive();
        worldParameters.objectiveManager = objectiveManager;
        // The three equipment slots are stored as item ids, with -1 for an empty slot.
        int[] equipment = new int[3];
        for (int i = 0; i < equipment.length; i++) {
            Item item = player.getEquipment()[i];
            equipment[i] = item != null ? item.getId() : -1;
        }
        worldParameters.equipment = equipment;
        worldParameters.itemInventory = itemsInventory.getItems();
        worldParameters.itemBar = itemsInventory.getBarItems();

        return worldParameters;
    }
}
