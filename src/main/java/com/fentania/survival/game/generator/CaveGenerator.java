/*
 * Builds a 32 by 32 cave level. A cellular-automaton pass seeds a float grid, five noise passes
 * add onto it, and each cell's summed value picks dirt floor, stone floor or stone wall. A wall
 * border is then forced, and depth-dependent ore veins, scattered objects and structures are
 * placed through the inherited helpers. noiseStage reuses one NoiseGenerator, so it resets radius,
 * modifier and seed before every pass.
 */
package com.fentania.survival.game.generator;

import com.badlogic.gdx.math.MathUtils;
import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.Generator;
import com.github.czyzby.noise4j.map.generator.cellular.CellularAutomataGenerator;
import com.github.czyzby.noise4j.map.generator.noise.NoiseGenerator;
import com.github.czyzby.noise4j.map.generator.util.Generators;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.StructureSet;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public class CaveGenerator extends LevelGenerator {

	private static final int WIDTH = 32, HEIGHT = 32;

	@Override
	protected int[][] createNewTileArray() {
		return new int[WIDTH][HEIGHT];
	}

	@Override
	protected void generate(int depth) {
		Grid grid = new Grid(WIDTH, HEIGHT);
		CellularAutomataGenerator generator = new CellularAutomataGenerator();
		generator.setAliveChance(0.52f);
		generator.setIterationsAmount(4);
		generator.generate(grid);

		//Noise
		NoiseGenerator noiseGenerator = new NoiseGenerator();
		// ADD mode sums each noise pass into the existing values instead of replacing them, so the
		// tile thresholds below compare against the accumulated total.
		noiseGenerator.setMode(Generator.GenerationMode.ADD);

		// Radii shrink from 32 to 1 with falling weights, giving broad shapes first and fine
		// detail last; the five modifiers sum to 1.05.
		noiseStage(grid, noiseGenerator, 32, 0.6f);
		noiseStage(grid, noiseGenerator, 16, 0.2f);
		noiseStage(grid, noiseGenerator, 8, 0.1f);
		noiseStage(grid, noiseGenerator, 4, 0.1f);
		noiseStage(grid, noiseGenerator, 1, 0.05f);

		int offsetX = 3;
		int offsetY = 3;

		//Fill in tiles
		for(int y = 0; y < grid.getHeight(); ++y) {
			for(int x = 0; x < grid.getWidth(); ++x) {
				float value = grid.get(x, y);
				Tile tile;
				// Higher sums give open ground: above 1.6 is dirt, above 1.0 up to 1.6 is stone
				// floor, and 1.0 or less stays wall.
				if(value > 1.6f) tile = Tiles.groundDirtTile;
				else if(value > 1.0f) tile = Tiles.groundStoneTile;
				else tile = Tiles.wallStoneTile;

				// With offset 3 on 32 cells, rows and columns 0 to 3 and 29 to 31 become wall, so
				// the border is four cells thick on the low side and three on the high side.
				if(x <= offsetX || x >= grid.getWidth() - offsetX || y <= offsetY || y >= grid.getHeight() - offsetY) tile = Tiles.wallStoneTile;

				setTile(x, y, tile);
			}
		}

		// A depth below 1 matches no branch and gets no ore. Coal appears in every branch, while
		// copper gives way to silver and gold as depth rises.
		if(depth == 1) {
			//Depth 1

			//Copper
			generateOreVeins(Tiles.wallStoneCopperTile, Tiles.wallStoneTile, 0.05f, 0.8f, 5);

			//Coal
			generateOreVeins(Tiles.wallStoneCoalTile, Tiles.wallStoneTile, 0.06f, 0.8f, 5);
		} else if(depth == 2 || depth == 3) {
			//Depth 2-3

			//Copper
			generateOreVeins(Tiles.wallStoneCopperTile, Tiles.wallStoneTile, 0.025f, 0.8f, 5);

			//Marble
			generateOreVeins(Tiles.wallStoneMarbleTile, Tiles.wallStoneTile, 0.025f, 0.8f, 5);

			//Coal
			generateOreVeins(Tiles.wallStoneCoalTile, Tiles.wallStoneTile, 0.02f, 0.8f, 5);
		} else if(depth == 4 || depth == 5) {
			//Depth 4-5

			//Copper
			generateOreVeins(Tiles.wallStoneCopperTile, Tiles.wallStoneTile, 0.04f * (1/3f), 0.8f, 5);

			//Marble
			generateOreVeins(Tiles.wallStoneMarbleTile, Tiles.wallStoneTile, 0.04f * (1/3f), 0.8f, 5);

			//Silver
			generateOreVeins(Tiles.wallStoneSilverTile, Tiles.wallStoneTile, 0.04f * (1/3f), 0.8f, 5);

			//Coal
			generateOreVeins(Tiles.wallStoneCoalTile, Tiles.wallStoneTile, 0.02f, 0.8f, 5);
		} else if(depth >= 6) {
			//Depth 6+

			//Marble
			generateOreVeins(Tiles.wallStoneMarbleTile, Tiles.wallStoneTile, 0.01f, 0.8f, 5);

			//Silver
			generateOreVeins(Tiles.wallStoneSilverTile, Tiles.wallStoneTile, 0.025f * 0.5f, 0.8f, 5);

			//Gold
			generateOreVeins(Tiles.wallStoneGoldTile, Tiles.wallStoneTile, 0.025f * 0.5f, 0.8f, 5);

			//Coal
			generateOreVeins(Tiles.wallStoneCoalTile, Tiles.wallStoneTile, 0.02f, 0.8f, 5);

			//Ruby
			randomDistribution(Tiles.rubyObject, 0.06f, 50, 1, true, Tiles.groundStoneTile);
		}

		// These run at every depth after the ores, all targeting stone floor; cragHigh is
		// distributed in two separate calls.
		randomDistribution(Tiles.bonesObject, 0.1f, 50, 1, true, Tiles.groundStoneTile);

		randomDistribution(Tiles.mushroomsObject, 0.1f, 50, 1, true, Tiles.groundStoneTile);

		randomDistribution(Tiles.cragHighObject, 0.05f, 50, 1, true, Tiles.groundStoneTile);
		randomDistribution(Tiles.cragHighObject, 0.05f, 50, 1, true, Tiles.groundStoneTile);

		randomDistribution(Tiles.stairsDownObject, 0.07f, 50, 1, true, Tiles.groundStoneTile);

		//Structures
		StructureSet set = GdxGame.getInstance().getAssets().getAssetSet(StructureSet.class);
		Structure statue = set.getStructure("structure_statue");
		Structure libraryS = set.getStructure("structure_library_small");
		Structure dungeonS;
		// The small dungeon variant is 0 up to depth 2, 1 for depths 3 and 4, and 2 from depth 5.
		if(depth <= 2) dungeonS = set.getStructure("structure_dungeon_small_0");
		else if(depth <= 4) dungeonS = set.getStructure("structure_dungeon_small_1");
		else dungeonS = set.getStructure("structure_dungeon_small_2");
		Structure dungeonL = set.getStructure("structure_dungeon_large");
		Structure railwayS1 = set.getStructure("structure_railway_small_2");
		Structure railwayL1 = set.getStructure("structure_railway_large_1");

		if(MathUtils.randomBoolean(0.5f)) {
			//Statue
			StructureDistributionSettings structSettings = new StructureDistributionSettings(null, Tiles.groundStoneTile);
			distributeStructure(statue, 1, structSettings);
		}

		if(MathUtils.randomBoolean(0.25f)) {
			//Library (Small)
			StructureDistributionSettings structSettings = new StructureDistributionSettings(null, Tiles.wallStoneTile);
			distributeStructure(libraryS, 1, structSettings);
		}

		//Dungeon (Small)
		StructureDistributionSettings structSettings = new StructureDistributionSettings(null, Tiles.wallStoneTile);
		distributeStructure(dungeonS, 1, structSettings);

		// The chance grows by 0.1 per depth: depth 1 gives 0.2, depth 4 gives 0.5, and from depth
		// 9 it reaches 1.0, so the large dungeon is always attempted.
		if(MathUtils.randomBoolean((depth + 1) * 0.1f)) {
			//Dungeon (Large)
			structSettings = new StructureDistributionSettings(null, Tiles.wallStoneTile);
			distributeStructure(dungeonL, 1, structSettings);
		}

		//Train Tracks
		structSettings = new StructureDistributionSettings(null, Tiles.floorStoneTile);
		if(MathUtils.randomBoolean(0.3f)) distributeStructure(railwayL1, 1, structSettings);
		if(MathUtils.randomBoolean(0.3f)) distributeStructure(railwayS1, 1, structSettings);
	}

	/**
	 * Each call rolls a fresh seed, so every layer and every level differs; the grid is changed in
	 * place.
	 */
	private static void noiseStage(Grid grid, NoiseGenerator noiseGenerator, int radius, float modifier) {
		noiseGenerator.setRadius(radius);
		noiseGenerator.setModifier(modifier);
		noiseGenerator.setSeed(Generators.rollSeed());
		noiseGenerator.generate(grid);
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.groundStoneTile;
	}

	@Override
	public Tile[] getSpawnTiles() {
		return new Tile[]{Tiles.groundStoneTile};
	}

}
