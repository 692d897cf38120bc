/*
 * Records every room as it is carved during generate, so callers can read the rooms of the last
 * generated grid through getRooms. The list returned is the live one, cleared at each new
 * generate.
 */
package com.fentania.survival.util;

import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.room.AbstractRoomGenerator;
import com.github.czyzby.noise4j.map.generator.room.dungeon.DungeonGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * DungeonGenerator that keeps the rooms it carved after generate, until reset is called.
 */
public class CustomDungeonGenerator extends DungeonGenerator {
    private final List<AbstractRoomGenerator.Room> rooms = new ArrayList<>();
    private boolean generating;

    @Override
    public void generate(Grid grid) {
        rooms.clear();
        generating = true;
        super.generate(grid);
        generating = false;
    }

    @Override
    protected void carveRoom(Grid grid, AbstractRoomGenerator.Room room, float value) {
        rooms.add(room);
        super.carveRoom(grid, room, value);
    }

    public List<AbstractRoomGenerator.Room> getRooms() {
        return rooms;
    }

    @Override
    public void reset() {
        super.reset();
        // A reset made while generate is running leaves the rooms collected so far in place.
        if (!generating) {
            rooms.clear();
        }
    }
}
