/*
 * Holds a position and a distance value for a walk destination, reading and writing the position
 * through a `Vector2` it keeps by reference.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.math.Vector2;

public class WalkTarget {
    
    private Vector2 targetPosition;
    private float targetDistance;
    
    /**
     * The vector is stored as passed, not copied, so `setTargetPosition` changes the caller's
     * vector too.
     */
    public WalkTarget(Vector2 targetPosition, float targetDistance) {
        this.targetPosition = targetPosition;
        this.targetDistance = targetDistance;
    }
    
    public void setTargetPosition(float x, float y) {
        targetPosition.set(x, y);
    }
    
    public float getTargetDistance() {
        return targetDistance;
    }
    
    public void setTargetDistance(float targetDistance) {
        this.targetDistance = targetDistance;
    }
    
    public float getX() {
        return targetPosition.x;
    }
    
    public float getY() {
        return targetPosition.y;
    }
    
    /**
     * Euclidean distance from the given point to the stored position.
     */
    public float dst(float x, float y) {
        return targetPosition.dst(x, y);
    }
}
