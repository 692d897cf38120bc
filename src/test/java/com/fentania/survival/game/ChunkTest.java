/*
 * Tile data set at local cells of chunk (1, 2) must come back as the same objects at those cells,
 * without any shift by the chunk's position.
 */
package com.fentania.survival.game;

import com.fentania.survival.game.level.tile.TileData;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class ChunkTest {

    @Test
    public void tileDataGivenInLocalCoordinatesStaysAtItsCell() {
        Chunk chunk = new Chunk();
        chunk.init(1, 2);
        TileData first = new TileData();
        TileData second = new TileData();
        chunk.setTileData(3, 4, true, first);
        chunk.setTileData(5, 6, true, second);

        assertSame(first, chunk.getTileData(3, 4, true));
        assertSame(second, chunk.getTileData(5, 6, true));
    }
}
