/*
 * Defines a wand item: a ProjectileItem of the Wand tool type whose required item is one slime
 * material, whose shoot distance is 5 and whose projectile is a WandProjectile.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Projectile;
import com.fentania.survival.game.level.object.WandProjectile;

public class WandItem extends ProjectileItem {

	public WandItem(int id, String name, int[] pos, ItemCategory category, int tier) {
		super(id, name, pos, category, ToolType.Wand, tier);
	}

	@Override
	public Item getRequiredItem() {
		return Items.materialSlime;
	}

	@Override
	public int getRequiredItemAmount() {
		return 1;
	}

	@Override
	public int getShootDistance() {
		return 5;
	}

	@Override
	public Projectile createProjectile(Creature attacker, Creature target) {
		// Hands the item's tier on to the projectile it creates.
		return new WandProjectile(attacker, target, getTier());
	}
}
