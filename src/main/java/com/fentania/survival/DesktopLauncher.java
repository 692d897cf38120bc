package com.fentania.survival;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop entry point. The desktop has no ad network, so its ActionResolver shows no ad.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(BaseGame.WIDTH, BaseGame.HEIGHT);
        new Lwjgl3Application(new GdxGame(new ActionResolver() {
            @Override
            public boolean showAd() {
                return false;
            }
        }), config);
    }
}
