/*
 * Base for the game's libGDX screens. It builds a Stage over an ExtendViewport that shares the
 * game's batch, and puts every screen actor and menu in one group, mActors. Menus are cached one
 * per class, built by reflection on first request, and switched by setMenu: the outgoing menu's
 * exit runs first, then the new menu is added, sized and entered. lastTransition holds the newest
 * request's properties, and callbacks compare it by identity so that only the latest transition
 * prepares its menu. switchScreen exits the current menu and then hands a newly built screen to
 * the game.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.AssetSet;
import com.fentania.survival.screen.menu.Menu;

public abstract class BaseScreen implements Screen {

    private ScreenType screenType;

    protected ExtendViewport mViewport;
    protected Stage mStage;

    protected Group mActors;

    protected Menu<? extends BaseScreen> mCurrentMenu;
    /**
     * The properties object of the latest setMenu or switchScreen call, compared by identity in
     * the exit callbacks.
     */
    private MenuTransitionProperties lastTransition;
    /**
     * The menu cache, with one instance per menu class, which switchScreen empties.
     */
    protected ObjectMap<Class<? extends Menu<? extends BaseScreen>>, Menu<? extends BaseScreen>> menus;

    public BaseScreen() {
        // The world size is taken from the window size when the screen is constructed.
        this.mViewport = new ExtendViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.mStage = new Stage(mViewport, GdxGame.getInstance().getBatch());

        mActors = new Group();
        mActors.setBounds(0, 0, mViewport.getWorldWidth(), mViewport.getWorldHeight());

        menus = new ObjectMap<>();
        mStage.addActor(mActors);
    }

    @Override
    public void show() {
        // mActors is made visible again because switchScreen's exit callback hides it.
        Gdx.input.setInputProcessor(mStage);

        mActors.setVisible(true);
    }

    @Override
    public void render(float delta) {
        // The batch colour is reset to white before drawing, so a tint left by earlier drawing
        // does not carry over.
        mStage.getBatch().setColor(Color.WHITE);
        mStage.act(delta);
        mStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera on the new world size.
        mStage.getViewport().update(width, height, true);
        mActors.setBounds(0, 0, width, height);
        // A menu is resized only after its layout has finished, which prepareNewMenu does by
        // calling resize itself.
        if(mCurrentMenu != null && mCurrentMenu.hasFinishedLayout()) {
            mCurrentMenu.resize();
        }
    }

    public <T extends BaseScreen> Menu<T> setMenu(Class<? extends Menu<T>> menuClass, final MenuTransitionProperties properties) {
        // When not forced and the current menu refuses to switch, this returns null and the cache
        // is left untouched.
        if(!properties.forceSet && (mCurrentMenu != null && !mCurrentMenu.allowsMenuSwitch())) {
            return null;
        }
        // On a ReflectionException the trace is printed and newMenu stays null before it is
        // cached.
        Menu<T> newMenu = (Menu<T>) menus.get(menuClass);
        if(newMenu == null) {
            try {
                Constructor constructor = ClassReflection.getConstructor(menuClass);
                // Created menus are linked to this screen once, and the cached instance keeps that
                // link on later switches.
                newMenu = (Menu<T>) constructor.newInstance();
                ((Menu) newMenu).setScreen(this);
            } catch(ReflectionException e) {
                e.printStackTrace();
            }
            menus.put(menuClass, newMenu);
        }
        setMenu(newMenu, properties);
        return newMenu;
    }

    /**
     * Uses default properties: not forced, with enter and exit durations of Menu.FADE_TIME.
     */
    public <T extends BaseScreen, K extends Menu<T>> K setMenu(Class<? extends Menu<T>> menuClass) {
        return (K) setMenu(menuClass, new MenuTransitionProperties());
    }

    private void setMenu(final Menu<? extends BaseScreen> menu, final MenuTransitionProperties properties) {
        final Menu<? extends BaseScreen> outgoingMenu = mCurrentMenu;

        // The same refusal check as in the public overload, repeated on the path that receives a
        // menu instance.
        if(!properties.forceSet && !(outgoingMenu == null || outgoingMenu.allowsMenuSwitch())) {
            return;
        }

        // A lastMenu set by the caller is kept, and only an unset one is filled from the current
        // menu.
        if(properties.lastMenu == null) {
            properties.lastMenu = mCurrentMenu != null ? mCurrentMenu.getClass() : null;
        }
        // nextMenu is recorded on the same properties object that is passed to exit and enter.
        properties.nextMenu = menu.getClass();

        // mCurrentMenu changes before the old menu's exit finishes. A setMenu call during the exit
        // therefore sees the new menu, which is not shown yet, and only the last transition asked
        // for prepares its menu.
        mCurrentMenu = menu;
        lastTransition = properties;
        // Choosing the menu that is already current skips both exit branches and prepares it again
        // through the last branch, which re-adds, resets and re-enters it.
        if(outgoingMenu != null && mCurrentMenu != outgoingMenu && outgoingMenu.hasFinishedLayout()) {
            outgoingMenu.exit(new Runnable() {
                @Override
                public void run() {
                    // The exited menu stays in mActors until destroyOldMenu removes it. The exit of
                    // an outdated transition removes its menu at once, unless it is current again.
                    if(lastTransition == properties) {
                        // The exited menu is remembered so destroyOldMenu can remove it later.
                        oldMenu = outgoingMenu;
                        prepareNewMenu(menu, properties);
                    } else if(outgoingMenu != mCurrentMenu) {
                        mActors.removeActor(outgoingMenu);
                    }
                }
            }, properties);
        } else if(outgoingMenu != null && mCurrentMenu != outgoingMenu) {
            // The outgoing menu is not shown, or already leaving. The new one is prepared on the
            // next frame, so a caller can still set it up after setMenu returns.
            mActors.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // A newer request made before this frame runs cancels this preparation.
                    if(lastTransition == properties)
                        prepareNewMenu(menu, properties);
                }
            }));
        } else {
            prepareNewMenu(menu, properties);

        }
    }

    /**
     * addActor re-parents the menu if it is already in mActors. The menu is then sized to the
     * stage, reset, made to pass touches only to its children, and resized before enter runs.
     */
    private void prepareNewMenu(Menu<? extends BaseScreen> menu, MenuTransitionProperties properties) {
        mActors.addActor(menu);
        menu.setBounds(0, 0, mStage.getWidth(), mStage.getHeight());

        menu.reset();
        menu.setTouchable(Touchable.childrenOnly);
        menu.resize();
        // The menu starts hidden when enter is called.
        menu.setVisible(false);

        menu.enter(properties.postEnterRunnable, properties);
    }

    /**
     * The menu whose exit finished in the latest transition, kept in mActors until destroyOldMenu
     * runs.
     */
    private Actor oldMenu;
    /**
     * oldMenu is cleared, so a later call cannot remove that menu once it is shown again.
     */
    public void destroyOldMenu() {
        if(oldMenu != null && oldMenu != mCurrentMenu) {
            mActors.removeActor(oldMenu);
        }
        oldMenu = null;
    }

    public <T extends BaseScreen> T switchScreen(ScreenType screen) {
        return switchScreen(screen, new MenuTransitionProperties());
    }

    public <T extends BaseScreen> T switchScreen(ScreenType screen, final MenuTransitionProperties properties) {
        // The cached menus belong to this screen and are dropped, so getMenu returns null
        // afterwards.
        menus.clear();
        properties.nextScreen = screen;
        // Unlike setMenu, this always overwrites lastMenu with the current menu's class.
        properties.lastMenu = mCurrentMenu != null ? mCurrentMenu.getClass() : null;

        // getScreen builds a new instance on every call.
        final T newScreen = (T) screen.getScreen();
        // A menu switch still under way prepares nothing from now on.
        lastTransition = properties;
        if(mCurrentMenu != null && mCurrentMenu.hasFinishedLayout()) {
            // The screen is replaced only after the current menu's exit completes. With no menu
            // shown it is replaced immediately.
            mCurrentMenu.exit(new Runnable() {
                @Override
                public void run() {
                    // mActors is hidden here and made visible again by show.
                    mActors.removeActor(mCurrentMenu);
                    mActors.setVisible(false);
                    mCurrentMenu = null;
                    GdxGame.getInstance().setScreen(newScreen);
                }
            }, properties);
        } else {
            GdxGame.getInstance().setScreen(newScreen);
        }
        // The new screen is returned before it is set, so a caller can configure it, as
        // MainScreen.playWorld does with loadWorld.
        return newScreen;
    }

    public <T extends BaseScreen, K extends Menu<T>> K getMenu(Class<K> menuClass) {
        // Returns null for a class that has not been created since the last switchScreen.
        return (K) menus.get(menuClass);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        mStage.dispose();
    }

    public void setScreenType(ScreenType type) {
        this.screenType = type;
    }

    public Stage getStage() {
        return mStage;
    }

    public Menu<? extends BaseScreen> getCurrentMenu() {
        return mCurrentMenu;
    }

    /**
     * This and the next two helpers look up assets through the game's shared Assets instance.
     */
    public static <T extends AssetSet<T>> AssetSet<T> getAssetSet(Class<T> clazz) {
        return GdxGame.getInstance().getAssets().getAssetSet(clazz);
    }

    public static Drawable getDrawable(String key) {
        return GdxGame.getInstance().getAssets().getDrawable(key);
    }

    public static BitmapFont getFont(String key, int size) {
        return GdxGame.getInstance().getAssets().getFont(key, size);
    }

    /**
     * One instance describes one transition, and its identity is what lastTransition compares.
     * Reusing an instance across calls lets an outdated callback pass that check.
     */
    public static class MenuTransitionProperties {
        public boolean forceSet;
        public Class<? extends Menu> lastMenu;
        public Class<? extends Menu> nextMenu;
        public ScreenType nextScreen;
        /**
         * Enter and exit durations default to Menu.FADE_TIME.
         */
        public float enterDuration = Menu.FADE_TIME;
        public float exitDuration = Menu.FADE_TIME;
        public Runnable preEnterRunnable = null, postEnterRunnable = null;
        public Runnable preExitRunnable = null, postExitRunnable = null;

        public MenuTransitionProperties() {
            forceSet = false;
        }
    }
}
