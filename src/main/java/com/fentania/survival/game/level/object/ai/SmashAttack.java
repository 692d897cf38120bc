/*
 * Drives a creature's leap-and-land attack: it aims at the owner's current target when the attack
 * starts, crouches the owner's sprite near the end of the wind-up delay, then pushes the owner
 * toward the target while raising and lowering its height. After the jump it opens a short hit
 * window before finishing. The single circle and sprite mark the landing zone; `onStartAttack`
 * sets them and the aim that `updateAttack` uses. `reset` must run between uses to clear the jump
 * and hit timers.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Shape2D;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.level.object.Creature;

public class SmashAttack extends Attack {
    
    /**
     * Single-entry arrays because the base class exposes areas and sprites as arrays; index 0 is
     * the landing zone.
     */
    private Circle[] attackAreas;
    private Sprite[] attackAreaSprites;
    
    private float radius = 0.75f;
    
    /**
     * Jump state: `jumpTime` counts up from zero after `reset`, and the other fields are filled in
     * `onStartAttack` before any `updateAttack` call reads them.
     */
    private float jumpTime = 0f;
    private float targetX, targetY;
    private float distanceToTravel;
    private float forceToApply;
    private float direction;
    private float jumpDuration;
    
    private int attackDamage;
    
    /**
     * After landing, hits stay enabled until `hitTime` reaches `hitWaitDuration` (0.1 seconds).
     */
    private float hitTime = 0f;
    private float hitWaitDuration = 0.1f;
    
    public SmashAttack(Creature owner, float radius) {
        super(owner);
        this.radius = radius;
        this.attackAreas = new Circle[1];
        this.attackAreaSprites = new Sprite[1];
        setDelayDuration(0.75f);
        // The circle starts on the owner and is moved onto the target in `onStartAttack`.
        attackAreas[0] = new Circle(owner.getPosition(), radius);
        attackAreaSprites[0] = new Sprite(GdxGame.getInstance().getAssets().getAsset("attack_circle"));
        // The marker is drawn flatter than it is wide (0.75 radius gives 1.5 by 1.275), and
        // `onStartAttack` resizes it again to a 2:1.5 ratio.
        attackAreaSprites[0].setSize(radius * 2f, radius * 1.7f);
        attackAreaSprites[0].setOriginCenter();
        attackAreaSprites[0].setColor(Colors.ATTACK_RED);
        setAttackDamage(20);
    }
    
    public SmashAttack(Creature owner) {
        this(owner, 0.75f);
    }
    
    @Override
    public void onStartAttack() {
        super.onStartAttack();
        Creature owner = getOwner();
        Creature target = owner.getCurrentTarget();
        // The X offset is center to center, but Y uses the raw `getY` of each creature, so the aim
        // and landing spot follow the creatures' base Y values.
        float dX = target.getCenterX() - owner.getCenterX();
        float dY = target.getY() - owner.getY();
    
        float width = radius * 2f;
        float height = radius * 1.5f;
    
        direction = MathUtils.atan2(dY, dX);
        attackAreaSprites[0].setSize(width, height);
        // The hit circle is centered on where the target stands now; the sprite's position is its
        // lower-left corner, so half the width and height are subtracted to center it on the same
        // point.
        attackAreas[0].setPosition(target.getCenterX(), target.getY());
        attackAreaSprites[0].setPosition(target.getCenterX() - width / 2f, target.getY() - height / 2f);
        targetX = target.getCenterX();
        targetY = target.getY();
        // Straight-line distance to the target, e.g. dX 3 and dY 4 give 5; `updateAttack` uses it
        // as the push strength.
        distanceToTravel = (float) Math.sqrt(dX * dX + dY * dY);
        forceToApply = distanceToTravel * 1f;
        jumpDuration = 0.5f;
    
        // Hits are disabled for the whole airborne phase and only enabled after landing.
        setCanHitTarget(false);
    }
    
    @Override
    public void updateDelay(float delta, float delayTime, float delayDuration) {
        // Only the second half of the delay squeezes: with the 0.75 delay, squeezing runs from
        // 0.375 to 0.75 seconds, and at 0.5625 alpha is 0.5, so the vertical scale eases from 1
        // toward 0.75.
        float squeezeTime = delayDuration * 0.5f;
        if(delayTime >= squeezeTime) {
            float alpha = (delayTime - squeezeTime) / (delayDuration - squeezeTime);
            float squeezeAmount = Interpolation.pow3Out.apply(1f, 0.75f, alpha);
            Sprite sprite = getOwner().getSprite();
            // Setting the origin at the bottom center makes the sprite shrink down onto its feet
            // instead of toward its middle.
            sprite.setOrigin(sprite.getWidth() / 2f, 0f);
            sprite.setScale(1f, squeezeAmount);
        }
    }
    
    @Override
    public void updateAttack(float delta) {
        Creature owner = getOwner();
        // Undoes the crouch from the delay phase on every attack frame.
        getOwner().getSprite().setScale(1f, 1f);
        if(jumpTime <= jumpDuration) {
            float halfTime = jumpDuration / 2f;
            // The height arc peaks at 1.75: it climbs with ease-out over the first half of
            // `jumpDuration` (0.25 seconds of 0.5) and falls with ease-in over the second,
            // reaching zero at landing.
            if(jumpTime <= halfTime) {
                float progress = jumpTime / halfTime;
                getOwner().setZ(Interpolation.pow2Out.apply(0f, 1.75f, progress));
            } else {
                float progress = (jumpTime - halfTime) / (jumpDuration - halfTime);
                getOwner().setZ(Interpolation.pow2In.apply(1.75f, 0f, progress));
            }
            float distanceTravelled = getStartPosition().dst(getOwner().getCenterX(), getOwner().getY());
            float travelRatio = distanceTravelled / distanceToTravel;
            float force = distanceToTravel;
            // Each airborne frame pushes the owner along the fixed start-time aim with a force
            // equal to the start distance, so farther targets produce stronger pushes.
            owner.applyForce(MathUtils.cos(direction) * force, MathUtils.sin(direction) * force);
        } else {
            // Landing clamps height to zero and enables hits; `hitTime` is checked before it
            // grows, so the hit window spans at least one frame before `finish`.
            getOwner().setZ(0f);
            setCanHitTarget(true);
            if(hitTime >= hitWaitDuration) {
                setCanHitTarget(false);
                finish();
            }
            hitTime += delta;
        }
        jumpTime += delta;
    }
    
    @Override
    public void onEndAttack() {
        super.onEndAttack();
    
    }
    
    @Override
    public void onHitTarget(Creature target) {
    }
    
    @Override
    public Shape2D[] getAttackAreas() {
        return attackAreas;
    }
    
    @Override
    public Sprite[] getAttackAreaSprites() {
        return attackAreaSprites;
    }
    
    @Override
    public void reset() {
        super.reset();
        jumpTime = 0f;
        hitTime = 0f;
    }
    
    @Override
    public int getAttackDamage() {
        return attackDamage;
    }
    
    @Override
    public void setAttackDamage(int attackDamage) {
        this.attackDamage = attackDamage;
    }
    
    @Override
    public float getKnockbackForce() {
        // The smash gives no knockback; damage comes from `attackDamage`, which defaults to 20.
        return 0;
    }
    
    @Override
    public float getMinDistance() {
        return 2f;
    }
}
