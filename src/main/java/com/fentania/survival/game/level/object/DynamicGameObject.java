/*
 * Moves game objects by velocity and acceleration each tick, then pushes them out of the level
 * edges, other level objects and nearby solid tiles. tick fixes the order: integrate and clamp,
 * run the collision passes, record the last position, then damp velocity and drop acceleration.
 * The passes read this tick's movement as position minus last position, and reportCollision stops
 * an axis once it is blocked.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.steer.Limiter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.game.level.object.ai.CreatureHeuristic;
import com.fentania.survival.game.level.object.ai.Node;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;

public abstract class DynamicGameObject extends GameObject implements Limiter {
	
	/**
	 * Default per-axis speed bound; each velocity component stays within plus or minus this unless
	 * setMaxLinearSpeed changes it.
	 */
	public static final float TERMINAL_VELOCITY = 9f;
	
	/**
	 * A sensor still gets begin and end events with other objects but is never pushed apart from
	 * them.
	 */
	private boolean isSensor = false;
	private float minSpeed = -TERMINAL_VELOCITY;
	private float maxSpeed = TERMINAL_VELOCITY;
	private Vector2 velocity = new Vector2();
	private Vector2 acceleration = new Vector2();
	
	private float zeroLinearVelocityThreshold = 0.01f;
	private float minAcceleration = 0;
	private float maxAcceleration = 10;

	public DynamicGameObject(float w, float h) {
		super(null, w, h);
	}

	public DynamicGameObject(TextureRegion sprite) {
		super(sprite);
	}
	
	public DynamicGameObject(TextureRegion sprite, float w, float h) {
		super(sprite, w, h);
	}
	
	@Override
	public void tick(float delta) {
		super.tick(delta);
		// Change in velocity this tick; position moves by velocity directly, so velocity is
		// distance per tick.
		float tX = acceleration.x * delta;
		float tY = acceleration.y * delta;
		//Make sure the acceleration doesn't make the velocity go out of bounds.
		velocity.x = MathUtils.clamp(velocity.x, minSpeed, maxSpeed);
		velocity.y = MathUtils.clamp(velocity.y, minSpeed, maxSpeed);
		// Moves by the current velocity plus half this tick's change: with velocity 1,
		// acceleration 10 and delta 0.1 the step is 1.5 and velocity becomes 2.
		float tAX =  velocity.x + (tX / 2);
		float tAY =  velocity.y + (tY / 2);
		//Make sure the acceleration doesn't make the velocity go out of bounds.
		tAX = MathUtils.clamp(tAX, minSpeed, maxSpeed);
		tAY = MathUtils.clamp(tAY, minSpeed, maxSpeed);
		setPosition(getX() + tAX, getY() + tAY);
		velocity.add(tX, tY);
		//Make sure the velocity doesn't go over the maximum.
		velocity.x = MathUtils.clamp(velocity.x, minSpeed, maxSpeed);
		velocity.y = MathUtils.clamp(velocity.y, minSpeed, maxSpeed);
		
		// Bounds run first, then other objects, then tiles only for objects that collide with the
		// world.
		collideWorldBounds(delta);
		collideWorldObjects(delta);
		if (doesCollideWithWorld()) {
			collideWorld(delta);
		}
		// Must follow every collision pass, since they read movement as position minus last
		// position.
		getLastPosition().set(getX(), getY());
		// Velocity decays to 60 percent and acceleration is dropped, so applyForce must be called
		// every tick to keep pushing; the example velocity 2 ends the tick at 1.2.
		velocity.scl(0.6f);
		acceleration.scl(0f);
	}
	
	public void collideWorldBounds(float delta) {
		float vX = getX() - getLastPosition().x;
		float vY = getY() - getLastPosition().y;
		float x = bounds.x + vX;
		float w = bounds.width;
		float y = bounds.y + vY;
		float h = bounds.height;
		float xMin = 0;
		float xMax = currentLevel.getWidth();
		float dX = xMin - x;
		float yMin = 0;
		float yMax = currentLevel.getHeight();
		float dY = yMin - y;
		// A positive dX means the left edge, moved by this tick's step, is past 0, so it is pushed
		// right; an x of -0.3 reports (0.3, 0).
		if (dX > 0) {
			reportCollision(dX, 0);
		} else {
			dX = x + w - xMax;
			if (dX > 0) {
				reportCollision(-dX, 0);
			}
		}
		if (dY > 0) {
			reportCollision(0, dY);
		} else {
			dY = y + h - yMax;
			if (dY > 0) {
				reportCollision(0, -dY);
			}
		}
	}

	public void collideWorld(float delta) {
		float w = bounds.width / 2f;
		float h = bounds.height / 2f;
		int tileX = getTileX();
		int tileY = getTileY();
		// Scans tiles from two below to one above the object's tile on each axis, since the upper
		// bound is exclusive, clipped to the level.
		int tileMinX = Math.max(0, tileX - 2);
		int tileMinY = Math.max(0, tileY - 2);
		int tileMaxX = Math.min(currentLevel.getWidth(), tileX + 2);
		int tileMaxY = Math.min(currentLevel.getHeight(), tileY + 2);
		Tile collideTile;
		Tile tile;
		TileObject object;
		for (int tY = tileMinY; tY < tileMaxY; tY++) {
			for (int tX = tileMinX; tX < tileMaxX; tX++) {
				tile = currentLevel.getTile(tX, tY);
				object = currentLevel.getTileObject(tX, tY);
				collideTile = tile;
				// A solid tile object only takes over when the tile itself is not solid.
				if (object != null && object.isSolid(this)) {
					if (tile != null && tile.isSolid(this)) {
					} else {
						collideTile = object;
					}
				}
				
				// A missing tile skips the cell even when a tile object stands there.
				if (tile != null && collideTile.isSolid(this)) {
					float vX = getX() - getLastPosition().x;
					float vY = getY() - getLastPosition().y;
					float x = getCenterX() + vX;
					float y = getCenterY() + vY;
					float tileWidth = collideTile.getBoundsWidth();
					float tileHeight = collideTile.getBoundsHeight();
					// Tiles narrower than one are centred at 0.5 in their cell; the vertical
					// centre is half the height plus the tile's Y offset.
					float centerPointX = tileWidth >= 1 ? tileWidth / 2 : 0.5f; 
					float centerPointY = tileHeight >= 1 ? tileHeight / 2 : tileHeight / 2; 
					float centerX = tX * 1 + centerPointX;
					float centerY = tY * 1 + centerPointY + collideTile.getOffsetY();
					float oW = tileWidth / 2;
					float oH = tileHeight / 2;
					float dX = x - centerX;
					float dY = y - centerY;
					float pX = w + oW - Math.abs(dX);
					float pY = h + oH - Math.abs(dY);
					if (pX > 0 && pY > 0) {
						// Pushes along the axis of smaller overlap: half-widths 0.25 and 0.5 with
						// centres 0.6 apart in X give pX 0.15, so with pY 0.4 the push is +0.15 in
						// X.
						if (pX == 0F || pX >= pY) {
							pX = 0F;
							if (dY < 0F) {
								pY *= -1F;
							}
						} else {
							pY = 0F;
							if (dX < 0F) {
								pX *= -1F;
							}
						}
						if (pX != 0F || pY != 0F) {
							float vXBefore = velocity.x;
							float vYBefore = velocity.y;
							resolveCollision(this, pX, pY);
							onCollideWithWorld(tile, tX, tY, vXBefore, vYBefore, velocity.x, velocity.y);
							// The tile object is notified too, even when the tile was the solid
							// one.
							if (object != null) {
								onCollideWithWorld(object, tX, tY, vXBefore, vYBefore, velocity.x, velocity.y);
							}
						}
					}
				}
			}
		}
	}
	
	public void collideWorldObjects(float delta) {
		float vX = 0;
		float vY = 0;
		float x = getCenterX() + vX;
		float y = getCenterY() + vY;
		float w = bounds.width / 2f;
		float h = bounds.height / 2f;
		Array<GameObject> objects = currentLevel.getGameObjects();
		newCollisions.clear();
		for (GameObject object : objects) {
			if (object != this) {
				float oW = object.getBounds().width / 2;
				float oH = object.getBounds().height / 2;
				float dX = x - object.getCenterX();
				float dY = y - object.getCenterY();
				float pX = w + oW - Math.abs(dX);
				float pY = h + oH - Math.abs(dY);
				if (pX > 0 && pY > 0) {
					if (pX >= pY) {
						pX = 0F;
						if (dY < 0F) {
							pY *= -1F;
						}
					} else {
						pY = 0F;
						if (dX < 0F) {
							pX *= -1F;
						}
					}
					if (pX != 0F || pY != 0F) {
						// Sensors and objects that skip object collision still count as touching
						// but get a zero push.
						if (isSensor || !object.doesCollideWithObjects() || !doesCollideWithObjects()) {
							pX = 0f;
							pY = 0f;
						}
						newCollisions.add(object);
						// Identity check against last tick's set makes begin fire once, on the
						// first tick of overlap.
						if (!oldCollisions.contains(object, true)) {
							currentLevel.onBeginCollision(this, object);
						}
						// The other object handles the push against this one.
						object.resolveCollision(this, pX, pY);
					}
				}
			}
		}
		for (GameObject object : oldCollisions) {
			if (!newCollisions.contains(object, true)) {
				currentLevel.onEndCollision(this, object);
			}
		}
		oldCollisions.clear();
		oldCollisions.addAll(newCollisions);
	}
	
	@Override
	public void reportCollision(float dX, float dY) {
		super.reportCollision(dX, dY);
		if (dX != 0) {
			velocity.x = 0;
			acceleration.x = 0;
			// Resetting the last position on a blocked axis makes later passes this tick see no
			// movement on it.
			getLastPosition().x = getX();
		}
		if (dY != 0) {
			velocity.y = 0;
			acceleration.y = 0;
			getLastPosition().y = getY();
		}
	}
	
	public void requestMoveToPoint(DefaultGraphPath<Node> graphPath, int tX, int tY) {
		// Clears the caller-owned path, then fills it from this object's tile to (tX, tY).
		graphPath.clear();
		currentLevel.findPath(graphPath, new CreatureHeuristic(), getTileX(), getTileY(), tX, tY);
	}
	
	public void applyForce(float accelX, float accelY) {
		// Replaces rather than adds to the acceleration, which lasts only until the next tick
		// ends.
		acceleration.set(accelX, accelY);
	}
	
	public boolean isSensor() {
		return isSensor;
	}
	
	public Vector2 getVelocity() {
		return velocity;
	}
	
	public Vector2 getAcceleration() {
		return acceleration;
	}
	
	public void setVelocity(float x, float y) {
		velocity.set(x, y);
	}

	@Override
	public float getZeroLinearSpeedThreshold() {
		return zeroLinearVelocityThreshold;
	}

	@Override
	public void setZeroLinearSpeedThreshold(float value) {
		this.zeroLinearVelocityThreshold = value;
	}

	@Override
	public float getMaxLinearSpeed() {
		return maxSpeed;
	}
	
	@Override
	public void setMaxLinearSpeed(float maxLinearSpeed) {
		// Sets a symmetric per-axis range: 5 gives -5 to 5.
		this.minSpeed = -maxLinearSpeed;
		this.maxSpeed = maxLinearSpeed;
	}

	@Override
	public float getMaxLinearAcceleration() {
		return maxAcceleration;
	}
	
	@Override
	public void setMaxLinearAcceleration(float maxLinearAcceleration) {
		this.maxAcceleration = maxLinearAcceleration;
	}

	@Override
	public float getMaxAngularSpeed() {
		return 0;
	}

	@Override
	public void setMaxAngularSpeed(float maxAngularSpeed) {
	}

	@Override
	public float getMaxAngularAcceleration() {
		return 0;
	}

	@Override
	public void setMaxAngularAcceleration(float maxAngularAcceleration) {
	}
}
