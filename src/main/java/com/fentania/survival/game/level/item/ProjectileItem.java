/*
 * Lets a tool shoot projectiles. When an interaction with a creature is set up, it stretches the
 * interact and walk distances to the shooting range. When the interaction runs, it spawns a
 * projectile at the shooter aimed at the shooter's current target. canShoot gates both steps; for
 * a player it also requires the ammunition in the game world's items inventory, which interact
 * then removes. Subclasses supply the projectile, the ammunition item and amount, and the range.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.object.Projectile;

public abstract class ProjectileItem extends ToolItem {

    public ProjectileItem(int id, String name,
                          int[] pos,
                          ItemCategory category,
                          ToolType toolType, int tier) {
        super(id, name, pos, category, toolType, tier);
    }

    @Override
    public void onCreateInteractEvent(Creature creature, InteractEvent event, float x, float y) {
        if(canShoot(creature, event)) {
            event.setInteractDistance(getShootDistance());
            event.getWalkTarget().setTargetDistance(getShootDistance());
        }
    }

    @Override
    public void interact(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
        // The parent interaction always runs first, whether or not a shot follows.
        super.interact(interactEvent, level, creature, x, y);
        if(canShoot(creature, interactEvent)) {
            level.spawn(createProjectile(creature, creature.getCurrentTarget()), creature.getX(), creature.getY());
            ItemsInventory inventory = level.getGameWorld().getItemsInventory();
            // A player's ammunition is taken from the game world's items inventory; other
            // creatures shoot without it, as canShoot lets them.
            if(creature instanceof Player)
                inventory.removeItem(getRequiredItem(), getRequiredItemAmount());
            // The event is finished only after a shot; when canShoot fails, it is left open.
            interactEvent.finish();
        }
    }

    private boolean canShoot(Creature creature, InteractEvent event) {
        boolean result = false;
        // A shot needs both a creature as the interactable and a current target on the shooter; if
        // either is missing, the result stays false.
        if((event.getInteractable() instanceof Creature) && creature.getCurrentTarget() != null) {
            if(creature instanceof Player) {
                ItemsInventory inventory = creature.getCurrentLevel().getGameWorld().getItemsInventory();
                if(!inventory.hasItem(getRequiredItem(), getRequiredItemAmount()))
                    return result;
            }
            result = true;
        }
        return result;
    }

    public abstract Projectile createProjectile(Creature shooter, Creature target);
    public abstract Item getRequiredItem();
    public abstract int getRequiredItemAmount();
    public abstract int getShootDistance();
}
