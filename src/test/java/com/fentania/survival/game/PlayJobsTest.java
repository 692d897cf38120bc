/*
 * Plays one freshly created world in the harness game and checks game rules and screens against
 * it: warps, menus, creature spawning, movement, containers, the inventory window, items,
 * objectives and pooled objects. playNewWorld creates the world and waits for the level HUD. Every
 * test then touches game state only inside onGl and waits with until or frames, while the shared
 * screen carries the world from test to test. Tests that need a given level call at, which warps
 * there when the player stands elsewhere. Several tests put back what they changed before they
 * assert. leaveAndDeleteWorld returns to the main menu and removes the world.
 */
package com.fentania.survival.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fentania.survival.DesktopHarness;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Interactable;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.TileItem;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.OrbAttackObject;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.object.Projectile;
import com.fentania.survival.game.level.object.Zombie;
import com.fentania.survival.game.level.object.ai.CreatureState;
import com.fentania.survival.game.level.object.ai.WalkTarget;
import com.fentania.survival.game.level.objective.Objective;
import com.fentania.survival.game.level.objective.ObjectiveManager;
import com.fentania.survival.game.level.tile.ContainerData;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.game.level.tile.WarpTileData;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ScreenType;
import com.fentania.survival.screen.menu.Menu;
import com.fentania.survival.screen.menu.MenuContainer;
import com.fentania.survival.screen.menu.MenuInventory;
import com.fentania.survival.screen.menu.MenuLevel;
import com.fentania.survival.screen.menu.MenuLoadingLevel;
import com.fentania.survival.screen.menu.MenuPaused;
import com.fentania.survival.screen.ui.InventoryTable;
import com.fentania.survival.screen.ui.itembutton.ItemBar;
import com.fentania.survival.screen.ui.itembutton.ItemButton;
import com.fentania.survival.screen.ui.itembutton.ItemButtonItems;
import com.fentania.survival.screen.ui.ObjectiveNotificationWindow;
import com.fentania.survival.screen.ui.TabbedPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static com.fentania.survival.DesktopHarness.click;
import static com.fentania.survival.DesktopHarness.middle;
import static com.fentania.survival.DesktopHarness.onGl;
import static com.fentania.survival.DesktopHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs played in one new world of the running game: warps, menus, creatures, containers, the
 * inventory window, death, the wizard's orbs, objectives and sacks.
 */
public class PlayJobsTest {
    /**
     * The time in the name gives each run a world that no earlier run left behind.
     */
    private static final String NAME = "playjobs" + System.currentTimeMillis();
    /**
     * Set once by playNewWorld and read by every test and helper.
     */
    private static PlayScreen screen;

    @BeforeClass
    public static void playNewWorld() {
        final GdxGame game = DesktopHarness.game();
        onGl(() -> {
            WorldParameters parameters = new WorldParameters();
            parameters.name = NAME;
            game.getWorldFactory().createWorld(parameters);
            ((MainScreen) game.getScreen()).playWorld(NAME);
        });
        // The screen switch lands on a later frame, and the HUD still has to come up after it
        // before any test starts.
        until(() -> game.getScreen() instanceof PlayScreen);
        screen = (PlayScreen) game.getScreen();
        until(() -> shown(MenuLevel.class));
    }

    @AfterClass
    public static void leaveAndDeleteWorld() {
        // A test may end while a level is still loading, so the HUD must be back before the screen
        // is left.
        until(() -> shown(MenuLevel.class));
        onGl(() -> screen.switchScreen(ScreenType.MainScreen));
        until(() -> GdxGame.getInstance().getScreen() instanceof MainScreen);
        GdxGame.getInstance().getWorldFactory().deleteWorld(NAME);
    }

    @Test
    public void warpShowsLoadingMenuThenHudInALitJoinedLabyrinth() {
        // The level before the warp, so the wait below can tell when the new one has arrived.
        final Level from = onGl(() -> world().getCurrentLevel());
        // The loading menu replaces the HUD at once; it comes into view unless the load ends first.
        assertTrue(onGl(() -> {
            world().switchLevel(new WarpTileData(LevelType.Labyrinth.getTypeId()));
            return screen.getCurrentMenu() instanceof MenuLoadingLevel;
        }));
        until(() -> world().getCurrentLevel() != from && shown(MenuLevel.class) && world().getCurrentLevel().getChunk(1, 1) != null);
        // Two more frames, after which the loading menu must be off the stage.
        DesktopHarness.frames(2);
        int[] torchesAndJoins = onGl(() -> {
            assertFalse(screen.getMenu(MenuLoadingLevel.class).hasParent());
            Level level = world().getCurrentLevel();
            int[] found = new int[2];
            // Every tile is scanned, with x stopping one short of the width so the right-hand
            // neighbour exists. x % 32 and y % 32 give the cell within its 32-tile chunk.
            for (int y = 0; y < level.getHeight(); y++) {
                for (int x = 0; x + 1 < level.getWidth(); x++) {
                    found[0] += level.getTileObject(x, y) == Tiles.torchObject ? 1 : 0;
                    // Bit 2 is the right-hand neighbour.
                    if (level.getTile(x, y) == Tiles.floorObsidianTile && level.getTile(x + 1, y) == Tiles.wallObsidianSmoothTile
                            && (level.getChunkFromTile(x, y).getTileConnection(x % 32, y % 32) & 2) != 0) {
                        found[1]++;
                    }
                }
            }
            return found;
        });
        assertTrue("torches", torchesAndJoins[0] > 0);
        assertTrue("floors joined to walls", torchesAndJoins[1] > 0);
    }

    @Test
    public void lastMenuAskedForShowsAfterPauseAndFastLoad() {
        // Both requests come in the same frame: the pause menu first, then the loading state.
        onGl(() -> {
            screen.setMenu(MenuPaused.class);
            screen.setLoadingLevel(true);
        });
        DesktopHarness.frames(5);
        // Ending the load asks for the HUD, the last menu asked for, so it must win over the pause
        // menu.
        onGl(() -> screen.setLoadingLevel(false));
        until(() -> shown(MenuLevel.class));
        // A further second at 60 frames a second shows that neither the pause menu nor the loading
        // menu comes back later.
        DesktopHarness.frames(60);
        assertTrue(onGl(() -> shown(MenuLevel.class) && !screen.getMenu(MenuPaused.class).hasParent()
                && !screen.getMenu(MenuLoadingLevel.class).hasParent()));
    }

    @Test
    public void creaturesComeAtMostOncePerSecond() {
        final Level level = at(LevelType.Overworld);
        // The whole wait is simulated inside one frame by ticking the level directly in steps of
        // 0.1 s.
        int[] firstAndNext = onGl(() -> {
            int before = creatures(level);
            // Up to 600 steps, a minute of game time, until the count of non-player creatures
            // changes.
            for (int t = 0; t < 600 && creatures(level) == before; t++) {
                level.tick(0.1f);
            }
            int first = creatures(level);
            // Then 25 more steps, which is 2.5 s; at one creature a second, at most 3 can arrive
            // in that time.
            for (int i = 0; i < 25; i++) {
                level.tick(0.1f);
            }
            return new int[] {first - before, creatures(level) - first};
        });
        // Exactly one creature in the step that first changed the count.
        assertEquals("a creature within a minute", 1, firstAndNext[0]);
        assertTrue(firstAndNext[1] + " creatures in the next 2.5 s", firstAndNext[1] <= 3);
    }

    @Test
    public void aStoppedWalkerSettlesBackOntoItsShadow() {
        float offset = onGl(() -> {
            Player player = world().getPlayer();
            // Clearing the walk target stops the walker, so only the settling of the bob remains.
            player.setWalkTarget(null, false);
            // Halfway through a step of the walking bob, then half a second at 120 frames a second.
            player.spriteOffsetY = 0.25f;
            for (int i = 0; i < 60; i++) {
                player.tick(1 / 120f);
            }
            return player.spriteOffsetY;
        });
        // The offset must fall from 0.25 to below 0.1 within those 60 ticks.
        assertTrue("offset " + offset, offset < 0.1f);
    }

    @Test
    public void inventoryKeepsItsTabsAndSizeWhileItemsAreDraggedAndSelected() throws Exception {
        onGl(() -> {
            // Admin mode is on for this test only and is turned off at its end.
            GdxGame.adminMode = true;
            // Five stone ore in the first inventory slot, to be dragged around.
            world().getItemsInventory().setItem(0, Items.materialOreStone, 5);
        });
        final Menu<?> menu = open(MenuInventory.class);
        final TabbedPane pane = find(menu, TabbedPane.class);
        // The inventory's 24-slot grid, found as the scroll pane holding exactly that many
        // buttons.
        final Array<ItemButtonItems> slots = itemButtons(menu, 24);
        Field trash = InventoryTable.class.getDeclaredField("trashButton");
        trash.setAccessible(true);
        // trashButton is private to InventoryTable and is read by reflection.
        final Actor trashButton = (Actor) trash.get(find(menu, InventoryTable.class));
        // The pane's size before any drag or click; it must hold throughout.
        final float width = pane.getWidth(), height = pane.getHeight();
        // Each drag crosses the panel between the slots, then drops on a slot, outside any slot or
        // on the trash.
        drag(slots.get(0), onGl(() -> middle(slots.get(1))));
        // Slot 0 must be empty and slot 1 must hold all 5. The -1 makes the assert fail when slot
        // 0 still holds something.
        assertEquals(5, onGl(() -> slots.get(0).getItem() == null ? slots.get(1).getCount() : -1).intValue());
        // Dropped at stage point (10, 10), on no slot, the stack stays in slot 1.
        drag(slots.get(1), new Vector2(10, 10));
        assertEquals(5, onGl(() -> world().getItemsInventory().getItem(1).getCount()).intValue());
        // Dropped on the trash, the stack leaves every slot, so no stone ore is left.
        drag(slots.get(1), onGl(() -> middle(trashButton)));
        assertEquals(0, onGl(() -> world().getItemsInventory().countItem(Items.materialOreStone)).intValue());
        for (int tab = 0; tab < 4; tab++) {
            // A tab is selected by clicking the parent of its image.
            click(pane.getTabImages().get(tab).getParent());
            for (int i = 0; i < 6; i++) {
                final int next = i;
                // The shown buttons are read again before each click, because a click may change
                // them. next % size starts again from the first button when a tab shows fewer than
                // six.
                click(onGl(() -> {
                    Array<Button> buttons = buttons(pane);
                    return buttons.get(next % buttons.size);
                }));
            }
            onGl(() -> {
                assertEquals(width, pane.getWidth(), 0f);
                assertEquals(height, pane.getHeight(), 0f);
                // Every tab button lies inside the window, and the window inside the 1280x720 stage.
                Rectangle window = bounds(pane.getParent());
                for (Image image : pane.getTabImages()) {
                    assertTrue(window.contains(bounds(image.getParent())));
                }
                assertTrue(new Rectangle(0, 0, 1280, 720).contains(window));
                // The stage keeps the 1280 width of the launcher's window.
                assertEquals(1280, menu.getStage().getWidth(), 0f);
            });
        }
        onGl(() -> {
            // Admin mode goes off and the HUD comes back, for the tests after this one.
            GdxGame.adminMode = false;
            screen.setMenu(MenuLevel.class);
        });
    }

    @Test
    public void pauseMenuMusicButtonTogglesMusic() throws Exception {
        final Menu<?> menu = open(MenuPaused.class);
        // musicButton is private to MenuPaused and is read by reflection.
        Field field = MenuPaused.class.getDeclaredField("musicButton");
        field.setAccessible(true);
        final Actor musicButton = (Actor) field.get(menu);
        final boolean music = onGl(() -> GdxGame.getInstance().isMusicEnabled());
        // Two clicks flip the music setting and flip it back. finally returns to the HUD even if
        // an assert fails.
        try {
            click(musicButton);
            assertEquals(!music, onGl(() -> GdxGame.getInstance().isMusicEnabled()));
            click(musicButton);
            assertEquals(music, onGl(() -> GdxGame.getInstance().isMusicEnabled()));
        } finally {
            onGl(() -> screen.setMenu(MenuLevel.class));
        }
    }

    @Test
    public void itemBarEmptiesAndDeselectsASlotThatRanOut() {
        onGl(() -> {
            HumanoidInventory inventory = world().getItemsInventory();
            // The last bar slot; its previous item, its count and the current selection are kept
            // so they can be put back.
            int slot = inventory.getBarItems().length - 1;
            ItemContainer kept = inventory.getBarItem(slot);
            Item keptItem = kept.getItem();
            int keptCount = kept.getCount(), keptCurrent = inventory.getCurrentItem();
            inventory.setBarItem(slot, Items.toolPickaxeWood, 1);
            inventory.setCurrentItem(slot);
            // A new bar over the same inventory, whose createItemButton makes ItemButtonItems
            // buttons.
            ItemBar bar = new ItemBar(inventory, 0, null) {
                @Override
                public ItemButton createItemButton(ImageButton.ImageButtonStyle style, int id) {
                    return new ItemButtonItems(style, id);
                }
            };
            // The bar's child at the slot's index; it must be checked because that slot is
            // selected.
            ItemButton button = (ItemButton) bar.getChildren().get(slot);
            assertTrue(button.isChecked());
            // The stack is used up.
            inventory.getBarItem(slot).sub(1);
            bar.update();
            // The results are read before the inventory is restored and asserted only after, so a
            // failing assert still leaves the inventory as it was.
            Item shown = button.getItem();
            int count = button.getCount();
            boolean checked = button.isChecked();
            Item active = world().getPlayer().getActiveItem();
            inventory.setBarItem(slot, keptItem, keptCount);
            inventory.setCurrentItem(keptCurrent);
            assertNull(shown);
            assertEquals(0, count);
            assertFalse(checked);
            assertNull(active);
        });
    }

    @Test
    public void chestKeepsMovedItemsAcrossUnloadAndShowsMergeOverflow() throws Exception {
        final Level level = at(LevelType.Overworld);
        // The chest goes two tiles right of the player, on a chunk that at has waited for.
        final int[] chest = onGl(() -> {
            Player player = world().getPlayer();
            int[] tile = { player.getTileX() + 2, player.getTileY() };
            level.setObject(Tiles.chestObject, tile[0], tile[1], false);
            return tile;
        });
        // Come back to a freshly loaded chunk, as after any earlier visit.
        goAwayAndBack(level, chest);
        // Notices are cleared, so no notification window lies over the container menu during the
        // drag.
        dismissNotices();
        final ContainerData data = onGl(() -> {
            Player player = world().getPlayer();
            player.setActiveItem(null);
            Tiles.chestObject.interact(new InteractEvent(player, 2f, chest[0], chest[1]), level, player, chest[0], chest[1]);
            return level.<ContainerData>getTileData(chest[0], chest[1]);
        });
        final Menu<?> menu = screen.getMenu(MenuContainer.class);
        // The menu must be shown and done sliding in before its buttons are dragged.
        until(() -> shown(MenuContainer.class) && !menu.hasActions());
        final Array<ItemButtonItems> buttons = onGl(() -> {
            data.getInventory().setItem(0, Items.materialOreStone, 9);
            data.getInventory().setItem(1, Items.materialOreStone, 10);
            // The chest is filled after its menu opens. Its 9 slots are found in the same frame as
            // the scroll pane with exactly 9 buttons.
            return itemButtons(menu, 9);
        });
        final float width = find(menu, TabbedPane.class).getWidth();
        // 9 dropped on 10 fill the stack of 16; 3 go back to the emptied first slot.
        drag(buttons.get(0), onGl(() -> middle(buttons.get(1))));
        // The pane width must not change with the drop, and the first slot's shown count is read
        // before the menu is left.
        int shownOverflow = onGl(() -> {
            assertEquals(width, find(menu, TabbedPane.class).getWidth(), 0f);
            screen.setMenu(MenuLevel.class);
            return buttons.get(0).getCount();
        });
        assertEquals(3, shownOverflow);
        // Unloading and reloading the chunk again shows that the moved stacks were saved: 3 in
        // slot 0 and 16 in slot 1.
        goAwayAndBack(level, chest);
        ItemContainer[] items = onGl(() -> level.<ContainerData>getTileData(chest[0], chest[1]).getItems());
        assertEquals(3, items[0].getCount());
        assertEquals(16, items[1].getCount());
    }

    @Test
    public void levelChangesNeverKillThePlayer() {
        final int overworld = at(LevelType.Overworld).getId();
        for (int i = 0; i < 4; i++) {
            // Alternates between level id 0 and the overworld: 0, overworld, 0, overworld.
            final int target = i % 2 == 0 ? 0 : overworld;
            onGl(() -> {
                WarpTileData warp = new WarpTileData();
                warp.setTargetLevelId(target);
                world().switchLevel(warp);
            });
            // Keeps the player a second in the new level before its chunks load.
            until(() -> {
                Level level = world().getCurrentLevel();
                if (level.getId() != target) return false;
                for (int t = 0; t < 10; t++) {
                    level.tick(0.1f);
                }
                return true;
            });
            // Then the HUD must be back and the player's own chunk loaded before the next warp.
            until(() -> {
                Player player = world().getPlayer();
                return shown(MenuLevel.class) && world().getCurrentLevel().getChunkFromTile(player.getTileX(), player.getTileY()) != null;
            });
            DesktopHarness.frames(2);
        }
        // No warp may have removed the player.
        assertFalse(onGl(() -> world().getPlayer().shouldRemove()));
    }

    @Test
    public void unpausingResumesThePausedMusic() throws Exception {
        // currentMusic is private to GameWorld and is swapped by reflection.
        final Field music = GameWorld.class.getDeclaredField("currentMusic");
        music.setAccessible(true);
        // A track that records its calls stands in for the level's looping music.
        final StringBuilder calls = new StringBuilder();
        // A proxy that records method names; calls returning long get 0, and the rest get null.
        final Sound track = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
            calls.append(method.getName()).append(' ');
            return method.getReturnType() == long.class ? 0L : null;
        });
        // The real track is swapped out only for the pause and resume, and put back within the
        // same frame.
        onGl(() -> {
            Object playing = music.get(world());
            music.set(world(), track);
            world().setPaused(true);
            world().setPaused(false);
            music.set(world(), playing);
            return null;
        });
        // One pause, then one resume, in that order and nothing else.
        assertEquals("pause resume ", calls.toString());
    }

    @Test
    public void resizingTheWindowKeepsOnlyTheWorldBuffersOfTheNewSize() {
        // FrameBuffer's managed status sums up the frame buffers libGDX keeps; it must read the
        // same after the size changes.
        final String before = onGl(() -> FrameBuffer.getManagedStatus());
        // First 960x540, then back to 1280x720 (width * 9 / 16), each time waiting until the world
        // renderer has taken the new width.
        for (final int width : new int[] {960, 1280}) {
            onGl(() -> Gdx.graphics.setWindowedMode(width, width * 9 / 16));
            until(() -> world().getWorldRenderer().getWidth() == width);
        }
        assertEquals(before, onGl(() -> FrameBuffer.getManagedStatus()));
    }

    @Test
    public void reusedWizardOrbIsKeptAndShown() {
        onGl(() -> {
            Level level = world().getCurrentLevel();
            Player player = world().getPlayer();
            // A pool of the test's own, so it can see whether the orb is freed back to it.
            Pool<OrbAttackObject> pool = new Pool<OrbAttackObject>() {
                @Override
                protected OrbAttackObject newObject() {
                    return new OrbAttackObject(this);
                }
            };
            OrbAttackObject orb = pool.obtain();
            level.spawn(orb, player.getX() + 3, player.getY());
            // After its attack finishes, 0.7 s of ticks must take the orb out of the level and
            // free it to the pool, which then hands out the same object.
            orb.finishAttack();
            for (int t = 0; t < 7; t++) {
                level.tick(0.1f);
            }
            assertFalse(level.getGameObjects().contains(orb, true));
            assertSame(orb, pool.obtain());
            // Spawned again and ticked once, the reused orb must be in the level and fully opaque.
            level.spawn(orb, player.getX() + 3, player.getY());
            level.tick(0.1f);
            assertTrue(level.getGameObjects().contains(orb, true));
            assertEquals(1f, orb.getSprite().getColor().a, 0f);
        });
    }

    @Test
    public void aDeselectedBarSlotIsNeitherUsedNorSaved() {
        onGl(() -> {
            HumanoidInventory inventory = world().getItemsInventory();
            ItemContainer slot = inventory.getBarItem(0);
            Item item = slot.getItem();
            int count = slot.getCount();
            inventory.setBarItem(0, Items.toolPickaxeWood, 2);
            inventory.setCurrentItem(0);
            // -1 deselects the bar. With nothing selected, consuming uses nothing and the pickaxes
            // stay at 2.
            inventory.setCurrentItem(-1);
            assertFalse(inventory.consumeActiveItem());
            assertEquals(2, slot.getCount());
            assertEquals(-1, inventory.getCurrentItem());
            // The slot's earlier contents are put back.
            inventory.setBarItem(0, item, count);
        });
    }

    @Test
    public void eachTileItemPlacesItsOwnTile() {
        onGl(() -> {
            Array<Tile> placed = new Array<>();
            // Compared by identity: no two tile items may place the same Tile.
            for (TileItem item : Items.getTileItems()) {
                assertFalse(item.getName(), placed.contains(item.getPlaceTile(), true));
                placed.add(item.getPlaceTile());
            }
        });
    }

    @Test
    public void removingMoreThanIsHeldTakesNothing() {
        onGl(() -> {
            HumanoidInventory inventory = world().getItemsInventory();
            int held = inventory.countItem(Items.materialOreStone);
            inventory.addItem(Items.materialOreStone, 3);
            // Asking for 4 more than is held fails and leaves all held + 3 in place.
            assertFalse(inventory.removeItem(Items.materialOreStone, held + 4));
            assertEquals(held + 3, inventory.countItem(Items.materialOreStone));
            // The 3 that were added are taken out again.
            assertTrue(inventory.removeItem(Items.materialOreStone, 3));
        });
    }

    @Test
    public void aZombieShootsWithoutThePlayersAmmunition() {
        final Level level = at(LevelType.Overworld);
        onGl(() -> {
            Player player = world().getPlayer();
            HumanoidInventory inventory = world().getItemsInventory();
            inventory.addItem(Items.materialArrow, 1);
            int arrows = inventory.countItem(Items.materialArrow);
            Zombie shooter = new Zombie(0), target = new Zombie(0);
            // Shooter and target stand 20 and 22 tiles right of the player.
            level.spawn(shooter, player.getX() + 20, player.getY());
            level.spawn(target, player.getX() + 22, player.getY());
            shooter.setActiveItem(Items.toolBowWood);
            shooter.setCurrentTarget(target);
            InteractEvent event = new InteractEvent(shooter, 5f, target.getTileX(), target.getTileY());
            event.setInteractable(target);
            Items.toolBowWood.interact(event, level, shooter, target.getX(), target.getY());
            // The player's arrow count must not change, though the shooter used a bow.
            assertEquals(arrows, inventory.countItem(Items.materialArrow));
            inventory.removeItem(Items.materialArrow, 1);
            // Clean-up removes the extra arrow, both zombies and every projectile in the level.
            for (GameObject object : level.getGameObjects()) {
                if (object == shooter || object == target || object instanceof Projectile) {
                    object.remove();
                }
            }
        });
    }

    @Test
    public void anInteractionAfterOneThatFinishedBegins() {
        onGl(() -> {
            // A zombie that counts how often an interaction begins.
            class Interacting extends Zombie {
                int begun;

                Interacting() {
                    super(0);
                }

                @Override
                public void onBeginInteract(InteractEvent event) {
                    super.onBeginInteract(event);
                    begun++;
                }

                /**
                 * Starts a new event for the interactable, with a walk target at the zombie's own
                 * centre, and runs the given number of interaction steps of 1 s.
                 */
                void interactFor(Interactable interactable, int ticks) {
                    InteractEvent event = new InteractEvent(this, 1f, 0, 0);
                    event.setInteractable(interactable);
                    event.setWalkTarget(new WalkTarget(new Vector2(getCenterX(), getCenterY()), 1f));
                    setCurrentInteractEvent(event);
                    for (int t = 0; t < ticks; t++) {
                        doInteract(1f);
                    }
                }
            }
            // Each interaction finishes the event.
            Interactable finishing = new Interactable() {
                public float getInteractableWidth() {
                    return 1;
                }

                public float getInteractableHeight() {
                    return 1;
                }

                public boolean canInteract(Level level, Creature interactor, float x, float y) {
                    return true;
                }

                public void interact(InteractEvent event, Level level, Creature interactor, float x, float y) {
                    event.finish();
                }

                public void cancelInteract(InteractEvent event, Level level, Creature interactor, float x, float y) {
                }
            };
            Interacting zombie = new Interacting();
            // Three steps of one event begin it once, after which the event is finished; a second
            // event must begin again.
            zombie.interactFor(finishing, 3);
            assertEquals(1, zombie.begun);
            zombie.interactFor(finishing, 1);
            assertEquals(2, zombie.begun);
        });
    }

    @Test
    public void aLoweredTopSpeedHoldsBothWays() {
        final Level level = at(LevelType.Overworld);
        onGl(() -> {
            Player player = world().getPlayer();
            Zombie zombie = new Zombie(0);
            level.spawn(zombie, player.getX() + 20, player.getY() + 20);
            // Top speed 1 against a velocity of -5 on each axis: without the cap, the loss would
            // leave -3, far below the -0.6 bound.
            zombie.setMaxLinearSpeed(1f);
            zombie.setVelocity(-5f, -5f);
            // The zombie is removed right after its one tick, before the assert can fail.
            zombie.tick(0.1f);
            zombie.remove();
            // After the tick's 40% loss.
            assertTrue(zombie.getVelocity().toString(), zombie.getVelocity().x >= -0.6f && zombie.getVelocity().y >= -0.6f);
        });
    }

    @Test
    public void aNarrowActiveItemIsSizedByItsPixels() {
        onGl(() -> {
            final TextureRegion orb = GdxGame.getInstance().getAssets().getAsset("orb");
            // A test item with id 999 whose region is the orb texture and which has no icon.
            Item item = new Item(999, "8 pixel test item") {
                @Override
                public Drawable getIcon() {
                    return null;
                }

                @Override
                public TextureRegion getRegion() {
                    return orb;
                }
            };
            // Id 999 is taken out of Items.ITEMS again, so the test item does not stay in the
            // game's item list.
            Items.ITEMS.remove(999);
            Zombie zombie = new Zombie(0);
            zombie.setActiveItem(item);
            // The sprite is sized from the region's pixels: half a unit each way.
            assertEquals(0.5f, zombie.getActiveItemSprite().getWidth(), 0f);
            assertEquals(0.5f, zombie.getActiveItemSprite().getHeight(), 0f);
        });
    }

    @Test
    public void aZombieHitTwiceGivesUpAFarTarget() {
        onGl(() -> {
            Player player = world().getPlayer();
            Zombie zombie = new Zombie(0);
            // 20 tiles right of the player, far from its target.
            zombie.setPosition(player.getPosition().x + 20, player.getPosition().y);
            zombie.setCurrentTarget(player);
            // As each hit does.
            zombie.getStateMachine().changeState(CreatureState.ATTACK_STATE);
            zombie.getStateMachine().changeState(CreatureState.ATTACK_STATE);
            // One update after the second attack state must put the zombie back in its default
            // state.
            zombie.getStateMachine().update();
            assertSame(CreatureState.DEFAULT_STATE, zombie.getStateMachine().getCurrentState());
        });
    }

    @Test
    public void aPathWalkerWhoseTargetIsClearedStops() {
        onGl(() -> {
            Zombie zombie = new Zombie(0);
            // A target on the last path's tile finds no new path.
            zombie.setWalkTarget(new WalkTarget(new Vector2(0.5f, 0.5f), 1f));
            zombie.getMovementMachine().changeState(Creature.CreatureMovementState.AStarState);
            // The target is cleared while the zombie is in AStarState; the next update must leave
            // the walker idle.
            zombie.setWalkTarget(null);
            zombie.getMovementMachine().update();
            assertSame(Creature.CreatureMovementState.IdleState, zombie.getMovementMachine().getCurrentState());
        });
    }

    @Test
    public void twoObjectivesCompletedAtOnceBothComplete() {
        onGl(() -> {
            ObjectiveManager manager = world().getObjectiveManager();
            Object progressId = new Object();
            // Both objectives listen for the same progress id and need one unit, and chained leads
            // on to objective 902.
            Objective chained = new Objective(900, Items.materialOreStone, "a", "a", "a", progressId, 1);
            Objective other = new Objective(901, Items.materialOreStone, "b", "b", "b", progressId, 1);
            chained.chainTo(new Objective(902, Items.materialOreStone, "c", "c", "c", new Object(), 1));
            manager.addObjective(chained);
            manager.addObjective(other);
            // One unit of progress must complete both, the chained one included.
            manager.publishProgress(progressId, 1);
            assertTrue(manager.hasCompletedObjective(chained));
            assertTrue(manager.hasCompletedObjective(other));
        });
    }

    @Test
    public void sacksBreakWithAPickaxeAfterTheShip() {
        final Level level = at(LevelType.Overworld);
        assertTrue(onGl(() -> {
            Player player = world().getPlayer();
            int x = player.getTileX() + 1, y = player.getTileY();
            // A sack one tile right of the player, on a chunk that at has waited for.
            level.setObject(Tiles.sackObject, x, y, false);
            player.setActiveItem(Items.toolPickaxeWood);
            boolean breaks = Tiles.sackObject.canInteract(level, player, x, y);
            // The active item and the tile are cleared before returning, so the assert runs with
            // the level as it was.
            player.setActiveItem(null);
            level.setObject(null, x, y, false);
            return breaks;
        }));
    }

    private static GameWorld world() {
        return screen.getGameWorld();
    }

    /**
     * The current level if it is of this type, else a newly generated one warped to, once the
     * chunks under the player and two tiles to its right are loaded.
     */
    private static Level at(final LevelType type) {
        // Warps only when the player is on another level type.
        if (onGl(() -> world().getCurrentLevel().getLevelType()) != type) {
            onGl(() -> world().switchLevel(new WarpTileData(type.getTypeId())));
        }
        // Waits for the HUD and for the chunks under the player and two tiles to its right, where
        // tests place objects.
        until(() -> {
            Level level = world().getCurrentLevel();
            Player player = world().getPlayer();
            return level.getLevelType() == type && shown(MenuLevel.class) && level.getChunkFromTile(player.getTileX(), player.getTileY()) != null
                    && level.getChunkFromTile(player.getTileX() + 2, player.getTileY()) != null;
        });
        return onGl(() -> world().getCurrentLevel());
    }

    private static void goAwayAndBack(final Level level, final int[] tile) {
        // Moves the player 96 tiles away, three 32-tile chunks, to the right unless the tile is at
        // x 128 or beyond. For example, a chest at x 130 sends the player to x 34.
        onGl(() -> level.spawn(world().getPlayer(), tile[0] < 128 ? tile[0] + 96 : tile[0] - 96, tile[1]));
        // Waits until the tile's chunk is unloaded, then brings the player back two tiles left of
        // the tile and waits for the reload.
        until(() -> level.getChunkFromTile(tile[0], tile[1]) == null);
        onGl(() -> level.spawn(world().getPlayer(), tile[0] - 2, tile[1]));
        until(() -> level.getChunkFromTile(tile[0], tile[1]) != null);
    }

    /**
     * Shows the menu, once any objective notification is dismissed, and waits until it has slid in.
     */
    private static Menu<?> open(final Class<? extends Menu<PlayScreen>> menuClass) {
        dismissNotices();
        final Menu<?> menu = onGl(() -> screen.setMenu(menuClass));
        until(() -> shown(menuClass) && !menu.hasActions());
        return menu;
    }

    private static void dismissNotices() {
        while (true) {
            // Searches the whole stage for a notification window; the loop ends when none is left.
            final ObjectiveNotificationWindow notice = onGl(() -> find(screen.getStage().getRoot(), ObjectiveNotificationWindow.class));
            if (notice == null) {
                return;
            }
            // Its button fades in after a second; the window fades out in half a second, or shows
            // the next notice.
            DesktopHarness.frames(80);
            click(find(notice, TextButton.class));
            DesktopHarness.frames(40);
        }
    }

    /**
     * A mouse drag from the middle of an actor, across the panel above it, to a point of the stage.
     */
    private static void drag(final Actor from, final Vector2 to) throws InterruptedException {
        final Stage stage = from.getStage();
        // Both ends are turned into screen coordinates, where y grows downward.
        final Vector2 start = onGl(() -> stage.stageToScreenCoordinates(middle(from))), end = onGl(() -> stage.stageToScreenCoordinates(to.cpy()));
        onGl(() -> stage.touchDown((int) start.x, (int) start.y, 0, Input.Buttons.LEFT));
        // A short pause between the press and the first move.
        Thread.sleep(10);
        // Moves 20 right and 30 up, then 40 up at the half-way x, then to the end point; screen y
        // falls as the pointer goes up.
        onGl(() -> stage.touchDragged((int) start.x + 20, (int) start.y - 30, 0));
        onGl(() -> stage.touchDragged((int) (start.x + end.x) / 2, (int) start.y - 40, 0));
        onGl(() -> stage.touchDragged((int) end.x, (int) end.y, 0));
        onGl(() -> stage.touchUp((int) end.x, (int) end.y, 0, Input.Buttons.LEFT));
    }

    private static Rectangle bounds(Actor actor) {
        // The actor's bottom-left corner in stage coordinates, with its size.
        Vector2 corner = actor.localToStageCoordinates(new Vector2());
        return new Rectangle(corner.x, corner.y, actor.getWidth(), actor.getHeight());
    }

    /**
     * The buttons shown in the pane's current tab.
     */
    private static Array<Button> buttons(TabbedPane pane) {
        Array<Button> shown = new Array<>();
        for (Button button : all(pane, Button.class, new Array<Button>())) {
            // Hidden buttons are left out, and so are tab buttons, whose grandparent is the pane
            // itself.
            if (button.isVisible() && !(button.getParent().getParent() instanceof TabbedPane)) {
                shown.add(button);
            }
        }
        return shown;
    }

    /**
     * Every actor of the type under the group, depth first.
     */
    private static <T> Array<T> all(Group group, Class<T> type, Array<T> found) {
        // Each child is added before its own children are searched.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
            if (actor instanceof Group) {
                all((Group) actor, type, found);
            }
        }
        return found;
    }

    private static <T> T find(Group group, Class<T> type) {
        Array<T> found = all(group, type, new Array<T>());
        // The first match in that order, or null.
        return found.isEmpty() ? null : found.first();
    }

    private static boolean shown(Class<?> menuClass) {
        Menu<?> menu = screen.getCurrentMenu();
        // Shown means current, laid out, on the stage and visible.
        return menuClass.isInstance(menu) && menu.hasFinishedLayout() && menu.hasParent() && menu.isVisible();
    }

    private static int creatures(Level level) {
        int count = 0;
        for (GameObject object : level.getGameObjects()) {
            // Every creature counts except the player.
            count += object instanceof Creature && !(object instanceof Player) ? 1 : 0;
        }
        return count;
    }

    private static Array<ItemButtonItems> itemButtons(Group group, int slots) {
        for (InventoryTable.InventoryScrollpane scroller : all(group, InventoryTable.InventoryScrollpane.class, new Array<InventoryTable.InventoryScrollpane>())) {
            // The first scroll pane with exactly that many slots, 24 for the inventory and 9 for a
            // chest; null if there is none.
            if (scroller.getItemButtons().size == slots) {
                return scroller.getItemButtons();
            }
        }
        return null;
    }
}
