/*
 * Builds an obsidian-floored boss level that places a minotaur at its centre unless the incoming
 * BossLevelParameters mark the boss dead, and holds the light at 0.4 every tick. Random spawning
 * is fully off: density and spawn cap are zero and no creature is chosen. The dead flag can be
 * changed through setIsBossDead and is written into a fresh BossLevelParameters when level
 * parameters are created.
 */
package com.fentania.survival.game.level;

import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.io.BossLevelParameters;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Minotaur;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public class MinotaurLevel extends Level {
	private boolean isBossDead = false;

	public MinotaurLevel(GameWorld gameWorld, BossLevelParameters levelParameters) {
		super(gameWorld, levelParameters);
		// Overwrites the false default with the saved flag before the spawn check reads it.
		this.isBossDead = levelParameters.isDead;

		if(!isBossDead) {
			spawn(new Minotaur(), getWidth() / 2f, getHeight() / 2f);
		}
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		WorldRenderer worldRenderer = getGameWorld().getWorldRenderer();
		if(worldRenderer != null) {
			worldRenderer.setLightValue(0.4f);
		}
	}

	public void setIsBossDead(boolean isDead) {
		this.isBossDead = isDead;
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.floorObsidianTile;
	}

	@Override
	public int getRandomLevelType() {
		return LevelType.Overworld.getTypeId();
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

	@Override
	public synchronized LevelParameters createLevelParameters(LevelParameters levelParameters) {
		// A BossLevelParameters is built so the dead flag rides along with what super adds.
		BossLevelParameters params = new BossLevelParameters();
		params.isDead = isBossDead;
		return super.createLevelParameters(params);
	}
}
