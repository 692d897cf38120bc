/*
 * Sets up a bow as a ProjectileItem of tool type Bow. Its required item is one arrow material, its
 * shoot distance is 5, and each projectile is an Arrow from the shooting creature toward the
 * target, carrying this item's tier.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.level.object.Arrow;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Projectile;

public class BowItem extends ProjectileItem {

    public BowItem(int id, String name, int[] pos, ItemCategory category, int materialTier) {
        super(id, name, pos, category, ToolType.Bow, materialTier);
    }

    @Override
    public Item getRequiredItem() {
        return Items.materialArrow;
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
    public Projectile createProjectile(Creature creature, Creature target) {
        return new Arrow(creature, target, getTier());
    }
}
