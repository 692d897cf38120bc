/*
 * Renders a generated elevation map as a colour-coded texture and makes a new map whenever space
 * is pressed. create builds the sprite batch and the first texture. render swaps in a fresh
 * texture on each space press, then draws it at the origin. generateMap fills one grid from an
 * island noise generator and another from a circle generator, multiplies them, colours every cell
 * by elevation band into a Pixmap and uploads it as the texture.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.noise.NoiseGenerator;
import com.github.czyzby.noise4j.map.generator.util.Generators;

public class TestNoise extends ApplicationAdapter {
    private SpriteBatch batch;
    private Texture texture;

    @Override
    public void create() {
        batch = new SpriteBatch();
        generateMap();
    }

    @Override
    public void render() {
        if(Gdx.input.isKeyJustPressed(Input.Keys.SPACE)) {
            // The old texture is freed before generateMap overwrites the field, otherwise each
            // press would leak its GPU memory.
            texture.dispose();
            generateMap();
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        batch.draw(texture, 0, 0);
        batch.end();
    }

    public void generateMap() {
        final Pixmap map = new Pixmap(512, 512, Pixmap.Format.RGBA8888);
        final Grid grid = new Grid(513);

        Grid grid2 = new Grid(513);


        final IslandNoiseGenerator noiseGenerator = new IslandNoiseGenerator(6, 0.77f, 1.8f);
        noiseGenerator.generate(grid);

        CircleGenerator circle = new CircleGenerator();
        circle.setInterpolation(Interpolation.linear);
        circle.generate(grid2);

        // Fade the noise towards the edges to form an island
        grid.multiply(grid2);

        final Color color = new Color();

        // Each value takes the colour of the first threshold it falls under; for example 0.5 fails
        // 0.4 and passes 0.7, so it is green, while exactly 0.85 falls through to dark gray.
        for(int x = 0; x < grid.getWidth(); x++) {
            for(int y = 0; y < grid.getHeight(); y++) {
                float elevation = grid.get(x, y);
                if(elevation < 0.1f) {
                    color.set(Color.BLUE);
                }
                else if(elevation < 0.2f) {
                    color.set(Color.BLUE);
                }
                else if(elevation < 0.3f) {
                    color.set(Color.CYAN);
                }
                else if(elevation < 0.4f) {
                    color.set(Color.YELLOW);
                }
                else if(elevation < 0.7f) {
                    color.set(Color.GREEN);
                }
                else if(elevation < 0.85) {
                    color.set(Color.GRAY);
                }
                else {
                    color.set(Color.DARK_GRAY);
                }
                map.drawPixel(x, y, Color.rgba8888(color));

            }
        }

        // The pixel data is uploaded when the texture is built, so the Pixmap can be disposed
        // right after.
        texture = new Texture(map);
        map.dispose();
    }

    @Override
    public void dispose() {
        texture.dispose();
        batch.dispose();
    }


    /**
     * Sets the given radius and modifier and a newly rolled seed before generating, so each call
     * writes different noise into the grid.
     */
    private static void noiseStage(final Grid grid, final NoiseGenerator noiseGenerator, final int radius,
                                   final float modifier) {
        noiseGenerator.setRadius(radius);
        noiseGenerator.setModifier(modifier);
        noiseGenerator.setSeed(Generators.rollSeed());
        noiseGenerator.generate(grid);
    }
}
