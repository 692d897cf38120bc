/*
 * Opens the main menu on the GL thread, waits until it is current, laid out and has no running
 * actions, then reads its private musicButton by reflection. The button must be on a stage and
 * visible, and two clicks must flip the game's music setting and then restore it.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fentania.survival.DesktopHarness;
import com.fentania.survival.GdxGame;
import com.fentania.survival.screen.MainScreen;

import org.junit.Test;

import java.lang.reflect.Field;

import static com.fentania.survival.DesktopHarness.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The title menu of the running game.
 */
public class MenuMainTest {

    @Test
    public void musicButtonIsShownAndTogglesMusic() throws Exception {
        final GdxGame game = DesktopHarness.game();
        final MainScreen screen = (MainScreen) game.getScreen();
        final Menu<MainScreen> menu = onGl(() -> screen.setMenu(MenuMain.class));
        // Clicking before the menu's actions finish could hit the button away from where it ends
        // up.
        DesktopHarness.until(() -> screen.getCurrentMenu() == menu && menu.hasFinishedLayout() && !menu.hasActions());
        Field field = MenuMain.class.getDeclaredField("musicButton");
        field.setAccessible(true);
        final Actor musicButton = (Actor) field.get(menu);
        assertTrue(onGl(() -> musicButton.getStage() != null && musicButton.isVisible()));
        // The starting value is read, not assumed, so the test holds whichever music setting is in
        // effect.
        final boolean music = onGl(() -> game.isMusicEnabled());
        DesktopHarness.click(musicButton);
        assertEquals(!music, onGl(() -> game.isMusicEnabled()));
        DesktopHarness.click(musicButton);
        assertEquals(music, onGl(() -> game.isMusicEnabled()));
    }
}
