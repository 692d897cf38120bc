/*
 * Abstract wooden-floored ship level whose nested subclasses each supply a fixed light level and a
 * screen-shake strength. Every tick sets that light and restarts a 0.25 s shake once the previous
 * one has run. Entering strips tool types from the smooth wood wall and the sack and gives the
 * up-stairs and ladder the objective particle effect. Exiting puts those shared tile objects back,
 * so every onEnter must be matched by onExit. Warping up is disabled and nothing spawns randomly.
 * Random level types chain basement to cabin to deck to overworld.
 */
package com.fentania.survival.game.level;

import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.ToolType;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Zombie;
import com.fentania.survival.game.level.objective.Objectives;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public abstract class ShipLevel extends Level {
	private float shakeDuration = 0.25f;
	/**
	 * Starts equal to the duration, so the very first tick triggers a shake.
	 */
	private float shakeTime = shakeDuration;

	public ShipLevel(GameWorld gameWorld, LevelParameters levelParameters) {
		super(gameWorld, levelParameters);
	}

	@Override
	public void onEnter(GameWorld gameWorld) {
		// These tile objects are shared static instances, so the changes affect every level until
		// onExit restores them.
		Tiles.wallWoodSmoothTile.setToolTypes();
		Tiles.sackObject.setToolTypes();
		Tiles.stairsUpObject.setParticleEffect(Level.PARTICLE_OBJECTIVE);
		Tiles.ladderObject.setParticleEffect(Level.PARTICLE_OBJECTIVE);
	}

	@Override
	public void onExit(GameWorld gameWorld) {
		// Reverses each change made in onEnter on the same four tile objects.
		Tiles.wallWoodSmoothTile.setToolTypes(ToolType.Axe);
		Tiles.sackObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		Tiles.stairsUpObject.setParticleEffect(-1);
		Tiles.ladderObject.setParticleEffect(-1);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		WorldRenderer worldRenderer = getGameWorld().getWorldRenderer();
		if(worldRenderer != null) {
			worldRenderer.setLightValue(getLightLevel());
		}

		// A new shake is issued and the timer cleared once accumulated dt reaches the duration, so
		// shakes follow one another back to back.
		if(shakeTime >= shakeDuration) {
			shakeScreen(getShakeAmount(), shakeDuration);
			shakeTime = 0f;
		}
		// dt is added after the check, so the timer counts time since the last shake began.
		shakeTime += dt;
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.floorWoodTile;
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
	public boolean canWarpUp() {
		return false;
	}

	public abstract float getLightLevel();
	public abstract float getShakeAmount();

	public static class ShipDeckLevel extends ShipLevel {
		public ShipDeckLevel(GameWorld gameWorld, LevelParameters levelParameters) {
			super(gameWorld, levelParameters);

			// Spawned on every construction, unlike the basement's sword, which depends on first
			// load; it sits one tile above centre.
			spawn(new Zombie(0), getWidth() / 2f, getHeight() / 2f + 1f);
		}

		@Override
		public void onEnter(GameWorld gameWorld) {
			// Super runs first so the tile changes apply before the objective is added.
			super.onEnter(gameWorld);

			gameWorld.getObjectiveManager().addObjective(Objectives.shipFindAxeObjective);
		}

		@Override
		public int getRandomLevelType() {
			return LevelType.Overworld.getTypeId();
		}

		@Override
		public float getLightLevel() {
			return 1f;
		}

		@Override
		public float getShakeAmount() {
			return 0.005f;
		}
	}

	public static class ShipCabinLevel extends ShipLevel {
		public ShipCabinLevel(GameWorld gameWorld, LevelParameters levelParameters) {
			super(gameWorld, levelParameters);

			// Placed half a tile above the centre on every construction.
			spawn(new Zombie(0), getWidth() / 2f, getHeight() / 2f + 0.5f);
		}

		@Override
		public int getRandomLevelType() {
			return LevelType.ShipDeck.getTypeId();
		}

		@Override
		public float getLightLevel() {
			return 0.22500001f;
		}

		@Override
		public float getShakeAmount() {
			return 0.02f;
		}
	}

	public static class ShipBasementLevel extends ShipLevel {
		public ShipBasementLevel(GameWorld gameWorld, LevelParameters levelParameters) {
			super(gameWorld, levelParameters);

			// Limited to the first load so the wooden sword is not placed again each time the
			// level is rebuilt.
			if(isFirstLoad()) {
				// The sword goes one tile right of and three tiles above the centre.
				spawnItem(Items.toolSwordWood, 1, getWidth() / 2f + 1f, getHeight() / 2f + 3f);
			}
		}

		@Override
		public int getRandomLevelType() {
			return LevelType.ShipCabin.getTypeId();
		}

		@Override
		public float getLightLevel() {
			return 0.1875f;
		}

		@Override
		public float getShakeAmount() {
			return 0.03f;
		}
	}
}
