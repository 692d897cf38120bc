/*
 * Poolable light record holding a colour, wave, intensity, size and integer position. The
 * constructor runs reset, so new and reused lights start with the same defaults: white, position
 * (-1, -1), and wave, intensity and size all 1. init then places the light at a tile.
 */
package com.fentania.survival.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class Light implements Pool.Poolable {
	private Color color;
	private float lightWave;
	private float intensity = 1f;
	private int x, y;
	private float size;

	public Light() {
		reset();
	}

	public void init(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void reset() {
		color = Color.WHITE;
		x = -1;
		y = -1;
		lightWave = 1f;
		intensity = 1f;
		size = 1f;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getLightWave() {
		return lightWave;
	}

	public void setLightWave(float lightWave) {
		this.lightWave = lightWave;
	}

	public float getIntensity() {
		return intensity;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}
}
