/*
 * Builds a stone-floored underground level that pins the renderer at minimum light every tick and
 * spawns slimes or zombies whose strength grows with depth. Up to depth 6 its random level type is
 * always cave; deeper down it picks cave or labyrinth at random.
 */
package com.fentania.survival.game.level;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Slime;
import com.fentania.survival.game.level.object.Zombie;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public class CaveLevel extends Level {
	private int[] levelTypes = {LevelType.Cave.getTypeId(), LevelType.Labyrinth.getTypeId()};

	public CaveLevel(GameWorld gameWorld, LevelParameters levelParameters) {
		super(gameWorld, levelParameters);
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		WorldRenderer worldRenderer = getGameWorld().getWorldRenderer();
		if(worldRenderer != null) {
			worldRenderer.setLightValue(WorldRenderer.MIN_LIGHT_VALUE);
		}
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.groundStoneTile;
	}

	@Override
	public int getRandomLevelType() {
		if(getDepth() <= 6) {
			return LevelType.Cave.getTypeId();
		} else {
			// MathUtils.random(int) is inclusive, so random(1) gives index 0 or 1 with equal odds.
			return levelTypes[MathUtils.random(levelTypes.length-1)];
		}
	}

	@Override
	public int getCreatureDensity() {
		return 8;
	}

	@Override
	public Creature getRandomCreatureToSpawn() {
		if(MathUtils.random() < 0.4f) {
			// About 40% of spawns are slimes; the argument is half the depth clamped to 0..2, e.g.
			// depth 1 gives 0 and depth 5 gives 5/2 = 2.
			return new Slime(MathUtils.clamp(getDepth() / 2, 0, 2));
		} else {
			// The zombie argument follows depth but is capped at 10, e.g. depth 14 gives 10.
			return new Zombie(Math.min(getDepth(), 10));
		}
	}

	@Override
	public int getMaxSpawnAmount() {
		return 18;
	}
}
