/*
 * Builds a dirt-floored level that stays at minimum light every tick and never spawns creatures
 * naturally. Density and maximum spawn amount are both zero, and no creature is ever chosen. Its
 * random level type is always the minotaur type.
 */
package com.fentania.survival.game.level;

import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public class LabyrinthLevel extends Level {

	public LabyrinthLevel(GameWorld gameWorld, LevelParameters levelParameters) {
		super(gameWorld, levelParameters);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		// The renderer can be null, so the light is set only when one exists.
		WorldRenderer worldRenderer = getGameWorld().getWorldRenderer();
		if(worldRenderer != null) {
			worldRenderer.setLightValue(WorldRenderer.MIN_LIGHT_VALUE);
		}
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.groundDirtTile;
	}

	@Override
	public int getRandomLevelType() {
		return LevelType.Minotaur.getTypeId();
	}

	@Override
	public int getCreatureDensity() {
		return 0;
	}

	@Override
	public Creature getRandomCreatureToSpawn() {
		return null;
	}

	@Override
	public int getMaxSpawnAmount() {
		return 0;
	}
}
