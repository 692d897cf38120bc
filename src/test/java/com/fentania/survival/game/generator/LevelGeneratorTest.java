/*
 * Drives LevelGenerator through a small subclass that fills a 64 by 32 tile grid with sand. The
 * first test checks how the grid is split into chunks, and the second checks how the adjacency
 * search reaches around a single water tile.
 */
package com.fentania.survival.game.generator;

import com.fentania.survival.DesktopHarness;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A sand level two chunks wide and one chunk high; the tiles need the game's assets.
 */
public class LevelGeneratorTest {

    @BeforeClass
    public static void loadTiles() {
        DesktopHarness.game();
    }

    @Test
    public void aWideLevelIsCutIntoChunksAlongItsWidth() {
        LevelGenerator generator = new SandGenerator();
        // SandGenerator ignores its depth, so the null and zero arguments only start generation.
        generator.generateLevel(null, 0, 0);
        generator.setTile(40, 5, Tiles.groundWaterTile);

        Chunk[][] chunks = generator.createLevelChunks();

        assertEquals(1, chunks.length);
        assertEquals(2, chunks[0].length);
        // Chunks are 32 tiles wide, so x 40 lands in the second chunk at local x 40 − 32 = 8, with
        // y 5 unchanged.
        assertEquals(Tiles.groundWaterTile, chunks[0][1].getTile(8, 5, true));
    }

    @Test
    public void aStructureSeesAnAdjacentTileOnAnySide() {
        LevelGenerator generator = new SandGenerator();
        generator.generateLevel(null, 0, 0);
        generator.setTile(11, 5, Tiles.groundWaterTile);

        assertTrue(generator.hasAdjacentTile(10, 5, Tiles.groundWaterTile, 1));
        assertTrue(generator.hasAdjacentTile(11, 6, Tiles.groundWaterTile, 1));
        // Distance 1 counts diagonals: (12, 4) is one step diagonally from the water at (11, 5).
        assertTrue(generator.hasAdjacentTile(12, 4, Tiles.groundWaterTile, 1));
        // The tile itself is not its own neighbour, and (13, 5), two steps away, is out of reach.
        assertFalse(generator.hasAdjacentTile(11, 5, Tiles.groundWaterTile, 1));
        assertFalse(generator.hasAdjacentTile(13, 5, Tiles.groundWaterTile, 1));
    }

    private static class SandGenerator extends LevelGenerator {
        @Override
        protected int[][] createNewTileArray() {
            return new int[32][64];
        }

        @Override
        protected void generate(int depth) {
            // Every tile starts as sand, so the single tile a test sets is the only one that
            // differs.
            for (int y = 0; y < getHeight(); y++) {
                for (int x = 0; x < getWidth(); x++) {
                    setTile(x, y, Tiles.groundSandTile);
                }
            }
        }

        @Override
        public Tile getBaseTile() {
            return Tiles.groundSandTile;
        }

        @Override
        public Tile[] getSpawnTiles() {
            return new Tile[] {Tiles.groundSandTile};
        }
    }
}
