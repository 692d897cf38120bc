package com.fentania.survival;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point. The desktop has no ad network, so its ActionResolver shows no ad.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        new Lwjgl3Application(new GdxGame(new ActionResolver() {
            @Override
            public boolean showAd() {
                return false;
            }
        }), configuration());
    }

    /**
     * A 1280x720 window, the stage the menus are laid out for, capped at the 60 frames a second
     * that the game's easing assumes (a stopped creature's bob eases back only at that rate).
     */
    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        return config;
    }
}
