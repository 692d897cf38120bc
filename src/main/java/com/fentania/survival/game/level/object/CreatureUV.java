package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Used to store the 'normal' u and v animation frame for entities as well as the swimming frame
 * for when the entity is in water.
 */
public class CreatureUV {
	
	private float normalU, normalU2;
	private float normalV, normalV2;
	private float swimmingU, swimmingU2;
	private float swimmingV, swimmingV2;
	
	/**
	 * Both frames are taken from the sprite's current region, so the region must be set first.
	 */
	public void set(Sprite sprite) {
		normalU2 = sprite.getU2();
		normalV2 = sprite.getV2();
		normalU = sprite.getU();
		normalV = sprite.getV();
		swimmingU2 = sprite.getU2();
		// The swimming frame drops the lower third of the frame height: with v 0.0 and v2 0.3,
		// swimmingV2 is 0.2.
		swimmingV2 = normalV2 - (normalV2 - normalV) / 3f;
		swimmingU = sprite.getU();
		swimmingV = sprite.getV();
	}
	
	public float getSwimmingU() {
		return swimmingU;
	}
	
	public float getSwimmingV() {
		return swimmingV;
	}
	
	public float getSwimmingU2() {
		return swimmingU2;
	}
	
	public float getSwimmingV2() {
		return swimmingV2;
	}
	
	public float getNormalU() {
		return normalU;
	}
	
	public float getNormalV() {
		return normalV;
	}
	
	public float getNormalU2() {
		return normalU2;
	}
	
	public float getNormalV2() {
		return normalV2;
	}
}
