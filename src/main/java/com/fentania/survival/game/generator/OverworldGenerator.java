/*
 * Builds the overworld level: layered noise is shaped by a circular mask into an island,
 * thresholded into water, sand, grass and stone, and then decorated in a fixed order. Ore veins
 * come first, then scattered objects, then structures, so each later pass reads and may overwrite
 * what earlier passes placed. The base class drives it: generateLevel fills the arrays with -1 and
 * calls generate, and later createLevelSpawn picks a sand tile and calls onSpawnCreated.
 */
package com.fentania.survival.game.generator;

import com.github.czyzby.noise4j.map.Grid;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.StructureSet;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.ui.Pair;
import com.fentania.survival.util.CircleGenerator;
import com.fentania.survival.util.IslandNoiseGenerator;

public class OverworldGenerator extends LevelGenerator {
    /**
     * Grid size is 257 by 257 cells. createLevelChunks integer-divides by the chunk size, so cells
     * beyond a whole number of chunks are left out of the chunks.
     */
    private static final int WIDTH = 256 + 1;
    private static final int HEIGHT = 256 + 1;

    @Override
    protected int[][] createNewTileArray() {
        return new int[HEIGHT][WIDTH];
    }

    @Override
    protected void generate(int depth) {
        Grid tileMap = new Grid(WIDTH, HEIGHT);
        Grid circleMask = new Grid(WIDTH, HEIGHT);

        IslandNoiseGenerator layeredNoise = new IslandNoiseGenerator(6, 0.77f, 1.786f);
        layeredNoise.generate(tileMap);

        CircleGenerator circleGenerator = new CircleGenerator();
        circleGenerator.generate(circleMask);

        // Multiplying by the circle mask lowers values where the mask is small, pushing those
        // cells into the water band.
        tileMap.multiply(circleMask);
        for(int y = 0; y < tileMap.getHeight(); y++) {
            for(int x = 0; x < tileMap.getWidth(); x++) {
                float cell = tileMap.get(x, y);
                Tile tile;
                // Thresholds applied to the masked value: 0.2 gives water, 0.4 sand, 0.5 grass,
                // 0.8 stone, and anything above 0.999 falls through to grass.
                if(cell < 0.3f) {
                    tile = Tiles.groundWaterTile;
                } else if(cell < 0.475f) {
                    tile = Tiles.groundSandTile;
                } else if(cell < 0.700f) {
                    tile = Tiles.groundGrassTile;
                } else if(cell <= 0.999f){
                    tile = Tiles.wallStoneTile;
                } else {
                    tile = Tiles.groundGrassTile;
                }
                // setTile also clears any object on a cell whose new tile does not support
                // objects.
                setTile(x, y, tile);
            }
        }

        // Seed count is width times height times occurrence: 66049 × 0.001 gives 66 copper seeds,
        // and 0.005 gives 330 coal seeds. A vein is grown only when its seed cell is still plain
        // stone.
        generateOreVeins(Tiles.wallStoneCopperTile, Tiles.wallStoneTile,        0.001f,     0.8f,    5);
        generateOreVeins(Tiles.wallStoneCoalTile, Tiles.wallStoneTile,          0.005f,     0.8f,    5);

        // Cluster count is 66049 × occurrence × 0.08, so 0.0175 gives 92 clusters. Each cluster
        // makes 50 tries at offsets between -11 and 11 around its centre, and a try only lands on
        // grass.
        randomDistribution(Tiles.treeObject, 0.0175f, 50, 12, true, Tiles.groundGrassTile);
        randomDistribution(Tiles.treeObject, 0.0175f, 50, 12, true, Tiles.groundGrassTile);
        randomDistribution(Tiles.grassObject, 0.01f, 50, 12, true, Tiles.groundGrassTile);

        // With size 1 both nextInt(1) calls return 0, so all 50 tries hit the centre cell, giving
        // single placements: 0.075 gives 396 cells.
        randomDistribution(Tiles.grassObject, 0.075f, 50, 1, true, Tiles.groundGrassTile);
        randomDistribution(Tiles.cactusObject, 0.100f, 50, 1, true, Tiles.groundSandTile);
        randomDistribution(Tiles.cactusBerryObject, 0.100f, 50, 1, true, Tiles.groundSandTile);
        randomDistribution(Tiles.bushBerryObject, 0.100f, 50, 1, true, Tiles.groundGrassTile);
        randomDistribution(Tiles.bushSingleObject, 0.100f, 50, 1, true, Tiles.groundGrassTile);

        randomDistribution(Tiles.barrelObject, 0.025f, 50, 1, true, Tiles.groundSandTile);

        randomDistribution(Tiles.houseObject, 0.005f, 50, 1, true, Tiles.groundGrassTile);
        randomDistribution(Tiles.stairsDownObject, 0.0525f, 50, 1, true, Tiles.groundGrassTile);
        // Because bushObject is an object, its veins go through setObject without force, so cells
        // holding objects that cannot be overwritten are skipped.
        generateOreVeins(Tiles.bushObject, Tiles.groundGrassTile,               0.020f, 0.6f,   5);


        // Structures are placed last and overwrite tiles and objects beneath their footprint. Each
        // one gets up to 5000 random anchor tries.
        StructureSet structures = GdxGame.getInstance().getAssets().getAssetSet(StructureSet.class);
        Structure ruins = structures.getStructure("structure_ruins_desert");
        Structure campsite = structures.getStructure("structure_campsite");
        Structure dungeon = structures.getStructure("structure_dungeon_small_0");
        Structure fishing = structures.getStructure("structure_fishing");
        Structure lumber = structures.getStructure("structure_lumber");
        Structure cemetery = structures.getStructure("structure_cemetery");
        Structure island = structures.getStructure("structure_island");
        Structure town = structures.getStructure("structure_town");

        StructureDistributionSettings ruinSettings = new StructureDistributionSettings(null, Tiles.groundSandTile);
        this.distributeStructure(ruins, 7, ruinSettings);

        StructureDistributionSettings campSettings = new StructureDistributionSettings(null, Tiles.groundGrassTile);
        this.distributeStructure(campsite, 6, campSettings);

        // The first argument is the required neighbour, and one matching neighbour is enough by
        // default. Dungeons need a stone anchor next to other stone, and fishing spots need a sand
        // anchor beside water.
        StructureDistributionSettings dungeonSettings = new StructureDistributionSettings(Tiles.wallStoneTile, Tiles.wallStoneTile);
        this.distributeStructure(dungeon, 5, dungeonSettings);

        StructureDistributionSettings fishingSettings = new StructureDistributionSettings(Tiles.groundWaterTile, Tiles.groundSandTile);
        this.distributeStructure(fishing, 5, fishingSettings);

        StructureDistributionSettings lumberSettings = new StructureDistributionSettings(null, Tiles.groundGrassTile);
        this.distributeStructure(lumber, 5, lumberSettings);

        StructureDistributionSettings cemeterySettings = new StructureDistributionSettings(null, Tiles.groundGrassTile);
        this.distributeStructure(cemetery, 5, cemeterySettings);

        StructureDistributionSettings islandSettings = new StructureDistributionSettings(Tiles.groundWaterTile, Tiles.groundWaterTile);
        this.distributeStructure(island, 7, islandSettings);

        StructureDistributionSettings townSettings = new StructureDistributionSettings(null, Tiles.groundGrassTile);
        this.distributeStructure(town, 4, townSettings);
    }

    @Override
    public Tile getBaseTile() {
        // setObject turns a tile that cannot hold objects into dirt when an object is placed over
        // it.
        return Tiles.groundDirtTile;
    }

    @Override
    public Tile[] getSpawnTiles() {
        return new Tile[] {Tiles.groundSandTile};
    }

    @Override
    public void onSpawnCreated(Pair spawn) {
        // Placement is not forced, so a blocking object at either cell makes the call fail, and
        // the result is ignored.
        this.setObject(spawn.getX() + 1, spawn.getY(), Tiles.boatObject);
        this.setObject(spawn.getX() - 1, spawn.getY() + 1, Tiles.barrelObject);
    }
}
