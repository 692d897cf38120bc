/*
 * Plays a fresh world from its first scene and checks the start of the story. The test creates a
 * world and opens it. It then waits for the player to appear in the ship basement and checks that
 * a sword is close by. Next it takes the stairs up through the cabin to the deck, checks the axe
 * barrel and the wood block there, and finally uses the escape boat to reach the overworld. The
 * shared static game is used by every helper: work that touches the game runs through onGl, and
 * waiting runs through until. The finally block returns to the main screen and deletes the world
 * even when an assertion fails.
 */
package com.fentania.survival.game;

import com.fentania.survival.DesktopHarness;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.ItemObject;
import com.fentania.survival.game.level.tile.ContainerData;
import com.fentania.survival.game.level.tile.TileData;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.game.level.tile.WarpTileData;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ScreenType;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShipOpeningTest {

    private static GdxGame game;

    @Test
    public void newWorldStartsInTheShipBasementAndItsWarpsLeadAshore() {
        game = DesktopHarness.game();
        // The nanoTime suffix gives each run its own world name, so creation never meets a world
        // left behind by an earlier run.
        final String name = "ship" + System.nanoTime();
        DesktopHarness.onGl(new Runnable() {
            @Override
            public void run() {
                WorldParameters parameters = new WorldParameters();
                parameters.name = name;
                game.getWorldFactory().createWorld(parameters);
                ((MainScreen) game.getScreen()).playWorld(name);
            }
        });
        try {
            final Level basement = enter(LevelType.ShipBasement);
            DesktopHarness.onGl(new Runnable() {
                @Override
                public void run() {
                    // The sword lies near the player, unless the player already picked it up.
                    boolean near = basement.getGameWorld().getItemsInventory().hasItem(Items.toolSwordWood, 1);
                    // Any ItemObject within 8 units of the player's centre counts, whatever item
                    // it holds.
                    for (GameObject object : basement.getGameObjects()) {
                        near |= object instanceof ItemObject && object.getCenter().dst(basement.getPlayer().getCenter()) < 8f;
                    }
                    assertTrue(near);
                }
            });
            // Each warp is followed by enter, which polls until the switch has landed, so the next
            // find scans the new level rather than the old one.
            warp(basement, Tiles.stairsUpObject);
            warp(enter(LevelType.ShipCabin), Tiles.stairsUpObject);
            final Level deck = enter(LevelType.ShipDeck);
            DesktopHarness.onGl(new Runnable() {
                @Override
                public void run() {
                    ContainerData barrel = find(deck, Tiles.barrelAxeObject);
                    // Slot 0 of the barrel's contents must hold the wooden axe.
                    assertEquals(Items.toolAxeWood, barrel.getItems()[0].getItem());
                    // The result is unused; find throws AssertionError when the deck has no wood
                    // block, so the call itself is the check.
                    find(deck, Tiles.blockWoodObject);
                }
            });
            warp(deck, Tiles.boatEscapeObject);
            enter(LevelType.Overworld);
        } finally {
            // The test switches back to the main screen and waits for it before deleting the
            // world, so deletion happens only after the play screen has been left.
            DesktopHarness.onGl(new Runnable() {
                @Override
                public void run() {
                    ((BaseScreen) game.getScreen()).switchScreen(ScreenType.MainScreen);
                }
            });
            DesktopHarness.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return game.getScreen() instanceof MainScreen;
                }
            });
            game.getWorldFactory().deleteWorld(name);
        }
    }

    /**
     * Waits until the player is in a level of the given type, with the chunk under the player
     * loaded.
     */
    private static Level enter(final LevelType type) {
        // A one-element array lets the anonymous Callable pass out the level it saw last, which is
        // the one that satisfied the condition.
        final Level[] entered = new Level[1];
        DesktopHarness.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GameWorld world = game.getScreen() instanceof PlayScreen ? ((PlayScreen) game.getScreen()).getGameWorld() : null;
                entered[0] = world != null ? world.getCurrentLevel() : null;
                // Requiring the chunk under the player to be loaded keeps callers from scanning a
                // level whose tiles are not there yet.
                return entered[0] != null && entered[0].getLevelType() == type
                        && entered[0].getChunkFromTile(entered[0].getPlayer().getTileX(), entered[0].getPlayer().getTileY()) != null;
            }
        });
        return entered[0];
    }


    private static void warp(final Level level, final TileObject warpObject) {
        DesktopHarness.onGl(new Runnable() {
            @Override
            public void run() {
                // The tile data is cast to WarpTileData, so passing a warpObject whose data is of
                // another type fails with ClassCastException.
                level.getGameWorld().switchLevel((WarpTileData) find(level, warpObject));
            }
        });
    }

    /**
     * Scans row by row from y 0 and returns the first matching tile's data; T is whatever the
     * caller assigns it to, so a wrong type fails only at the cast site.
     */
    private static <T extends TileData> T find(Level level, TileObject object) {
        for (int y = 0; y < level.getHeight(); y++) {
            for (int x = 0; x < level.getWidth(); x++) {
                if (level.getTileObject(x, y) == object) {
                    return level.getTileData(x, y);
                }
            }
        }
        throw new AssertionError("no " + object.getName() + " in " + level.getLevelType());
    }
}
