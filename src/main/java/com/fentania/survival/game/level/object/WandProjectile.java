/*
 * Projectile that fires the "orb" asset and scales with tier. Tier 2 gives 3 + 2 + 1 = 6 damage
 * and 0.2 × 2 = 0.4 knockback. Tier 0 gives no knockback.
 */
package com.fentania.survival.game.level.object;

import com.fentania.survival.GdxGame;

public class WandProjectile extends Projectile {

	private int tier;

	public WandProjectile(Creature src, Creature target, int tier) {
		super(GdxGame.getInstance().getAssets().getAsset("orb"), 0.25f, 0.25f, src, target);
		this.tier = tier;
	}

	@Override
	public int getRotationOffset() {
		return 0;
	}

	@Override
	public int getDamage() {
		return 3 + tier + 1;
	}

	@Override
	public float getMoveForce() {
		return 3f;
	}

	@Override
	public float getKnockbackForce() {
		return 0.2f * tier;
	}

}
