/*
 * Holds a warp tile's destination (a level type, a level id and target x and y) and persists it
 * through libGDX Json on top of the base tile data. Both level fields start at -1 until something
 * sets them, and the coordinates start at 0. read expects exactly the four keys that write
 * produces, and JsonValue.getInt(String) throws if one of them is missing.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class WarpTileData extends TileData {

    private static final String JSON_TARGET_LEVEL_ID = "targetLevelId";
    private static final String JSON_TARGET_X = "targetX";
    private static final String JSON_TARGET_Y = "targetY";
    /**
     * The level type is stored under the key "type", not under a name that matches its field.
     */
    private static final String JSON_TARGET_LEVEL_TYPE = "type";

    private int targetLevelType;
    private int targetLevelId;
    private int targetX;
    private int targetY;

    public WarpTileData() {
        super();
        // A level id of -1 means no specific target, and WarpTileObject.canInteract always allows
        // a warp in that case.
        targetLevelType = -1;
        targetLevelId = -1;
    }

    public WarpTileData(int targetLevelType) {
        this();
        this.targetLevelType = targetLevelType;
    }

    public int getTargetLevelType() {
        return targetLevelType;
    }

    public void setTargetLevelType(int targetLevelType) {
        this.targetLevelType = targetLevelType;
    }

    public int getTargetLevelId() {
        return targetLevelId;
    }

    public void setTargetLevelId(int targetLevelId) {
        this.targetLevelId = targetLevelId;
    }

    /**
     * Sets only the destination coordinates; the level id and level type have their own setters.
     */
    public void setTarget(int tX, int tY) {
        targetX = tX;
        targetY = tY;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // The base fields are read first, in the same order that write uses, and the warp keys are
        // then read by name.
        super.read(json, jsonData);
        // Each getInt here throws if its key is absent, so data written before these keys existed
        // cannot be read.
        targetLevelId = jsonData.getInt(JSON_TARGET_LEVEL_ID);
        targetX = jsonData.getInt(JSON_TARGET_X);
        targetY = jsonData.getInt(JSON_TARGET_Y);
        targetLevelType = jsonData.getInt(JSON_TARGET_LEVEL_TYPE);
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue(JSON_TARGET_LEVEL_ID, targetLevelId);
        json.writeValue(JSON_TARGET_X, targetX);
        json.writeValue(JSON_TARGET_Y, targetY);
        json.writeValue(JSON_TARGET_LEVEL_TYPE, targetLevelType);
    }

    public int getTargetX() {
        return targetX;
    }

    public int getTargetY() {
        return targetY;
    }
}
