/*
 * Gameplay screen. A WorldRenderer sits at the bottom of mActors, touches are unprojected through
 * its camera into world coordinates and sent to the GameWorld, and the world ticks each frame
 * after the stage draws. Worlds load as an async task, and onWorldLoaded swaps the new world in,
 * stops the old world's music and forces the level or loading menu. Some menus trigger an ad
 * attempt, and pause and resume check GdxGame.didJustShowAd to tell an ad interruption from a real
 * pause.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.WorldRenderer;
import com.fentania.survival.screen.menu.Menu;
import com.fentania.survival.screen.menu.MenuContainer;
import com.fentania.survival.screen.menu.MenuCrafting;
import com.fentania.survival.screen.menu.MenuDeath;
import com.fentania.survival.screen.menu.MenuInventory;
import com.fentania.survival.screen.menu.MenuLevel;
import com.fentania.survival.screen.menu.MenuLoadingLevel;
import com.fentania.survival.screen.menu.MenuObjectives;
import com.fentania.survival.screen.menu.MenuPaused;
import com.fentania.survival.screen.ui.LevelUI;
import com.fentania.survival.screen.ui.ObjectiveNotifier;
import com.fentania.survival.screen.ui.TouchListener;
import com.fentania.survival.util.AsyncCallback;

public class PlayScreen extends BaseScreen implements TouchListener {

    private boolean isLoadingLevel;
    /**
     * A scratch vector reused by all four touch handlers, so each handler overwrites the previous
     * result.
     */
    private Vector3 projectCoords;

    private WorldRenderer worldRenderer;

    private LevelUI levelUI;

    private GameWorld gameWorld;

    private ObjectiveNotifier objectiveNotifier;

    public PlayScreen() {
        isLoadingLevel = false;
        projectCoords = new Vector3();

        worldRenderer = new WorldRenderer(this);

        levelUI = new LevelUI(worldRenderer);

        levelUI.setFillParent(true);

        // Index 0 keeps the world drawn under the menus.
        mActors.addActorAt(0, worldRenderer);
        objectiveNotifier = new ObjectiveNotifier(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // gameWorld is null until a load completes. It ticks after the draw, so each frame shows
        // the state from the previous tick.
        if (gameWorld != null) {
            gameWorld.tick(delta);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        // unproject converts screen coordinates in place into world coordinates of the renderer's
        // camera.
        worldRenderer.getCamera().unproject(projectCoords.set(x, y, 0));
        if (gameWorld != null)
            gameWorld.touchDown(projectCoords.x, projectCoords.y);
    }

    @Override
    public void touchUp(float x, float y) {
        worldRenderer.getCamera().unproject(projectCoords.set(x, y, 0));
        if (gameWorld != null)
            gameWorld.touchUp(projectCoords.x, projectCoords.y);
    }

    @Override
    public void touchDrag(float x, float y) {
        worldRenderer.getCamera().unproject(projectCoords.set(x, y, 0));
        if (gameWorld != null)
            gameWorld.touchDrag(projectCoords.x, projectCoords.y);
    }

    @Override
    public void touchHold(float x, float y) {
        worldRenderer.getCamera().unproject(projectCoords.set(x, y, 0));
        if (gameWorld != null)
            gameWorld.touchHold(projectCoords.x, projectCoords.y);
    }

    public void onPlayerDeath() {
        // Not forced, so a current menu that refuses switching keeps the death menu out.
        setMenu(MenuDeath.class);
    }

    public void loadWorld(final String name) {
        // loadGameWorld runs as an AsyncTask, and its result reaches onWorldLoaded through the
        // callback.
        GdxGame.getInstance().postAsync(new AsyncTask<GameWorld>() {

            @Override
            public GameWorld call() throws Exception {
                return GdxGame.getInstance().getWorldFactory().loadGameWorld(name);
            }
        }, new AsyncCallback<GameWorld>() {

            @Override
            public void onPostExecute(GameWorld result) {
                onWorldLoaded(result);
            }
        });
    }

    public void onWorldLoaded(GameWorld world) {
        // The previous world's music is stopped before the reference to that world is replaced.
        if (gameWorld != null && gameWorld.getCurrentMusic() != null)
            gameWorld.getCurrentMusic().stop();
        gameWorld = world;
        // init runs before the menu is chosen, so the isLoadingLevel check below sees any change
        // that init makes.
        gameWorld.init(this);
        gameWorld.getObjectiveManager().notifyObjectives(objectiveNotifier);
        worldRenderer.setGameWorld(world);

        MenuTransitionProperties properties = new MenuTransitionProperties();
        // forceSet makes the level menu, or the loading menu while init's level loads, replace the
        // current menu even if that menu refuses to switch.
        properties.forceSet = true;
        // Uses the flag that setLoadingLevel keeps.
        this.setMenu(isLoadingLevel ? MenuLoadingLevel.class : MenuLevel.class, properties);
    }

    public void setLoadingLevel(boolean loadingLevel) {
        // The flag is stored first so that a later onWorldLoaded picks the matching menu.
        isLoadingLevel = loadingLevel;
        // Loading shows the loading menu, and leaving it returns to the level menu, neither forced.
        setMenu(loadingLevel ? MenuLoadingLevel.class : MenuLevel.class);
    }

    @Override
    public <T extends BaseScreen> Menu<T> setMenu(Class<? extends Menu<T>> menuClass, MenuTransitionProperties properties) {
        // An ad is attempted for these four menus before the switch, even if the switch is then
        // refused.
        if (menuClass.equals(MenuCrafting.class) || menuClass.equals(MenuContainer.class)
                || menuClass.equals(MenuInventory.class) || menuClass.equals(MenuObjectives.class)) {
            GdxGame.getInstance().tryShowAd(this.getGameWorld());
        }
        return super.setMenu(menuClass, properties);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The renderer and the level UI are kept at the full window size.
        worldRenderer.setBounds(0, 0, width, height);
        levelUI.setBounds(0, 0, width, height);
    }

    @Override
    public void hide() {
        super.hide();
        // Music stops whenever the screen is hidden.
        if (gameWorld != null && gameWorld.getCurrentMusic() != null)
            gameWorld.getCurrentMusic().stop();
    }

    @Override
    public void pause() {
        super.pause();
        // When the flag is set, pausing does not open the pause menu.
        if (!GdxGame.didJustShowAd)
            setMenu(MenuPaused.class);
    }

    @Override
    public void resume() {
        super.resume();
        // After an ad the world is unpaused and the flag is cleared. Otherwise the pause menu
        // stays up.
        if (GdxGame.didJustShowAd) {
            getGameWorld().setPaused(false);
            GdxGame.didJustShowAd = false;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The world is saved when the screen is disposed, with a null argument.
        if (gameWorld != null)
            gameWorld.saveWorld(null);
    }

    public LevelUI getLevelUI() {
        return levelUI;
    }

    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public WorldRenderer getWorldRenderer() {
        return worldRenderer;
    }

    public ObjectiveNotifier getObjectiveNotifier() {
        return objectiveNotifier;
    }
}
