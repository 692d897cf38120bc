/*
 * Writes a chunk to JSON with libGDX Json and reads it back. It checks that the position, the
 * three cell grids and the tile data survive, including a negative cell value and a tile data of
 * the base class.
 */
package com.fentania.survival.game;

import com.badlogic.gdx.utils.Json;
import com.fentania.survival.game.level.tile.TileData;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChunkSaveTest {

    @Test
    public void chunkRoundTripsThroughItsSave() {
        Chunk chunk = new Chunk();
        chunk.init(2, -1);
        // Every object cell starts at -1, so only the few set below differ.
        for (int[] row : chunk.getObjects()) {
            java.util.Arrays.fill(row, -1);
        }
        chunk.getTiles()[0][0] = 3;
        chunk.getObjects()[0][1] = 7;
        chunk.getObjects()[31][31] = 12;
        chunk.getSelections()[31][31] = 2;
        chunk.getTiles()[5][6] = -4;
        TileData data = new TileData();
        data.initPosition(70, -26);
        // Set in world coordinates: with chunks 32 tiles wide, tile (70, -26) of chunk (2, -1) is
        // cell (70 - 64, -26 + 32) = (6, 6).
        chunk.setTileData(70, -26, false, data);
        chunk.setTileData(0, 0, true, new TileData());

        Json json = new Json();
        Chunk loaded = json.fromJson(Chunk.class, json.toJson(chunk));

        assertEquals(2, loaded.getX());
        assertEquals(-1, loaded.getY());
        assertArrayEquals(chunk.getTiles(), loaded.getTiles());
        assertArrayEquals(chunk.getObjects(), loaded.getObjects());
        assertArrayEquals(chunk.getSelections(), loaded.getSelections());
        // Tile data is found again under a new Pair of the same coordinates.
        TileData loadedData = loaded.getTileData(6, 6, true);
        assertEquals(70, loadedData.getPointsToX());
        assertEquals(-26, loadedData.getPointsToY());
        assertEquals(TileData.class, loaded.<TileData>getTileData(0, 0, true).getClass());
        assertNull(loaded.getTileData(6, 7, true));
    }
}
