/*
 * Title screen with a tiled water background, a large island image and the main menu. Each menu
 * change moves the island's target right by a tenth of the stage width. The island then eases
 * there from its current spot over a time derived from the transition's exitDuration. render
 * computes the easing factor alpha, and an action that repeats forever applies the interpolated
 * position every frame.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.screen.menu.Menu;
import com.fentania.survival.screen.menu.MenuMain;

public class MainScreen extends BaseScreen {

    private Image backgroundImage, islandImage;

    private float transitionTime, transitionDuration;
    private float alpha;
    private float islandX, islandY;
    private float startX, startY;

    public MainScreen() {
        Assets assets = GdxGame.getInstance().getAssets();

        Drawable repeatDrawable = new TiledDrawable(assets.getSkin().getRegion("water"));

        backgroundImage = new Image(repeatDrawable);
        backgroundImage.setFillParent(true);

        islandImage = new Image(assets.getDrawable("island"));
        islandImage.setScaling(Scaling.fit);
        // The island is sized to 1.5 times the stage size only here, and resize does not change
        // it.
        islandImage.setSize(getStage().getWidth() * 1.5f, getStage().getHeight() * 1.5f);
        // The action repeats forever, so the island's position is reapplied from alpha every frame.
        islandImage.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.run(new Runnable() {
            @Override
            public void run() {
                islandImage.setPosition(
                        Interpolation.linear.apply(startX, islandX, alpha),
                        Interpolation.linear.apply(startY, islandY, alpha));
            }
        })));

        // Indices 0 and 1 keep the background and the island below the menus added later.
        mActors.addActorAt(0, backgroundImage);
        mActors.addActorAt(1, islandImage);
        // This call goes through the override below and shifts islandX, but resize recomputes
        // islandX and startX from scratch.
        setMenu(MenuMain.class);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The progress ratio passes through fade and is clamped to 0..1. For example, with an
        // exitDuration of 0.5 the duration is 1.0, and at 0.5 s the ratio 0.5 gives an alpha of
        // 0.5.
        alpha = MathUtils.clamp(Interpolation.fade.apply(0, 1f, (transitionTime / transitionDuration)), 0f, 1f);

        // Time advances after alpha is computed, so the first frame after a switch uses alpha 0.
        transitionTime += delta;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        backgroundImage.setBounds(0, 0, getStage().getWidth(), getStage().getHeight());

        // The target places the island relative to the stage centre by fractions of its own size.
        islandX = (getStage().getWidth() / 2) - islandImage.getWidth() / 1.1f;
        islandY = (getStage().getHeight() / 2) - islandImage.getHeight() / 1.5f;
        // Start equals target, so the island stays still until the next setMenu.
        startX = islandX;
        startY = islandY;

        islandImage.setPosition(islandX, islandY);
    }

    public void playWorld(String name) {
        // switchScreen returns the new PlayScreen at once, so loading starts before that screen is
        // shown.
        PlayScreen screen = switchScreen(ScreenType.PlayScreen);
        screen.loadWorld(name);
    }

    @Override
    public <T extends BaseScreen> Menu<T> setMenu(Class<? extends Menu<T>> menuClass, BaseScreen.MenuTransitionProperties properties) {
        // The shift adds up over successive switches until resize resets it; at width 800 each
        // switch adds 80.
        islandX += getStage().getWidth() / 10f;
        transitionTime = 0f;
        transitionDuration = properties.exitDuration + properties.exitDuration;
        // Easing starts from the island's current position, so a change during a move continues
        // without a jump.
        startX = islandImage.getX();
        startY = islandImage.getY();
        alpha = 0f;
        return super.setMenu(menuClass, properties);
    }
}
