/*
 * Defines each kind of level, tying a fixed numeric type id to a Level class, a LevelGenerator
 * factory and a LevelParameters class. GameWorld.addLevel calls createLevelGenerator to build the
 * chunks and creates the parameters by reflection from getParametersClass. LibraryLarge and
 * Minotaur use BossLevelParameters, and all the others use the base LevelParameters. getLevelType
 * turns a stored id back into a constant by indexing the types array, so each typeId must equal
 * its position in that array.
 */
package com.fentania.survival.game;

import com.fentania.survival.game.generator.CaveGenerator;
import com.fentania.survival.game.generator.LabyrinthGenerator;
import com.fentania.survival.game.generator.LevelGenerator;
import com.fentania.survival.game.generator.OverworldGenerator;
import com.fentania.survival.game.generator.StructureGenerator;
import com.fentania.survival.game.io.BossLevelParameters;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.CaveLevel;
import com.fentania.survival.game.level.LabyrinthLevel;
import com.fentania.survival.game.level.LibraryLargeLevel;
import com.fentania.survival.game.level.MinotaurLevel;
import com.fentania.survival.game.level.OverworldLevel;
import com.fentania.survival.game.level.ShipLevel;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.ui.Pair;

public enum LevelType {

    Overworld(0, OverworldLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            return new OverworldGenerator();
        }
    },
    Cave(1, CaveLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            return new CaveGenerator();
        }
    },
    LibraryLarge(2, LibraryLargeLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            // The three structure-based ship levels and the library level build from a named
            // structure with a wall tile and a ground tile.
            return new StructureGenerator(1, "structure_library_large", Tiles.wallWoodSmoothTile, Tiles.floorStoneTile);
        }
        @Override
        public Class<? extends LevelParameters> getParametersClass() {
            return BossLevelParameters.class;
        }
    },
    ShipBasement(3, ShipLevel.ShipBasementLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            return new StructureGenerator(1, "structure_ship_0", Tiles.wallWoodSmoothTile, Tiles.groundSandTile);
        }
    },
    ShipCabin(4, ShipLevel.ShipCabinLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            StructureGenerator structureGenerator = new StructureGenerator(1, "structure_ship_1",
                    Tiles.wallWoodSmoothTile, Tiles.groundSandTile);
            // The ship cabin and deck place stairs down as the tile that leads back out.
            structureGenerator.setWarpBackTile(Tiles.stairsDownObject);
            return structureGenerator;
        }
    },
    ShipDeck(5, ShipLevel.ShipDeckLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            StructureGenerator structureGenerator = new StructureGenerator(1, "structure_ship_2",
                    Tiles.groundWaterTile, Tiles.floorObsidianTile);
            structureGenerator.setWarpBackTile(Tiles.stairsDownObject);
            return structureGenerator;
        }
    },
    Labyrinth(6, LabyrinthLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            return new LabyrinthGenerator();
        }
    },
    Minotaur(7, MinotaurLevel.class) {
        @Override
        public LevelGenerator createLevelGenerator(int depth) {
            StructureGenerator structureGenerator = new StructureGenerator(1, "structure_minotaur",
                    Tiles.wallObsidianSmoothTile, Tiles.groundSandTile) {
                @Override
                public Pair createLevelSpawn() {
                    // After the base generator picks the spawn tile, any object on that tile is
                    // cleared, so the player does not arrive on top of one.
                    Pair pair = super.createLevelSpawn();
                    setObject(pair.getX(), pair.getY(), null, true);
                    return pair;
                }
            };
            return structureGenerator;
        }
        @Override
        public Class<? extends LevelParameters> getParametersClass() {
            return BossLevelParameters.class;
        }
    };

    /**
     * The order matches typeIds 0 to 7. Adding a type means adding it here at the index equal to
     * its id.
     */
    private static final LevelType[] types = new LevelType[] {
            Overworld, Cave, LibraryLarge, ShipBasement, ShipCabin, ShipDeck, Labyrinth, Minotaur
    };

    private Class<? extends Level> levelClass;
    private int typeId;

    LevelType(int typeId, Class<? extends Level> clazz) {
        levelClass = clazz;
        this.typeId = typeId;
    }

    public Class<? extends Level> getLevelClass() {
        return levelClass;
    }

    public Class<? extends LevelParameters> getParametersClass() {
        return LevelParameters.class;
    }

    /**
     * None of the constants shown use the depth argument. They return the same generator setup at
     * every depth.
     */
    public abstract LevelGenerator createLevelGenerator(int depth);

    public int getTypeId() {
        return typeId;
    }

    /**
     * An id outside 0 to 7, including the -1 "random type" marker, throws
     * ArrayIndexOutOfBoundsException. switchLevel resolves -1 before it calls here.
     */
    public static LevelType getLevelType(int id) {
        return types[id];
    }

}
