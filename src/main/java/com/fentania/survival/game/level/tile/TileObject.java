/*
 * A Tile subclass for objects placed on tiles; it carries a particle effect id, which is -1 when
 * unset.
 */
package com.fentania.survival.game.level.tile;

import com.fentania.survival.game.Level;

public class TileObject extends Tile {
	
	private int particleEffect = -1;
	
	public TileObject(String name, int id, boolean solid, boolean hasConnections) {
		super(name, id, solid, hasConnections);
	}
	
	@Override
	public void onPlace(Level level, int x, int y) {
		super.onPlace(level, x, y);
	}
	
	@Override
	public boolean supportsObjects() {
		return false;
	}
	
	public int getParticleEffect() {
		return particleEffect;
	}
	
	public void setParticleEffect(int particleEffect) {
		this.particleEffect = particleEffect;
	}
	
}
