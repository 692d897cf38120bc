package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.Level;

/**
 * An attack that hurts a Player at most once, then fades out over FADE_DURATION seconds and
 * removes itself.
 */
public abstract class AttackObject extends DynamicGameObject implements Pool.Poolable {
	
	private static final float FADE_DURATION = 0.5f;
	
	private Sprite attackSprite;
	private boolean hasFinishedAttack = false;
	private float fadeTime = 0f;

	public AttackObject(TextureRegion region) {
		super(region);
		init();
	}

	public AttackObject(TextureRegion region, float w, float h) {
		super(region, w, h);
		init();
	}

	private void init() {
		attackSprite = new Sprite(GdxGame.getInstance().getAssets().getAsset("attack_circle"));
		// The attack circle is 1.25 times the object's width across and as tall as the object is
		// wide.
		attackSprite.setSize(getWidth() * 1.25f, getWidth());
		attackSprite.setColor(Colors.ATTACK_RED);
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		attackSprite.setCenter(getCenterX(), getCenterY());
		if (hasFinishedAttack) {
			// This is the fraction of the fade that has passed: at 0.25 of 0.5 seconds, both
			// sprites are at half alpha.
			float alpha = fadeTime / FADE_DURATION;
			getSprite().setAlpha(1f - alpha);
			attackSprite.setAlpha(1f - alpha);
			if (fadeTime >= FADE_DURATION) {
				remove();
			}
			fadeTime += delta;
		}
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The base class returns no pool, so the object is only removed unless a subclass
		// supplies a pool. Freeing only once the level has seen the removal lets reset clear it.
		if (getCurrentPool() != null) {
			getCurrentPool().free(this);
		}
	}

	@Override
	public void render(Batch batch) {
		attackSprite.draw(batch);
		super.render(batch);
	}

	@Override
	public void onBeginCollision(Level level, GameObject obj) {
		super.onBeginCollision(level, obj);
		// The finished flag makes the hit land once, even if more Players collide during the fade.
		if (!hasFinishedAttack && isDamageActive() && obj instanceof Player) {
			Player player = (Player) obj;
			player.hit(this, getAttackDamage(), getKnockbackForce());
			finishAttack();
		}
	}
	
	public abstract int getAttackDamage();
	
	public abstract float getKnockbackForce();
	
	/**
	 * Whether the damage should be dealt to for the time it returns true.
	 * Will only be used once before finish attack is called.
	 */
	public abstract boolean isDamageActive();
	
	public void finishAttack() {
		hasFinishedAttack = true;
	}
	
	/**
	 * Subclasses that reuse instances override this; freeing then calls reset.
	 */
	public <T extends AttackObject> Pool<T> getCurrentPool() {
		return null;
	}
	
	public boolean hasFinishedAttack() {
		return hasFinishedAttack;
	}
	
	@Override
	public boolean hasShadow() {
		return false;
	}
	
	public Sprite getAttackSprite() {
		return attackSprite;
	}

	@Override
	public void reset() {
		// Clearing the flags, the fade clock and the faded alpha lets a pooled instance attack
		// again.
		hasFinishedAttack = false;
		shouldRemove = false;
		fadeTime = 0f;
		getSprite().setAlpha(1f);
		attackSprite.setAlpha(1f);
	}
}
