/*
 * Ground spike attack that runs three timed phases in `tick`, sharing one `stateTime` counter that
 * resets between phases. It fades in over 2 s, then rises over 0.2 s. On rising it throws dust and
 * shakes the screen. After a 1.5 s hold it calls `finishAttack`. Damage counts as active from the
 * end of the fade-in, though damage and knockback are both 0.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.tile.Tiles;

public class SpikeAttackObject extends AttackObject {

	private static final float UP_DURATION = 0.2f;
	private static final float DELAY_DURATION = 1.5f;
	private static final float APPEAR_DURATION = 2f;

	private float stateTime = 0f;
	private boolean hasUpped = false;
	private boolean hasAppeared = false;
	private float targetV;

	public SpikeAttackObject() {
		super(Tiles.cragHighObject.getRegions()[0], 1.3f, 1.3f);
		setCollideWithObjects(false);
		setCollideWithWorld(false);
		// The full texture V2 is kept as the rise target. V2 is collapsed to V and the y-scale to
		// 0, so the spike starts with no visible height.
		targetV = getSprite().getV2();
		getSprite().setV2(getSprite().getV());
		getSprite().setScale(1f, 0f);
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		if(!hasAppeared) {
			// Fade alpha is elapsed over duration, so 1 s in gives 0.5. Because `stateTime` is
			// added after the check, the phase ends on the first tick at or past 2 s.
			float alpha = stateTime / APPEAR_DURATION;
			getAttackSprite().setAlpha(alpha);
			if(stateTime >= APPEAR_DURATION) {
				stateTime = 0f;
				hasAppeared = true;
			}
			stateTime += delta;
		} else if(!hasUpped) {
			float alpha = stateTime / UP_DURATION;
			// `alpha` can pass 1 on the last rising tick, so the exp5In result is clamped between
			// V and the target V2.
			getSprite().setV2(MathUtils.clamp(Interpolation.exp5In.apply(getSprite().getV(), targetV, alpha), getSprite().getV(), targetV));
			getSprite().setScale(1f, MathUtils.clamp(Interpolation.exp5In.apply(alpha), 0f, 1f));
			// With the origin at bottom-centre, the y-scale grows the spike upward from the
			// ground.
			getSprite().setOrigin(sprite.getWidth() / 2f, 0f);
			if(stateTime >= UP_DURATION) {
				onUp();
				stateTime = 0f;
				hasUpped = true;
			}
			stateTime += delta;
		} else {
			// In the hold phase the spike waits 1.5 s, then calls `finishAttack`.
			if(stateTime >= DELAY_DURATION) {
				finishAttack();
				stateTime = 0f;
			}
			stateTime += delta;
		}
	}

	private void onUp() {
		currentLevel.spawnParticle(Level.PARTICLE_DUST_SQUARE, getCenterX(), getY(), Colors.WOOD_BROWN);
		currentLevel.shakeScreen(0.05f, 0.05f);
	}

	@Override
	public boolean isDamageActive() {
		// True through the rising and hold phases, and false only during the fade-in.
		return hasAppeared;
	}

	@Override
	public int getAttackDamage() {
		return 0;
	}

	@Override
	public float getKnockbackForce() {
		return 0f;
	}

}
