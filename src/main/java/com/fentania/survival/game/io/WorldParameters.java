/*
 * Holds the saved state of one world and its player: level counters, tile position, bed location,
 * health, hunger, selected item slot, inventory, item bar, equipment and objectives. It converts
 * this state to and from JSON through Json.Serializable. write stores each field under a fixed
 * key, and read restores the same keys. The item containers and the objective manager go through
 * libGDX's Json, so their own serialization applies. As ContainerParameters it offers the
 * inventory array as its items.
 */
package com.fentania.survival.game.io;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.game.level.item.ContainerParameters;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.objective.ObjectiveManager;

public class WorldParameters implements Json.Serializable, ContainerParameters{

    private static final String JSON_NAME = "name";
    private static final String JSON_NUM_LEVELS = "num_levels";
    private static final String JSON_CURRENT_LEVEL_ID = "current_level";
    private static final String JSON_BASE_LEVEL_ID = "base_level";
    private static final String JSON_TILE_X = "tile_x";
    private static final String JSON_TILE_Y = "tile_y";
    private static final String JSON_HEALTH = "health";
    private static final String JSON_HUNGER = "hunger";
    private static final String JSON_ACTIVE_ITEM = "active_item_index";
    private static final String JSON_ALIVE = "alive";
    private static final String JSON_EQUIPMENT = "equipment";
    private static final String JSON_ITEM_INVENTORY = "item_inventory";
    private static final String JSON_ITEM_BAR = "item_bar";
    private static final String JSON_BED_X = "bed_x";
    private static final String JSON_BED_Y = "bed_y";
    private static final String JSON_BED_LEVEL_ID = "bed_level_id";
    private static final String JSON_OBJECTIVES = "objective_manager";

    public String name;
    public int numLevels;
    public int currentLevelId;
    public int baseLevelId = 0;
    /**
     * Position and bed fields start at -1 rather than 0 on a new instance; read replaces them with
     * saved values.
     */
    public int tX = -1;
    public int tY = -1;
    public int bedX = -1;
    public int bedY = -1;
    public int bedLevelId = -1;
    public int health;
    public int hunger;
    public int activeItemIndex = -1;
    public boolean alive;
    public ItemContainer[] itemInventory;
    public ItemContainer[] itemBar;
    public int[] equipment;
    public ObjectiveManager objectiveManager;

    @Override
    public void write(Json json) {
        json.writeValue(JSON_NAME, name);
        json.writeValue(JSON_NUM_LEVELS, numLevels);
        json.writeValue(JSON_CURRENT_LEVEL_ID, currentLevelId);
        json.writeValue(JSON_BASE_LEVEL_ID, baseLevelId);
        json.writeValue(JSON_TILE_X, tX);
        json.writeValue(JSON_TILE_Y, tY);
        json.writeValue(JSON_BED_X, bedX);
        json.writeValue(JSON_BED_Y, bedY);
        json.writeValue(JSON_BED_LEVEL_ID, bedLevelId);
        json.writeValue(JSON_HEALTH, health);
        json.writeValue(JSON_HUNGER, hunger);
        json.writeValue(JSON_ACTIVE_ITEM, activeItemIndex);
        json.writeValue(JSON_ALIVE, alive);
        json.writeValue(JSON_EQUIPMENT, equipment);
        // Giving both the array type and the element type lets Json omit class tags for plain
        // ItemContainer elements; read passes the same pair so the arrays rebuild as
        // ItemContainer[].
        json.writeValue(JSON_ITEM_INVENTORY, itemInventory, ItemContainer[].class, ItemContainer.class);
        json.writeValue(JSON_ITEM_BAR, itemBar, ItemContainer[].class, ItemContainer.class);
        // With ObjectiveManager as the known type, a class name is written only when the object is
        // a subclass.
        json.writeValue(JSON_OBJECTIVES, objectiveManager, ObjectiveManager.class);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Scalar keys are read without defaults, so a world file missing any of them throws rather
        // than loading partially.
        name = jsonData.getString(JSON_NAME);
        numLevels = jsonData.getInt(JSON_NUM_LEVELS);
        currentLevelId = jsonData.getInt(JSON_CURRENT_LEVEL_ID);
        baseLevelId = jsonData.getInt(JSON_BASE_LEVEL_ID);
        tX = jsonData.getInt(JSON_TILE_X);
        tY = jsonData.getInt(JSON_TILE_Y);
        bedX = jsonData.getInt(JSON_BED_X);
        bedY = jsonData.getInt(JSON_BED_Y);
        bedLevelId = jsonData.getInt(JSON_BED_LEVEL_ID);
        health = jsonData.getInt(JSON_HEALTH);
        hunger = jsonData.getInt(JSON_HUNGER);
        activeItemIndex = jsonData.getInt(JSON_ACTIVE_ITEM);
        alive = jsonData.getBoolean(JSON_ALIVE);
        // Equipment is read straight from its child node as an int array, so that node must exist
        // in the file.
        equipment = jsonData.get(JSON_EQUIPMENT).asIntArray();
        // The named overloads look up the child by key, and the element type matches the one used
        // in write.
        itemInventory = json.readValue(JSON_ITEM_INVENTORY, ItemContainer[].class, ItemContainer.class, jsonData);
        itemBar = json.readValue(JSON_ITEM_BAR, ItemContainer[].class, ItemContainer.class, jsonData);
        objectiveManager = json.readValue(JSON_OBJECTIVES, ObjectiveManager.class, jsonData);
    }

    @Override
    public ItemContainer[] getItems() {
        // Only the inventory is exposed as the container's items; the item bar is not included.
        return itemInventory;
    }

}
