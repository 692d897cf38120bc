package com.fentania.survival.util;

import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.AbstractGenerator;

import java.util.Random;

public class IslandNoiseGenerator extends AbstractGenerator {
 private int width;
 private int height;
 private int octave;
 private float h;
 private float d;

 public IslandNoiseGenerator (int octave, float h, float d) {
  this.octave = octave;
  this.h = h;
  this.d = d;
 }

 @Override
 public void generate (Grid grid) {
  this.width = grid.getWidth();
  this.height = grid.getHeight();

  float[][] map = generateFractalTerrain();

  // map is indexed [y][x], while grid.set takes x first.
  for (int y = 0; y < map.length; y++) {
   for (int x = 0; x < map[y].length; x++) {
    grid.set(x, y, map[y][x]);
   }
  }
 }

 /**
  * This method takes no arguments and produces a two dimensional height map
  * using the diamond-square algorithm based on:
  * <p>
  * perlin noise percentage (h)
  * number of iterations (octave)
  * ratio of change vs iterations (d)
  * <p>
  * The map has the size of the grid being generated.
  */
 public float[][] generateFractalTerrain () {
  Random mapRandom = new Random();
  float startH = h;
  // The diamond step reads pos cells past x and y, so grids of 2^octave + 1 per side stay in
  // range, e.g. 129 for octave 7.
  int power = (int)Math.pow(2, octave);
  float[][] map = new float[height][width];

  // Initialize map to be flat
  for (int y = 0; y < height; y++) {
   for (int x = 0; x < width; x++) {
    map[y][x] = h;
   }
  }

  int pos = power / 2;

  while (pos > 0) {
   diamondStep(map, pos, mapRandom);
   squareStep(map, pos, mapRandom);
   // Update the iteration parameters
   pos = pos / 2;
   // This divides the field itself, which is set back below for a later generate call. With
   // h=1, d=2 and octave 3, pos runs 4, 2, 1 and h ends at 1/8.
   h = h / d; // Shrink the range of the random offsets.

  }
  h = startH;
  return map;
 }

 public float[][] diamondStep (float[][] map, int pos, Random r) {
  // Get D value for each four boundary points surrounding D points
  int gap = pos * 2;
  for (int y = pos; y < height; y += gap) {
   for (int x = pos; x < width; x += gap) {
    float corners = (map[y - pos][x - pos] //upper left
      + map[y - pos][x + pos] // upper right
      + map[y + pos][x + pos] // lower right
      + map[y + pos][x - pos])// lower left
      / 4.0f; // average from four corners

    // The offset is uniform in [-h, h).
    map[y][x] = floatInRange(-1 * h, 1 * h, r) + corners; // random offset within -h to h
   }
  }
  return map;
 }

 public float[][] squareStep (float[][] map, int pos, Random mapRandom) {
  int gap = pos * 2;
  // Get center Ee for each four sides surrounding Ee points
  for (int y = 0; y < height; y += pos) {
   // Rows at even multiples of pos start at x=pos, odd multiples at x=0, giving the side midpoints
   // between diamond centres.
   for (int x = pos * (1 - (y / pos) % 2); x < width; x += gap) {
    float corners = 0.0f;
    int numValid = 0;
    if (y - pos >= 0) {
     corners += map[y - pos][x]; // upper neighbour
     numValid++;
    }
    if (y + pos < height) {
     corners += map[y + pos][x]; // lower neighbour
     numValid++;
    }
    if (x + pos < width) {
     corners += map[y][x + pos]; // right neighbour
     numValid++;
    }
    if (x - pos >= 0) {
     corners += map[y][x - pos]; // left neighbour
     numValid++;
    }
    // Only neighbours inside the map are counted, so edge points average three values instead of
    // four.
    float average = corners / numValid;
    // added some randomness based on rand and h
    map[y][x] = floatInRange(-1 * h, 1 * h, mapRandom) + average;

   }
  }
  return map;
 }

 /**
  * @param min range
  * @param max range
  * @return float between min (inclusive) and max (exclusive)
  */
 public float floatInRange (float min, float max, Random r) {
  float range = max - min;
  float scaled = r.nextFloat() * range;
  return (scaled + min);
 }

}
