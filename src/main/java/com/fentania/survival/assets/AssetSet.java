/*
 * Base for a group of assets built from one source object; setAssetSource stores the source and
 * immediately runs the subclass's loadAssetSet with the manager.
 */
package com.fentania.survival.assets;

import com.badlogic.gdx.assets.AssetManager;

public abstract class AssetSet<T> {

    private T assetSource;

    public AssetSet() {

    }

    public AssetSet(T t) {

    }

    public void setAssetSource(AssetManager assetManager, T assetSource) {
        this.assetSource = assetSource;
        loadAssetSet(assetManager, assetSource);
    }

    protected abstract void loadAssetSet(AssetManager assetManager, T assetSource);

}
