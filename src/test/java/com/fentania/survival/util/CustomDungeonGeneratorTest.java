/*
 * Generates a dungeon on a 48 by 48 grid, checks that at least one room was recorded and that
 * every cell inside each room holds exactly the floor threshold, then checks that reset empties
 * the room list.
 */
package com.fentania.survival.util;

import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.room.AbstractRoomGenerator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CustomDungeonGeneratorTest {

    @Test
    public void keepsCarvedRoomsUntilReset() {
        CustomDungeonGenerator generator = new CustomDungeonGenerator();
        Grid grid = new Grid(48, 48);
        generator.generate(grid);

        assertFalse(generator.getRooms().isEmpty());
        for (AbstractRoomGenerator.Room room : generator.getRooms()) {
            for (int y = room.getY(); y < room.getY() + room.getHeight(); y++) {
                for (int x = room.getX(); x < room.getX() + room.getWidth(); x++) {
                    // A delta of 0 demands an exact match, so any carved cell left at another
                    // value fails.
                    assertEquals(generator.getFloorThreshold(), grid.get(x, y), 0f);
                }
            }
        }
        // Rooms stay listed after generate and only disappear on reset.
        generator.reset();
        assertTrue(generator.getRooms().isEmpty());
    }
}
