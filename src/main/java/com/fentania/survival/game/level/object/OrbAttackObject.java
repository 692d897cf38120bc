/*
 * A pooled projectile that travels in a fixed direction set by setDirection. While its attack is
 * unfinished it pushes itself each tick, deals 5 damage with no knockback, and finishes when it
 * touches a solid tile. It does not collide with other objects.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.level.tile.Tile;

public class OrbAttackObject extends AttackObject {

	private static final float SPEED = 0.9f;
	/**
	 * Pool that getCurrentPool hands back, so the orb can be returned to the pool it came from.
	 */
	private Pool<OrbAttackObject> currentPool;
	private float direction;

	public OrbAttackObject(Pool<OrbAttackObject> pool) {
		super(GdxGame.getInstance().getAssets().getAsset("orb"), 0.25f, 0.25f);
		currentPool = pool;
		setCollideWithObjects(false);
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		if (!hasFinishedAttack()) {
			// sin drives x and cos drives y, so 0 points along +y. For example, direction π/2
			// gives forceX = 0.9 × delta × 60 and forceY ≈ 0; scaling by delta × 60 makes the push
			// 0.9 per frame at 60 fps.
			float forceX = MathUtils.sin(direction) * SPEED * delta * 60f;
			float forceY = MathUtils.cos(direction) * SPEED * delta * 60f;
			applyForce(forceX, forceY);
		}
	}

	@Override
	public boolean isDamageActive() {
		return true;
	}

	@Override
	public int getAttackDamage() {
		return 5;
	}

	@Override
	public float getKnockbackForce() {
		return 0f;
	}

	@Override
	public <T extends AttackObject> Pool<T> getCurrentPool() {
		// Unchecked cast; callers must ask for Pool<OrbAttackObject>.
		return (Pool<T>) currentPool;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	@Override
	public void onCollideWithWorld(Tile tile, int x, int y, float vXBefore, float vYBefore, float vXAfter, float vYAfter) {
		// Only solid tiles end the attack; non-solid tiles let the orb pass.
		if (tile.isSolid(this)) {
			finishAttack();
		}
	}
}
