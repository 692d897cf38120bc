/*
 * Loading screen. show loads a tiled water texture and opens the splash menu. render then polls
 * assets.load once per frame until it returns true, and switches to the main screen with a
 * one-second exit. Hiding the screen disposes it.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.screen.menu.MenuSplash;

public class SplashScreen extends BaseScreen {

    private Assets assets;

    private float loadTime;

    private Texture background;

    private Drawable backgroundDrawable;

    private boolean isLoaded;

    public SplashScreen() {
        loadTime = 0f;
        isLoaded = false;
    }

    @Override
    public void show() {
        super.show();

        if(background == null) {
            // The texture is created only while background is null, so it is reused on a later
            // show.
            background = new Texture("data/texture/guiPack/input/water.png");
        }

        // The drawable is rebuilt on each show and exposed through getBackgroundDrawable.
        backgroundDrawable = new TiledDrawable(new TextureRegion(background));

        assets = GdxGame.getInstance().getAssets();

        // Resetting here makes a repeated show restart the loading timer and check.
        loadTime = 0f;
        isLoaded = false;

        setMenu(MenuSplash.class);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // isLoaded stops a second switchScreen on the frames that still render while the splash
        // menu's exit runs.
        if(!isLoaded && assets.load()) {
            MenuTransitionProperties properties = new MenuTransitionProperties();
            // The splash menu takes one second to exit instead of the default fade time.
            properties.exitDuration = 1f;
            switchScreen(ScreenType.MainScreen, properties);
            isLoaded = true;

        } else if(!isLoaded) {
            // Logs the loader state and elapsed time on every frame until loading finishes.
            System.out.printf("loading... %s (%s)\n", assets.toString(), loadTime);
            loadTime += delta;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Hiding frees both the stage and the background texture.
        dispose();
    }

    @Override
    public void dispose() {
        super.dispose();
        background.dispose();
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }
}
