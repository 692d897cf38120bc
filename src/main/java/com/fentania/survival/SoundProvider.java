/*
 * Lets code fetch a Sound by name; GdxGame answers from its Assets.
 */
package com.fentania.survival;

import com.badlogic.gdx.audio.Sound;

public interface SoundProvider {
    public Sound getSound(String sound);
}
