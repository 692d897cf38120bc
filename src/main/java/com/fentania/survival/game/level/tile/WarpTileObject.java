/*
 * A warp tile that cannot be destroyed or overwritten, whose per-position data is a WarpTileData
 * built by createTileData. Interacting with it hands that data to the game world's switchLevel.
 */
package com.fentania.survival.game.level.tile;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.object.Creature;

public class WarpTileObject extends TileObject {

    public WarpTileObject(String name, int id, boolean solid) {
        super(name, id, solid, false);
        setCanDestroy(false);
    }

    @Override
    public boolean canInteract(Level level, Creature interacter, float x, float y) {
        // The tile data at the cell under (x, y) must be a WarpTileData, as createTileData
        // provides, or this cast throws.
        WarpTileData data = (WarpTileData) level.getTileData((int) x, (int) y);
        // With warping up disabled on level 3, a target of 5 is allowed and a target of 2 is
        // refused. A target of -1 is always allowed.
        return level.canWarpUp() || data.getTargetLevelId() == -1 || data.getTargetLevelId() > level.getId();
    }

    @Override
    public void interact(InteractEvent event, Level level, Creature interacter, float x, float y) {
        WarpTileData data = (WarpTileData) level.getTileData((int) x, (int) y);
        level.getGameWorld().switchLevel(data);
        // The event is finished right after the level switch is requested.
        event.finish();
    }

    @Override
    public boolean canOverwrite() {
        return false;
    }

    /**
     * Each warp tile gets fresh data with both level fields at -1 and only its position set.
     */
    @Override
    public WarpTileData createTileData(int x, int y, boolean artificial) {
        WarpTileData tileData = new WarpTileData();
        tileData.initPosition(x, y);
        return tileData;
    }
}
