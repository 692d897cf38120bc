/*
 * Builds a dirt-floored boss level that places a wizard at its centre unless the incoming
 * BossLevelParameters mark the boss dead, and holds the light at 0.4 every tick. The dead flag can
 * be changed through setBossDead. When level parameters are created, the flag is written into a
 * fresh BossLevelParameters, so the stored state reflects whether the boss has died.
 */
package com.fentania.survival.game.level;

import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.io.BossLevelParameters;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Wizard;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public class LibraryLargeLevel extends Level {
	private boolean isBossDead;

	public LibraryLargeLevel(GameWorld gameWorld, BossLevelParameters levelParameters) {
		super(gameWorld, levelParameters);
		// The flag has to be copied before the spawn check below, which reads it.
		this.isBossDead = levelParameters.isDead;

		if(!isBossDead) {
			spawn(new Wizard(), getWidth() / 2f, getHeight() / 2f);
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

	public void setBossDead(boolean dead) {
		isBossDead = dead;
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.groundDirtTile;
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
		return 10;
	}

	@Override
	public synchronized LevelParameters createLevelParameters(LevelParameters levelParameters) {
		// A BossLevelParameters is built here, rather than a plain one, so the dead flag travels
		// with whatever super fills in.
		BossLevelParameters params = new BossLevelParameters();
		params.isDead = isBossDead;
		return super.createLevelParameters(params);
	}
}
