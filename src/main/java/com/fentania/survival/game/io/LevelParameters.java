/*
 * Holds a level's persistent settings as public fields and converts them to and from JSON through
 * libGDX's Json.Serializable hooks. write and read share the same nine key constants, so a key
 * changed here changes both sides together. Subclasses add their own keys by calling super first
 * and then handling their extra fields.
 */
package com.fentania.survival.game.io;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class LevelParameters implements Json.Serializable{

    private static final String JSON_LEVEL_TYPE = "level_type";
    private static final String JSON_ID = "id";
    private static final String JSON_WIDTH = "width";
    private static final String JSON_HEIGHT = "height";
    private static final String JSON_LEVEL_TIME = "level_time";
    private static final String JSON_DEPTH = "depth";
    private static final String JSON_SPAWN_X = "spawn_x";
    private static final String JSON_SPAWN_Y = "spawn_y";
    private static final String JSON_FIRST_LOAD = "first_load";

    public int levelType;
    public int id;
    public int width;
    public int height;
    public float levelTime;
    public int depth;
    public int spawnX;
    public int spawnY;
    /**
     * True only for a freshly constructed instance; read replaces it with the saved value.
     */
    public boolean firstLoad = true;

    @Override
    public void write(Json json) {
        json.writeValue(JSON_LEVEL_TYPE, levelType);
        json.writeValue(JSON_ID, id);
        json.writeValue(JSON_WIDTH, width);
        json.writeValue(JSON_HEIGHT, height);
        json.writeValue(JSON_LEVEL_TIME, levelTime);
        json.writeValue(JSON_DEPTH, depth);
        json.writeValue(JSON_SPAWN_X, spawnX);
        json.writeValue(JSON_SPAWN_Y, spawnY);
        json.writeValue(JSON_FIRST_LOAD, firstLoad);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Every key is read without a default, so a JSON object missing any of the nine makes the
        // getters throw instead of leaving a field at zero.
        levelType = jsonData.getInt(JSON_LEVEL_TYPE);
        id = jsonData.getInt(JSON_ID);
        width = jsonData.getInt(JSON_WIDTH);
        height = jsonData.getInt(JSON_HEIGHT);
        levelTime = jsonData.getFloat(JSON_LEVEL_TIME);
        depth = jsonData.getInt(JSON_DEPTH);
        spawnX = jsonData.getInt(JSON_SPAWN_X);
        spawnY = jsonData.getInt(JSON_SPAWN_Y);
        firstLoad = jsonData.getBoolean(JSON_FIRST_LOAD);
    }
}
