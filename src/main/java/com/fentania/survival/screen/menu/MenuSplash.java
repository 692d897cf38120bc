/*
 * Shows the splash screen's background drawable stretched over the whole stage, fading it in when
 * the menu enters and out when it exits.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.SplashScreen;

public class MenuSplash extends Menu<SplashScreen> {

    private Image backgroundImage;

    @Override
    protected void createMenu() {
        // The drawable comes from the owning SplashScreen, so createMenu relies on the screen
        // already being set.
        backgroundImage = new Image(getScreen().getBackgroundDrawable());
        backgroundImage.setFillParent(true);
    }

    @Override
    protected void addActors() {
        addActor(backgroundImage);
        // Validating right after adding lays the full-screen image out before the fade-in starts.
        backgroundImage.validate();
    }

    @Override
    public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnter, postEnter, properties);
        actionFadeIn(backgroundImage, properties);
    }

    @Override
    public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
        super.exitActions(preExit, postExit, properties);
        actionFadeOut(backgroundImage, properties);
    }

}
