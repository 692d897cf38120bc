/*
 * Defines an arrow projectile drawn with the arrow material's sprite at a 45 degree offset,
 * dealing tier plus 4 damage and 0.1 knockback per tier, so tier 2 gives 6 and 0.2.
 */
package com.fentania.survival.game.level.object;

import com.fentania.survival.game.level.item.Items;

public class Arrow extends Projectile {
	
	private int tier;
	
	public Arrow(Creature attacker, Creature target, int tier) {
		super(Items.materialArrow.getRegion(), 0.4f, 0.1f, attacker, target);
		this.tier = tier;
	}

	@Override
	public int getRotationOffset() {
		return 45;
	}

	@Override
	public int getDamage() {
		return tier + 1 + 3;
	}

	@Override
	public float getMoveForce() {
		return 5.0f;
	}

	@Override
	public float getKnockbackForce() {
		return 0.1f * tier;
	}
}
