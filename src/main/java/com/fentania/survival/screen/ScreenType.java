/*
 * Maps each screen kind to its class and builds screens by reflection on request.
 */
package com.fentania.survival.screen;

import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public enum ScreenType {

    SplashScreen(com.fentania.survival.screen.SplashScreen.class),
    MainScreen(com.fentania.survival.screen.MainScreen.class),
    PlayScreen(com.fentania.survival.screen.PlayScreen.class);

    private Class<? extends BaseScreen> screenClass;
    private BaseScreen screen = null;

    ScreenType(Class<? extends BaseScreen> screenClass) {
        this.screenClass = screenClass;
    }

    /**
     * Builds a new instance on every call and stores it in this constant's field. On a
     * ReflectionException it prints the trace and returns the previously stored screen, or null if
     * none has been built.
     */
    public BaseScreen getScreen() {
        try {
            Constructor constructor = ClassReflection.getConstructor(screenClass);
            screen = (BaseScreen) constructor.newInstance();
            // Each screen is tagged with the type that built it.
            screen.setScreenType(this);
        } catch(ReflectionException e) {
            e.printStackTrace();
        }
        return screen;
    }

}
