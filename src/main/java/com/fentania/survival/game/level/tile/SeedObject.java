/*
 * A plant stage, non-solid by default, with a 30% chance on each tick to replace itself with the
 * configured next stage; stepping on it can remove it.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.GameObject;

public class SeedObject extends TileObject {
	
	private TileObject nextStage;
	
	private boolean stepDestroy = true;
	
	public SeedObject(String name, int id) {
		super(name, id, false, false);
	}
	
	public SeedObject(String name, int id, boolean solid, boolean hasConnections) {
		super(name, id, solid, hasConnections);
	}
	
	@Override
	public void tick(Level level, Chunk chunk, int x, int y) {
		// A null nextStage makes this the final stage.
		if(nextStage != null && MathUtils.randomBoolean(0.3f)) {
			level.setObject(nextStage, x, y, false);
		}
	}
	
	public void setNextStage(TileObject nextStage) {
		this.nextStage = nextStage;
	}
	
	@Override
	public void steppedOn(GameObject object, Level level, int tX, int tY) {
		// Each step has a 10% chance to clear the object, unless stepDestroy has been turned off.
		if(stepDestroy && MathUtils.randomBoolean(0.1f)) {
			level.setObject(null, tX, tY, true);
		}
	}

	public void setStepDestroy(boolean stepDestroy) {
		this.stepDestroy = stepDestroy;
	}
	
}
