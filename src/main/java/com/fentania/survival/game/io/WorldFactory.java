/*
 * Stores and loads worlds as JSON files under a local directory tree: each world gets a folder
 * holding name.world, and each level a subfolder level/id/ holding id.level plus one x.y.chunk
 * file per chunk. createWorld builds a GameWorld, adds level 0 and writes its parameters. Loading
 * reads those parameters back, rebuilds levels by reflection from their stored type and fills
 * caller-supplied Chunk objects from chunk files. The private path helpers compose every file
 * name, so the save and load methods always agree on locations.
 */
package com.fentania.survival.game.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;

public final class WorldFactory{

    /**
     * Static, so every factory instance and every caller of getChunkPool share one pool; newObject
     * runs only when the pool has no free chunk.
     */
    private static Pool<Chunk> chunkPool = new Pool<Chunk>() {
        @Override
        protected Chunk newObject() {
            return new Chunk();
        }
    };

    /**
     * Relative to libGDX local storage, since every handle here comes from Gdx.files.local.
     */
    private static final String WORLD_PATH = "bin/data/worlds/";

    public WorldFactory(){}

    public void createWorld(WorldParameters wP){
        GameWorld world = new GameWorld(wP);
        world.addLevel(null, LevelType.ShipBasement, 0);

        WorldParameters worldParameters = world.createWorldParameters();
        saveWorldParameters(worldParameters);
    }

    public boolean doesWorldExist(String name){
        FileHandle worldFile = getWorldFile(name);
        return worldFile.exists();
    }

    public void saveWorldParameters(WorldParameters worldParameters){
        Json json = new Json();
        String jsonString = json.toJson(worldParameters);
        FileHandle worldFile = getWorldFile(worldParameters.name);
        // false makes writeString replace any existing file instead of appending to it.
        worldFile.writeString(jsonString, false);
    }

    public void saveLevelParameters(String worldName, LevelParameters levelParameters){
        Json json = new Json();
        // A null known type makes libGDX store the concrete class name in the JSON. loadLevel
        // relies on this: fromJson(null, ...) restores the exact subclass, such as
        // BossLevelParameters.
        String jsonString = json.toJson(levelParameters, (Class) null);
        FileHandle levelFile = getLevelFile(worldName, levelParameters.id);
        levelFile.writeString(jsonString, false);
    }

    public void saveChunk(String worldName, int levelId, Chunk chunk){
        Json json = new Json();
        String jsonString = json.toJson(chunk);
        FileHandle chunkFile = getChunkFile(worldName, levelId, chunk.getX(), chunk.getY());
        chunkFile.writeString(jsonString, false);
    }

    public GameWorld loadGameWorld(String name){
        return new GameWorld(loadWorldParameters(name));
    }

    public WorldParameters loadWorldParameters(String name){
        FileHandle worldFile = getWorldFile(name);
        WorldParameters parameters = null;
        // A missing world file yields null instead of an exception.
        if(worldFile.exists()){
            String jsonString = worldFile.readString();
            Json json = new Json();
            parameters = json.fromJson(WorldParameters.class, jsonString);
        }
        return parameters;
    }

    public Level loadLevel(GameWorld world, int id){
        Level level = null;
        if(doesLevelExist(world, id)) {
            FileHandle levelFile = getLevelFile(world.getName(), id);
            String jsonString = levelFile.readString();
            Json json = new Json();
            // With no given type, the class name stored by saveLevelParameters picks the object's
            // class.
            LevelParameters levelParameters = json.fromJson(null, jsonString);
            if(levelParameters != null) {
                LevelType levelType = LevelType.getLevelType(levelParameters.levelType);
                Class<? extends Level> levelClass = levelType.getLevelClass();
                try {
                    // Needs a constructor taking GameWorld and the level type's parameter class. A
                    // failed lookup or instantiation is printed and turned into
                    // IllegalStateException, so a broken level stops loading instead of returning
                    // null.
                    Constructor constructor = ClassReflection.getConstructor(levelClass, GameWorld.class,
                            levelType.getParametersClass());
                    level = (Level) constructor.newInstance(world, levelParameters);
                } catch (ReflectionException e) {
                    e.printStackTrace();
                    throw new IllegalStateException("Error loading level");
                }
            }
        }
        // Null when doesLevelExist is false or parsing gave no object.
        return level;
    }

    public WorldParameters[] getAllWorlds(){
        // The result has one slot per entry in the worlds folder, so slots for plain files, and
        // for folders whose world file is missing, stay null.
        FileHandle[] dirs = Gdx.files.local(WORLD_PATH).list();
        WorldParameters[] parameters = new WorldParameters[dirs.length];
        for(int i = 0; i < dirs.length; i++){
            if(dirs[i].isDirectory()){
                String worldName = dirs[i].name();
                parameters[i] = loadWorldParameters(worldName);
            }
        }
        return parameters;
    }

    public void deleteWorld(String name){
        // Deletes the world's whole folder, taking every level and chunk file with it.
        Gdx.files.local(getWorldPath(name)).deleteDirectory();
    }

    /**
     * Fills the chunk it is given instead of allocating one, so the caller can pass a pooled
     * chunk. readString throws if the file is absent; if parsing yields no value, the chunk is
     * marked corrupted at (x, y).
     */
    public Chunk loadChunk(String worldName, int levelId, Chunk blankChunk, int x, int y){
        FileHandle file = getChunkFile(worldName, levelId, x, y);
        String jsonString = file.readString();
        JsonValue jsonData = new JsonReader().parse(jsonString);
        if(jsonData != null){
            blankChunk.read(new Json(), jsonData);
        }else{
            blankChunk.loadAsCorrupted(x, y);
        }
        return blankChunk;
    }

    public boolean doesLevelExist(GameWorld world, int levelId){
        // Checks the level's folder, not its id.level file.
        FileHandle file = Gdx.files.local(getLevelPath(world.getName(), levelId));
        return file.exists();
    }

    private FileHandle getWorldFile(String name){
        return Gdx.files.local(getWorldPath(name) + name + ".world");
    }

    private FileHandle getLevelFile(String worldName, int id){
        return Gdx.files.local(getLevelPath(worldName, id) + id + ".level");
    }

    private FileHandle getChunkFile(String worldName, int id, int x, int y){
        // For example, chunk (3, -2) of level 1 in world w maps to
        // bin/data/worlds/w/level/1/3.-2.chunk.
        return Gdx.files.local(getLevelPath(worldName, id) + x + "." + y + ".chunk");
    }

    private String getWorldPath(String name){
        return WORLD_PATH + name + "/";
    }

    private String getLevelPath(String worldName, int id){
        return getWorldPath(worldName) + "level/" + id + "/";
    }

    public static Pool<Chunk> getChunkPool() {
        return chunkPool;
    }

}
