/*
 * Checks that the shared harness brings the game past its splash screen to the main menu, and that
 * the main menu is still shown after ten more frames render.
 */
package com.fentania.survival.assets;

import com.fentania.survival.DesktopHarness;
import com.fentania.survival.GdxGame;
import com.fentania.survival.screen.MainScreen;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

public class AssetsTest {

    @Test
    public void splashLoadsEveryAssetAndTheMainMenuDraws() {
        final GdxGame game = DesktopHarness.game();
        DesktopHarness.frames(10);
        assertTrue(DesktopHarness.onGl(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.getScreen() instanceof MainScreen;
            }
        }));
    }
}
