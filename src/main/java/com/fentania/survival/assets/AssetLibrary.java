/*
 * Wraps a libGDX AssetManager so that subclasses list what to queue in loadAssets and react once
 * in onFinishedLoadingAssets. The constructor registers font loaders through setLoaders.
 * startLoading clears the finished flag and queues everything. The caller then polls load() until
 * it returns true. Fonts are stored under name plus size and sounds under their path, and both are
 * read back through getFont, getSound or getAsset. AssetSets built after loading are kept one per
 * class and retrieved with getAssetSet.
 */
package com.fentania.survival.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public abstract class AssetLibrary implements Disposable {

    /**
     * Starts true, so load() called before startLoading never fires the completion hook, and
     * startLoading drops it so the hook fires exactly once per loading pass.
     */
    private boolean hasFinishedLoading;
    private AssetManager assetManager;
    /**
     * Keyed by the concrete AssetSet class; adding the same class twice replaces the earlier
     * instance.
     */
    private ObjectMap<Class<? extends AssetSet>, AssetSet> assetSets;

    public AssetLibrary() {
        this.hasFinishedLoading = true;
        this.assetManager = new AssetManager();
        this.assetSets = new ObjectMap<Class<? extends AssetSet>, AssetSet>();
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised and must only use the passed manager.
        setLoaders(assetManager);
    }
    //Load per library loaders
    protected void setLoaders(AssetManager assetManager) {
        FileHandleResolver fontResolver = new InternalFileHandleResolver();
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fontResolver));
        assetManager.setLoader(BitmapFont.class, new FreetypeFontLoader(fontResolver));
    }
    //Begin loading assets
    public void startLoading() {
        this.hasFinishedLoading = false;
        this.loadAssets(assetManager);
    }
    //Update asset loading
    public boolean load() {
        // update() loads a slice of the queue and reports true once the queue is empty.
        boolean assetManagerFinished = assetManager.update();
        // The hook runs in the same call that first sees the queue finished, so assets are
        // available to it through the manager.
        if(assetManagerFinished && !hasFinishedLoading) {
            onFinishedLoadingAssets(assetManager);
            System.out.println("Finished Loading Assets");
            hasFinishedLoading = true;
        }
        return assetManagerFinished;
    }
    /**
     * Each size becomes its own BitmapFont entry, e.g. name KEN_PIXEL with size 12 is queued as
     * "KEN_PIXEL12"; an empty sizes list queues nothing.
     */
    protected void loadFont(String path, String name, int... sizes) {
        for(int i = 0; i < sizes.length; i++) {
            int size = sizes[i];
            FreetypeFontLoader.FreeTypeFontLoaderParameter fontParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            fontParams.fontFileName = path;
            fontParams.fontParameters.size = size;
            assetManager.load(getFontName(name, size), BitmapFont.class, fontParams);
        }
    }
    protected void loadSound(String path, String name) {
        // Queued under its path, which is therefore the key getSound expects.
        assetManager.load(path, Sound.class);
    }
    //Get a sound
    public Sound getSound(String name) {
        Sound t = assetManager.get(name, Sound.class);
        if(t == null) {
            throw new IllegalArgumentException("Sound not found with name: "+name);
        }
        else return t;
    }
    //Get a font
    public BitmapFont getFont(String name, int size) {
        // Untyped lookup using the same name plus size key that loadFont queued, so only sizes
        // passed to loadFont can be found.
        BitmapFont t = assetManager.get(getFontName(name, size));
        if(t == null) {
            throw new IllegalArgumentException("Font "+name+" not found with size "+size);
        }
        else return t;
    }
    //Creates an AssetSet from the asset source, loads it right away and stores it by its class
    public <T> void addAssetSet(Class<? extends AssetSet<T>> assetClass, T source) {
        try {
            // The no-argument constructor is required; a ReflectionException is printed and
            // nothing is stored, leaving getAssetSet to return null for that class.
            ClassReflection.getConstructors(assetClass);
            Constructor constructor = ClassReflection.getConstructor(assetClass);
            AssetSet<T> assetSet = (AssetSet<T>) constructor.newInstance();
            // This also runs the set's loadAssetSet immediately, so the source must already be
            // loaded.
            assetSet.setAssetSource(assetManager, source);
            assetSets.put(assetClass, assetSet);
        } catch (ReflectionException e) {
            e.printStackTrace();
        }
    }
    //Returns the assetSet that was added to this whose class instance matches the specified class
    public <T extends AssetSet> T getAssetSet(Class<T> assetClass) {
        // Null when the class was never added or failed to construct; the cast is unchecked.
        return (T) assetSets.get(assetClass);
    }
    //Get an asset
    public <T> T getAsset(String name, Class<T> clazz) {
        return assetManager.get(name, clazz);
    }
    //Converts a name and size into a font name
    private String getFontName(String name, int size) {
        return name+Integer.toString(size);
    }

    @Override
    public void dispose() {
        assetManager.dispose();
    }

    @Override
    public String toString() {
        // Progress is a fraction from 0 to 1, followed by the count of loaded assets.
        return assetManager.getProgress()+" ("+assetManager.getLoadedAssets()+")";
    }

    protected abstract void loadAssets(AssetManager assetManager);
    //Automatically called when library finishes loading
    protected abstract void onFinishedLoadingAssets(AssetManager assetManager);
}
