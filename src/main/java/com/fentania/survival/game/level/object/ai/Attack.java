/*
 * Runs one timed attack for a creature in three phases: a wind-up delay, an active phase and a
 * short fade-out. Each frame, update drives the phases and, once the attack has started, tests the
 * subclass's attack areas against a box around the owner's current target, hitting it at most once
 * per run. onStartAttack must run first with a target set, because it builds that box. reset
 * rearms the timers and flags so the same instance can be reused. render fades the subclass's
 * sprites in during the delay and out while finishing.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.game.level.object.Creature;

public abstract class Attack {
    private Creature owner;
    private Vector2 startPosition;
    private Polygon targetPolygon;
    private Rectangle targetRect;

    private boolean isFinished = false;
    private boolean hasHitTarget = false;
    private float delayTime = 0;
    private float delayDuration = 0.5f;
    private float timeOutTime = 0;
    private float timeOutDuration = 3;
    private boolean hasStarted = false;
    private boolean canHitTarget = true;
    private boolean startFinish = false;
    private float finishTime = 0;
    private float finishDuration = 0.2f;

    public Attack(Creature owner) {
        this.owner = owner;
        startPosition = new Vector2();
    }

    public void update(float delta) {
        // The delay phase lasts until delayTime reaches delayDuration. delayTime grows at the end
        // of every update, so with a 0.5 delay and deltas of 0.25 the first two updates call
        // updateDelay and the third starts the attack.
        if(delayTime >= delayDuration) {
            // hasStarted makes onAttack run once per run; reset clears it.
            if(!hasStarted) {
                onAttack();
                hasStarted = true;
            }
            updateAttack(delta);
            timeOutTime+=delta;
            // The time-out only begins the fade-out; isFinished turns true later.
            if(timeOutTime >= timeOutDuration) {
                finish();
            }
        } else {
            updateDelay(delta, delayTime, delayDuration);
        }
        if(hasStarted && canHitTarget) {
            if(owner.getCurrentTarget() != null) {
                // Both shapes exist only after onStartAttack, so before it no hit is tested.
                if(targetPolygon != null && targetRect != null) {
                    // The box is built at the origin, so setting its position to the target's x
                    // and y places it on the target each frame.
                    targetPolygon.setPosition(owner.getCurrentTarget().getX(), owner.getCurrentTarget().getY());
                    targetRect.setPosition(owner.getCurrentTarget().getX(), owner.getCurrentTarget().getY());
                    for(Shape2D attackArea : getAttackAreas()) {
                        boolean hitTarget = false;
                        if(attackArea != null) {
                            // Polygon areas are tested against the polygon box and circles against
                            // the rectangle box; an area of any other shape type never hits.
                            if(attackArea instanceof Polygon) {
                                Polygon p = (Polygon) attackArea;
                                if(!hasHitTarget && Intersector.overlapConvexPolygons(p, targetPolygon)) {
                                    hitTarget = true;
                                }
                            } else if(attackArea instanceof Circle) {
                                Circle c = (Circle) attackArea;
                                if(!hasHitTarget && Intersector.overlaps(c, targetRect)) {
                                    hitTarget = true;
                                }
                            }
                            // hasHitTarget stays true until reset, so a target overlapped by
                            // several areas, or over several frames, is hit only once.
                            if(!hasHitTarget && hitTarget) {
                                hasHitTarget = true;
                                owner.getCurrentTarget().hit(owner, this);
                            }
                        }
                    }
                }
            }
        }
        if(startFinish) {
            // finishTime is checked before it grows, so isFinished turns true on the first update
            // after finishTime has reached finishDuration.
            if(finishTime >= finishDuration) {
                isFinished = true;
            }
            finishTime+=delta;
        }

        // delayTime keeps growing after the delay is over, so render's wind-up alpha stays at its
        // 0.75 cap during the active phase.
        delayTime+=delta;
    }

    public void render(Batch batch) {
        Sprite[] sprites = getAttackAreaSprites();
        for(Sprite sprite : sprites) {
            if(startFinish) {
                // Fades from 0.75 to 0 over finishDuration: with the default 0.2, a finishTime of
                // 0.1 gives 0.375. Past the end the value turns negative and the clamp holds it at
                // 0.
                float alpha = Interpolation.linear.apply(0.75f, 0f, finishTime / finishDuration);
                sprite.setAlpha(MathUtils.clamp(alpha, 0f, 0.75f));
            } else {
                // During the delay the alpha is the fraction of the delay that has passed, capped
                // at 0.75: with a 0.5 delay, 0.25 elapsed gives 0.5.
                sprite.setAlpha(MathUtils.clamp(delayTime / delayDuration, 0, 0.75f));
            }
            sprite.draw(batch);
        }
    }

    /**
     * Needs a current target, as its size is read here. The shapes are built at the origin and
     * moved in update.
     */
    public void onStartAttack() {
        // Remembers where the owner stood, so subclasses can measure how far it has moved since.
        startPosition.set(owner.getX(), owner.getY());
        Creature target = owner.getCurrentTarget();
        float width = target.getWidth();
        float height = target.getHeight();
        targetPolygon = new Polygon(new float[]{0, 0, width, 0, width, height, 0, height});
        targetRect = new Rectangle(0, 0, width, height);
    }

    public void onAttack() {}

    public abstract void onHitTarget(Creature creature);

    public abstract void updateAttack(float delta);

    /**
     * Called on each update of the delay phase with the current timer and its length, for
     * subclasses that animate the wind-up.
     */
    public void updateDelay(float delta, float delayTime, float delayDuration) {

    }

    public void onEndAttack() {
    }

    /**
     * Cancelling starts the same fade-out as a normal end rather than stopping at once.
     */
    public void cancelAttack() {
        finish();
    }

    /**
     * Leaves startPosition and the target shapes as they are; onStartAttack rebuilds them.
     */
    public void reset() {
        isFinished = false;
        timeOutTime = 0;
        delayTime = 0;
        finishTime = 0;
        hasStarted = false;
        hasHitTarget = false;
        canHitTarget = true;
        startFinish = false;
    }

    /**
     * Only starts the fade-out; callers wait for isFinished.
     */
    protected void finish() {
        this.startFinish = true;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public abstract Sprite[] getAttackAreaSprites();

    public abstract Shape2D[] getAttackAreas();

    public abstract int getAttackDamage();

    /**
     * @return Distance needed to get to to be able to hit the target with this attack
     */
    public abstract float getMinDistance();

    public Creature getOwner() {
        return owner;
    }

    public abstract void setAttackDamage(int attackDamage);

    public Vector2 getStartPosition() {
        return startPosition;
    }

    public float getDelayDuration() {
        return delayDuration;
    }

    public void setDelayDuration(float delayDuration) {
        this.delayDuration = delayDuration;
    }

    public abstract float getKnockbackForce();

    public boolean canHitTarget() {
        return canHitTarget;
    }

    /**
     * When false, update skips the hit test entirely.
     */
    public void setCanHitTarget(boolean canHitTarget) {
        this.canHitTarget = canHitTarget;
    }

    public void setTimeOutDuration(float timeOutDuration) {
        this.timeOutDuration = timeOutDuration;
    }
}
