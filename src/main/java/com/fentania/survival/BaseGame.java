/*
 * Abstract libGDX Game base that owns the shared SpriteBatch, the asset loader and the sound and
 * music settings. create opens the named Preferences, starts asset loading, builds the batch,
 * reads the settings and shows the subclass's start screen, in that order. pause and dispose write
 * the settings back and flush them. Sounds played through playSound are tracked in activeSounds so
 * they can be stopped, paused or resumed together.
 */
package com.fentania.survival;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.screen.ScreenType;

public abstract class BaseGame extends Game implements SoundProvider {

    public static final int WIDTH = 768;
    public static final int HEIGHT = 432;

    public static final float SCALE = .4f;

    private static final String PREFERENCES_SOUND_ENABLED = "sound";
    private static final String PREFERENCES_MUSIC_ENABLED = "music";

    private SpriteBatch batch;
    private Assets assets;
    private Preferences preferences;
    private boolean isSoundEnabled = true;
    private boolean isMusicEnabled = true;

    /**
     * Holds each Sound at most once, compared by identity, however many instances of it play.
     * playSound adds to it, while stopSound(Sound, long) and stopAllSounds remove from it.
     */
    private Array<Sound> activeSounds = new Array<>();

    private String preferencesName;

    private FPSLogger logger;

    /**
     * Only stores the name; Gdx.app is read later, in create, after the backend has been
     * initialized.
     */
    public BaseGame(final String preferencesName) {
        this.preferencesName = preferencesName;
        this.logger = new FPSLogger();
    }

    @Override
    public void create() {
        // Must be opened before loadPreferences below and before any pause or dispose, since both
        // write to it.
        preferences = Gdx.app.getPreferences(preferencesName);
        assets = new Assets();
        assets.startLoading();
        batch = new SpriteBatch();
        // Overridable hook; GdxGame also reads its ads flag here. Because it runs before
        // setScreen, the start screen sees the loaded settings.
        loadPreferences(preferences);
        setScreen(getStartScreen());
    }

    public abstract ScreenType getStartScreen();

    @Override
    public void render() {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Resets the batch tint every frame before the active screen renders, so a screen that
        // changes the colour starts from WOOD_BROWN again on the next frame.
        batch.setColor(Colors.WOOD_BROWN);

        super.render();

        if(shouldLog()) logger.log();

    }

    @Override
    public void pause() {
        super.pause();
        savePreferences(preferences);
        preferences.flush();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The superclass only hides the screen; the screen is disposed here, before the batch and
        // assets it may use.
        if(screen != null) screen.dispose();

        batch.dispose();
        assets.dispose();

        System.out.println("Disposed:" + assets);

        assets = null;
        // Settings are still saved after assets are released; preferences stays valid because it
        // is never nulled.
        savePreferences(preferences);
        preferences.flush();
    }

    public Assets getAssets() {
        return assets;
    }

    public void setScreen(ScreenType screenType) {
        setScreen(screenType.getScreen());
    }

    public void loadPreferences(Preferences preferences) {
        isSoundEnabled = preferences.getBoolean(PREFERENCES_SOUND_ENABLED, true);
        isMusicEnabled = preferences.getBoolean(PREFERENCES_MUSIC_ENABLED, true);
    }

    public void savePreferences(Preferences preferences) {
        preferences.putBoolean(PREFERENCES_SOUND_ENABLED, isSoundEnabled);
        preferences.putBoolean(PREFERENCES_MUSIC_ENABLED, isMusicEnabled);
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * FPS logging stays off unless a subclass overrides this to return true.
     */
    public boolean shouldLog() {
        return false;
    }

    public long playSound(String sound, boolean looping, float volume) {
        return playSound(getSound(sound), looping, volume);
    }

    public long playSound(String sound, boolean looping) {
        return playSound(getSound(sound), looping);
    }

    public long playSound(Sound sound, boolean looping) {
        // Default volume is 0.75.
        return playSound(sound, looping, 0.75f);
    }

    /**
     * With sound disabled, nothing plays and -1 is returned instead of a sound id. Otherwise, the
     * Sound is registered once by identity and the id from loop or play is returned.
     */
    public long playSound(Sound sound, boolean looping, float volume) {
        if(isSoundEnabled) {
            if (!activeSounds.contains(sound, true)) {
                activeSounds.add(sound);
            }
            return looping ? sound.loop(volume) : sound.play(volume);
        }

        return -1;
    }

    /**
     * Stops every instance of this Sound, ignoring id, and stops tracking it.
     */
    public void stopSound(Sound sound, long id) {
        sound.stop();
        activeSounds.removeValue(sound, true);
    }

    /**
     * Stops only the instance with the given id and leaves the Sound in activeSounds.
     */
    public void stopSound(String soundName, long id) {
        Sound sound = getAssets().getSound(soundName);
        sound.stop(id);
    }

    public void stopAllSounds() {
        for (Sound sound : activeSounds) {
            sound.stop();
        }

        activeSounds.clear();
    }

    public void pauseAllSounds() {
        for (Sound sound : activeSounds) {
            sound.pause();
        }
    }

    public void resumeAllSounds() {
        // Resuming is skipped while sound is off, so paused sounds stay paused.
        if(isSoundEnabled) {
            for (Sound sound : activeSounds) {
                sound.resume();
            }
        }
    }

    public void setIsSoundEnabled(boolean isSoundEnabled) {
        this.isSoundEnabled = isSoundEnabled;

        // Turning sound off stops and forgets every tracked sound; turning it back on restarts
        // nothing.
        if(!isSoundEnabled) {
            stopAllSounds();
        }
    }

    public boolean isSoundEnabled() {
        return isSoundEnabled;
    }

    public boolean isMusicEnabled() {
        return isMusicEnabled;
    }

    public void setIsMusicEnabled(boolean musicEnabled) {
        // Only stores the flag; no playback changes here.
        isMusicEnabled = musicEnabled;
    }


}
