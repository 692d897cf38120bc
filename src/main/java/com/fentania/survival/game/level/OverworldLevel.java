/*
 * Runs a repeating day/night cycle on the dirt overworld, turning level time into a light value
 * each tick: sunrise, full day, sunset, then night. The cycle position drives both light and
 * spawning. From sunset onward only zombies spawn; otherwise cows, chickens or slimes do. The
 * first load records this level as the world's base level.
 */
package com.fentania.survival.game.level;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.io.LevelParameters;
import com.fentania.survival.game.level.object.Chicken;
import com.fentania.survival.game.level.object.Cow;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Slime;
import com.fentania.survival.game.level.object.Zombie;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;

public class OverworldLevel extends Level {
	private float dayDurationMin = 5f;
	/**
	 * These derived values are computed once from the field initialisers above them, so changing a
	 * duration later does not update them.
	 */
	private float dayDurationSec = dayDurationMin * 60;
	private float nightDurationMin = 2f;
	private float nightDurationSec = nightDurationMin * 60;
	private float riseDurationSec = 30f;
	private float setDurationSec = 30f;

	private float stageRiseSec = riseDurationSec;
	/**
	 * Stage boundaries are cumulative end times: rise ends at 30, day at 330, set at 360 and night
	 * at 480 seconds.
	 */
	private float stageDaySec = stageRiseSec + dayDurationSec;
	private float stageSetSec = stageDaySec + setDurationSec;
	private float stageNightSec = stageSetSec + nightDurationSec;

	private float cycleDurationSec = riseDurationSec + dayDurationSec + setDurationSec + nightDurationSec;
	private float cycleTime = 0f;

	public OverworldLevel(GameWorld gameWorld, LevelParameters levelParameters) {
		super(gameWorld, levelParameters);

		if(levelParameters.firstLoad) gameWorld.setBaseLevelId(getId());
	}

	@Override
	public void tick(float dt) {
		super.tick(dt);

		WorldRenderer worldRenderer = getGameWorld().getWorldRenderer();
		if(worldRenderer != null) {
			// The modulo uses stageNightSec, which equals the full 480 s cycle. cycleTime is only
			// refreshed while a renderer exists, so spawning and isNightTime use the last computed
			// value.
			cycleTime = getLevelTime() % stageNightSec;

			float lightValue = WorldRenderer.MIN_LIGHT_VALUE;
			if(cycleTime <= riseDurationSec) {
				float percent = cycleTime / riseDurationSec;
				// Linear ramp from minimum light to 1, e.g. cycleTime 15 gives percent 0.5, which
				// is halfway.
				lightValue = Interpolation.linear.apply(WorldRenderer.MIN_LIGHT_VALUE, 1f, percent);
			} else if(cycleTime <= stageDaySec) {
				lightValue = 1f;
			} else if(cycleTime <= stageSetSec) {
				// Offset from the end of day, e.g. cycleTime 345 gives (345 - 330) / 30 = 0.5,
				// halfway back to minimum.
				float percent = (cycleTime - stageDaySec) / setDurationSec;
				lightValue = Interpolation.linear.apply(1f, WorldRenderer.MIN_LIGHT_VALUE, percent);
			} else if(cycleTime <= stageNightSec) {
				lightValue = WorldRenderer.MIN_LIGHT_VALUE;
			}
			worldRenderer.setLightValue(lightValue);
		}
	}

	@Override
	public Tile getBaseTile() {
		return Tiles.groundDirtTile;
	}

	@Override
	public int getRandomLevelType() {
		return LevelType.Cave.getTypeId();
	}

	@Override
	public int getCreatureDensity() {
		return 10;
	}

	@Override
	public Creature getRandomCreatureToSpawn() {
		// Sunset counts as night here, the same threshold used by isNightTime.
		if(cycleTime >= stageSetSec) {
			// random(0) always yields 0, so this branch always returns a level-0 zombie.
			switch(MathUtils.random(0)) {
				case 0: return new Zombie(0);
			}
		} else {
			// Inclusive 0..2, so each of the three creatures has about a one-in-three chance.
			switch(MathUtils.random(2)) {
				case 0: return new Cow();
				case 1: return new Chicken();
				case 2: return new Slime(0);
			}
		}
		return null;
	}

	@Override
	public int getMaxSpawnAmount() {
		return 32;
	}

	public boolean isNightTime() {
		return cycleTime >= stageSetSec;
	}

	public void setDayTime() {
		// Jumps to the start of the next cycle, e.g. level time 1000 gives (int)(1000 / 480) = 2,
		// so 2 * 480 + 480 = 1440, which is cycleTime 0, the start of sunrise.
		float newTime = ((int)(getLevelTime() / stageNightSec)) * stageNightSec + stageNightSec;
		setLevelTime(newTime);
	}
}
