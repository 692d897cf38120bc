package com.fentania.survival.util;

import com.github.czyzby.noise4j.map.Grid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The overworld's island generators, used again for a second map.
 */
public class IslandGeneratorsTest {

    @Test
    public void aSecondMapIsGeneratedLikeTheFirst() {
        IslandNoiseGenerator noise = new IslandNoiseGenerator(6, 0.77f, 1.786f);
        for (int map = 0; map < 2; map++) {
            Grid grid = new Grid(65);
            noise.generate(grid);
            // No step offsets the corner, so it keeps the starting height.
            assertEquals(0.77f, grid.get(0, 0), 0f);
        }

        CircleGenerator circles = new CircleGenerator();
        circles.generate(new Grid(100));
        Grid second = new Grid(100);
        circles.generate(second);
        float sum = 0;
        for (float cell : second.getArray()) {
            sum += cell;
        }
        assertTrue(sum > 0);
    }
}
