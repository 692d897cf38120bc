/*
 * A material item that, when consumed, flags a respawn and warps the player to the game world's
 * spawn level through a newly built warp target. Unlike FoodItem, consume removes nothing from the
 * inventory.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.tile.WarpTileData;

public class EnchantedOrbItem extends CategorizedItem implements Consumable {
    public EnchantedOrbItem(int id, String name) {
        super(id, name, new int[]{5,3}, ItemType.Material, ItemCategory.Material);
    }

    @Override
    public float getConsumeCooldown() {
        return 3.0f;
    }

    @Override
    public void consume(Level level, Player player) {
        // Warps the player back to the spawn level
        GameWorld gameWorld = level.getGameWorld();
        // Flagged before switchLevel, so the respawn request is already set when the level switch
        // runs.
        gameWorld.setShouldRespawn();
        WarpTileData warpData = new WarpTileData();
        warpData.setTargetLevelId(gameWorld.getSpawnId());
        gameWorld.switchLevel(warpData);
    }

    @Override
    public boolean canConsume(Level level, Player player) {
        // No condition is checked here, so consuming is allowed in any level and state.
        return true;
    }
}
