/*
 * Food that raises the player's hunger value by a fixed amount when consumed. It removes one from
 * the game world's items inventory and plays a swallow sound, and it may be eaten only while
 * hunger is below the maximum.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Player;

public class FoodItem extends CategorizedItem implements Consumable {

    private int foodValue;

    public FoodItem(int id, String name, int[] pos, int foodValue) {
        super(id, name, pos, ItemType.Material, ItemCategory.Food);
        this.foodValue = foodValue;
    }

    @Override
    public void interact(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
        // Only delegates, so using food keeps the base item's animation behavior.
        super.interact(interactEvent, level, creature, x, y);
    }

    @Override
    public float getConsumeCooldown() {
        return 3.0f;
    }

    @Override
    public void consume(Level level, Player player) {
        // canConsume checks only the current value, so the sum can pass the maximum: hunger at max
        // minus 1 plus a value of 5 goes 4 over. Any limit is up to setHunger.
        player.setHunger(player.getHunger() + foodValue);
        level.getGameWorld().getItemsInventory().removeItem(this,1);
        GdxGame.getInstance().playSound(Assets.SOUND_SWALLOW,false);
    }

    @Override
    public boolean canConsume(Level level, Player player) {
        return player.getHunger() < Player.MAX_HUNGER;
    }
}
