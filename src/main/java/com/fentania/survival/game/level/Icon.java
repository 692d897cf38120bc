/*
 * Declares a single accessor for a drawable used as an icon.
 */
package com.fentania.survival.game.level;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface Icon {
	Drawable getIcon();
}
