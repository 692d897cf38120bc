/*
 * Image that tiles its drawable at the drawable's minimum size instead of stretching it. Layout
 * counts the tiles needed to cover the scaled bounds, and draw places them starting from the
 * lower-left corner.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class RepeatingImage extends Image {
	private int numRepeatX;
	private int numRepeatY;
	
	public RepeatingImage(Drawable drawable) {
		super(drawable);
	}
	
	@Override
	public void layout() {
		super.layout();
		float regionWidth = this.getDrawable().getMinWidth();
		float regionHeight = this.getDrawable().getMinHeight();
		float width = getWidth() * getScaleX();
		float height = getHeight() * getScaleY();
		// One extra tile per axis covers any remainder; for example, a 100-wide actor with a
		// 32-wide region gets 3 + 1 = 4 tiles, reaching 128.
		this.numRepeatX = (int) (width / regionWidth) + 1;
		this.numRepeatY = (int) (height / regionHeight) + 1;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Makes sure layout has run, so the tile counts match the current size.
		validate();
		// The actor's color and the parent's alpha tint the tiles, as in Image, so fades and tints
		// show.
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float posX = getX();
		float posY = getY();
		float width = this.getDrawable().getMinWidth() * getScaleX();
		float height = this.getDrawable().getMinHeight() * getScaleY();
		if(this.getDrawable() != null) {
			for(int y = 0; y < this.numRepeatY; y++) {
				for(int x = 0; x < this.numRepeatX; x++) {
					this.getDrawable().draw(batch, posX + x * width, posY + y * height, width, height);
				}
			}
		}
	}
}
