/*
 * An abstract homing projectile. Each tick it steers toward the target's current position, pushing
 * itself along that angle and turning its sprite to match. Hitting a creature other than its owner
 * damages it on the owner's behalf; any hit object or world tile removes the projectile, and a
 * tile also raises a dust particle. Subclasses supply the sprite rotation offset, damage, push
 * strength and knockback.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.tile.Tile;

public abstract class Projectile extends DynamicGameObject{

	private Creature owner;
	private Creature target;

	public Projectile(TextureRegion textureRegion, Creature owner, Creature target) {
		super(textureRegion);
		init(owner, target);
	}

	public Projectile(TextureRegion textureRegion, float width, float height, Creature owner, Creature target) {
		super(textureRegion, width, height);
		init(owner, target);
	}

	/**
	 * Shared by both constructors; the owner is later excluded from hits, and the target is
	 * followed every tick.
	 */
	private void init(Creature owner, Creature target){
		this.owner = owner;
		this.target = target;
		getSprite().setRotation(getRotationOffset());
		setCollideWithObjects(false);
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		float tX = target.getX();
		float tY = target.getY();
		float dX = tX - getX();
		float dY = tY - getY();
		// Angle from +x toward the target. A target straight above gives π/2, so fX = 0 and fY =
		// moveForce, and the sprite turns to 90 degrees minus the offset.
		float angle = MathUtils.atan2(dY, dX);
		getSprite().setOriginCenter();
		getSprite().setRotation((angle * MathUtils.radiansToDegrees) - getRotationOffset());
		// Scaling by 60 × delta keeps the push equal to getMoveForce per frame at 60 fps.
		float moveForce = getMoveForce() * 60f * delta;
		float fX = moveForce * MathUtils.cos(angle);
		float fY = moveForce * MathUtils.sin(angle);
		applyForce(fX, fY);
	}

	@Override
	public void onBeginCollision(Level level, GameObject object) {
		// Collisions are ignored once the projectile is marked for removal.
		if(!shouldRemove()) {
			// Touching the owner neither damages it nor removes the projectile.
			if (object == owner) return;
			if (object instanceof Creature) {
				Creature c = (Creature) object;
				c.hit(owner, getDamage(), getKnockbackForce());
			}
			// Non-creature objects also remove the projectile, without damage.
			remove();
		}
	}

	@Override
	public void onCollideWithWorld(Tile tile, int tX, int tY, float velXB, float velYB, float velXA, float velYA){
		super.onCollideWithWorld(tile, tX, tY, velXB, velYB, velXA, velYA);
		currentLevel.spawnParticle(Level.PARTICLE_DUST_POINT, getCenterX(), getCenterY(), Colors.BEIGE_DARK);
		remove();
	}

	public abstract int getRotationOffset();

	public abstract int getDamage();

	public abstract float getMoveForce();

	public abstract float getKnockbackForce();
}
