package com.fentania.survival.game.level;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Something drawn in order of its layerable Y.
 */
public interface Layerable {
	float getLayerableY();

	void render(Batch batch);
}
