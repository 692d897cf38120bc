/*
 * One icon in a StatBar that shows how full its own share of the bar's attribute is, chosen from
 * drawables ordered empty to full.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class StatImage extends Image {
	private Drawable[] images;
	private int indexInSet;
	
	public StatImage(int indexInSet, Drawable... images) {
		super(images[0]);
		this.images = images;
		this.indexInSet = indexInSet;
		this.setScaling(Scaling.fit);
		this.setAlign(Align.center);
	}
	
	public void updateStage(StatBar bar) {
		int thisThreshold = indexInSet * bar.getIncrement();
		// Example: increment 4, attribute 10, index 2 gives threshold 8 and share clamp(2, 0, 4) =
		// 2; with 5 drawables, ceil(0.5 × 4) = 2 picks images[2].
		int thisHealth = MathUtils.clamp(bar.getAttribute() - thisThreshold, 0, bar.getIncrement());
		int index = MathUtils.ceil(((float) thisHealth / bar.getIncrement()) * (this.images.length - 1));
		this.setDrawable(images[index]);
	}
}
