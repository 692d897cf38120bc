/*
 * Builds a 65 by 65 level with a 48 by 48 room-and-corridor maze at its centre, surrounded by
 * smooth stone wall. After the maze is copied into tiles, the largest room gets the down stairs
 * and corner lights. The smallest room supplies the spawn point kept in spawnPair. The remaining
 * rooms get statues and containers. getSpawnTile returns a position only after generate has run.
 */
package com.fentania.survival.game.generator;

import com.badlogic.gdx.math.MathUtils;
import com.github.czyzby.noise4j.map.Grid;
import com.github.czyzby.noise4j.map.generator.room.AbstractRoomGenerator;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.ui.Pair;
import com.fentania.survival.util.CustomDungeonGenerator;

import java.util.List;

public class LabyrinthGenerator extends LevelGenerator {

	private static final int LEVEL_WIDTH = 48 + 17;
	private static final int LEVEL_HEIGHT = 48 + 17;

	private static final int LABYRINTH_WIDTH = 48;
	private static final int LABYRINTH_HEIGHT = 48;

	/**
	 * (65 - 48) / 2 is 8 with integer division, so the margin is 8 cells on the low side and 9 on
	 * the high side.
	 */
	private static final int LABYRINTH_OFFSET_X = (LEVEL_WIDTH - LABYRINTH_WIDTH) / 2;
	private static final int LABYRINTH_OFFSET_Y = (LEVEL_HEIGHT - LABYRINTH_HEIGHT) / 2;

	private Pair spawnPair;

	@Override
	protected int[][] createNewTileArray() {
		return new int[LEVEL_WIDTH][LEVEL_HEIGHT];
	}

	@Override
	protected void generate(int depth) {
		Grid grid = new Grid(LABYRINTH_WIDTH, LABYRINTH_HEIGHT);
		CustomDungeonGenerator generator = new CustomDungeonGenerator();
		generator.generate(grid);

		//Fill in tiles
		for(int y = 0; y < LEVEL_HEIGHT; ++y) {
			for(int x = 0; x < LEVEL_WIDTH; ++x) {
				setTile(x, y, Tiles.wallStoneSmoothTile);
			}
		}
		for(int y = 0; y < grid.getHeight(); ++y) {
			for(int x = 0; x < grid.getWidth(); ++x) {
				float type = grid.get(x, y);
				Tile tile;

				// Floor and corridor cells both become obsidian floor; any other value becomes
				// obsidian wall.
				if(type == generator.getFloorThreshold()) {
					tile = Tiles.floorObsidianTile;
				} else if(type == generator.getCorridorThreshold()) {
					tile = Tiles.floorObsidianTile;
				} else {
					tile = Tiles.wallObsidianSmoothTile;
				}

				setTile(x + LABYRINTH_OFFSET_X, y + LABYRINTH_OFFSET_Y, tile);
			}
		}

		//Set objects
		List<AbstractRoomGenerator.Room> rooms = generator.getRooms();

		AbstractRoomGenerator.Room big = null;
		int maxRoomSize = 0;
		AbstractRoomGenerator.Room small = null;
		int minRoomSize = Integer.MAX_VALUE;

		for(AbstractRoomGenerator.Room room : rooms) {
			int roomSize = getRoomSize(room);

			// Strict greater keeps the first largest room, while the less-or-equal below keeps the
			// last smallest. With one room both pick it, so stairs and spawn share it.
			if(roomSize > maxRoomSize) {
				maxRoomSize = roomSize;
				big = room;
			}
			if(roomSize <= minRoomSize) {
				minRoomSize = roomSize;
				small = room;
			}
		}

		// big stays null only when no room has positive area, so this fallback mainly matters for
		// big.
		if(big == null) big = getRandomRoom(rooms);
		if(small == null) small = getRandomRoom(rooms);

		setDownRoom(big);
		setSpawnRoom(small);

		TileObject[] freeObjects = new TileObject[]{Tiles.chestObject, Tiles.crateMetalOpenObject, Tiles.barrelObject, Tiles.sackObject, Tiles.crateWoodOpenObject};

		for(AbstractRoomGenerator.Room room : rooms) {
			if(room == big || room == small) continue;
			int roomSize = getRoomSize(room);

			//Statue
			int centerX = room.getX() + room.getWidth() / 2 + LABYRINTH_OFFSET_X;
			int centerY = room.getY() + room.getHeight() / 2 + LABYRINTH_OFFSET_Y;

			int max = 1;
			// Rooms of area 20 or more have a 0.75 chance of a centre statue and a low-corner gold
			// light, and may hold up to 3 containers instead of 1.
			if(roomSize >= 20) {
				if(MathUtils.randomBoolean(0.75f)) {
					setObject(centerX, centerY, Tiles.statueObject);
					setObject(room.getX() + LABYRINTH_OFFSET_X, room.getY() + LABYRINTH_OFFSET_Y, Tiles.lightGoldObject);
				}
				max = 3;
			}

			int amount = MathUtils.random(1, max);

			for(int i = 0; i < amount; ++i) {
				boolean complete = false;
				// Random cells are retried until an empty one accepts the object. Room coordinates
				// are maze-relative, so the offset is added.
				while(!complete) {
					int x = MathUtils.random(room.getX(), room.getX() + room.getWidth() - 1) + LABYRINTH_OFFSET_X;
					int y = MathUtils.random(room.getY(), room.getY() + room.getHeight() - 1) + LABYRINTH_OFFSET_Y;
					if(getObject(x, y) != null) continue;

					complete = setObject(x, y, freeObjects[MathUtils.random(0, freeObjects.length - 1)]);
				}
			}
		}

		randomDistribution(Tiles.torchObject, 0.5f, 50, 1, false, Tiles.floorObsidianTile);

		generator.reset();
	}

	/**
	 * For a 5 by 4 room at (2, 3), the stairs land at (12, 13) after the offset of 8. The lights
	 * go in the corners (10, 11), (14, 11), (10, 14) and (14, 14).
	 */
	private void setDownRoom(AbstractRoomGenerator.Room room) {
		int x = room.getX() + room.getWidth() / 2;
		int y = room.getY() + room.getHeight() / 2;
		setObject(x + LABYRINTH_OFFSET_X, y + LABYRINTH_OFFSET_Y, Tiles.stairsDownObject);
		setObject(room.getX() + LABYRINTH_OFFSET_X, room.getY() + LABYRINTH_OFFSET_Y, Tiles.lightGoldObject);
		setObject(room.getX() + LABYRINTH_OFFSET_X + room.getWidth() - 1, room.getY() + LABYRINTH_OFFSET_Y + room.getHeight() - 1, Tiles.lightGoldObject);
		setObject(room.getX() + LABYRINTH_OFFSET_X, room.getY() + LABYRINTH_OFFSET_Y + room.getHeight() - 1, Tiles.lightGoldObject);
		setObject(room.getX() + LABYRINTH_OFFSET_X + room.getWidth() - 1, room.getY() + LABYRINTH_OFFSET_Y, Tiles.lightGoldObject);
	}

	private void setSpawnRoom(AbstractRoomGenerator.Room room) {
		int x = room.getX() + room.getWidth() / 2;
		int y = room.getY() + room.getHeight() / 2;

		// A new Pair on each call replaces the previous spawn; the centre is stored in level
		// coordinates.
		spawnPair = new Pair();
		spawnPair.set(x + LABYRINTH_OFFSET_X, y + LABYRINTH_OFFSET_Y);
	}

	private int getRoomSize(AbstractRoomGenerator.Room room) {
		return room.getWidth() * room.getHeight();
	}

	private AbstractRoomGenerator.Room getRandomRoom(List<AbstractRoomGenerator.Room> rooms) {
		return rooms.get(MathUtils.random(0, rooms.size() - 1));
	}

	@Override
	protected Pair getSpawnTile() {
		return spawnPair;
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.groundDirtTile;
	}

	@Override
	public Tile[] getSpawnTiles() {
		return new Tile[]{Tiles.groundSandTile};
	}

}
