/*
 * Fixed palette of colours built from 0 to 255 RGB components, plus helpers that produce or fill
 * float RGB triples.
 */
package com.fentania.survival.assets;

import com.badlogic.gdx.graphics.Color;

public class Colors {

    public static final Color COLOR_BACKGROUND_1 = colorFromRGB(151, 113, 74);
    public static final Color BEIGE_DARK = colorFromRGB(177, 160, 119);
    public static final Color ATTACK_RED = colorFromRGB(224, 60, 40);

    //Tile Colors
    public static final Color WOOD_BROWN = colorFromRGB(72, 66, 50);
    public static final Color GRASS_GREEN = colorFromRGB(79, 137, 76);
    public static final Color STONE_GRAY = colorFromRGB(91, 91, 101);
    public static final Color SAND_BEIGE = colorFromRGB(221, 205, 130);

    private static Color colorFromRGB(int r, int g, int b, float a) {
        // Scales each component to 0 to 1, e.g. 151 becomes about 0.592.
        return new Color(r / 255f, g / 255f, b / 255f, a);
    }

    private static Color colorFromRGB(int r, int g, int b) {
        return new Color(r / 255f, g / 255f, b / 255f, 1f);
    }

    public static float[] colorArrayFromRGB(int r, int g, int b) {
        return new float[] {r / 255f, g / 255f, b / 255f};
    }

    /**
     * Copies the values unscaled into the first three slots, so the array needs at least three
     * elements.
     */
    public static void colorArrayFromRGB(float[] input, float r, float g, float b) {
        input[0] = r;
        input[1] = g;
        input[2] = b;
    }

}
