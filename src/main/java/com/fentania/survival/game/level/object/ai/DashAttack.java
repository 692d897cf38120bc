/*
 * Implements a charge. After a 1.5 second wind-up the owner is pushed along the line toward its
 * target for up to 3 units. The hit area is a 1-unit-wide rectangle that grows behind the owner to
 * cover the ground dashed so far. onStartAttack fixes the direction and places the area and its
 * warning sprite at the owner's bottom centre; updateAttack then pushes the owner and stretches
 * the area until the dash is done or blocked. reset lays out the area's vertices, which start all
 * zero.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Shape2D;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.level.object.Creature;

public class DashAttack extends Attack {
    private Polygon[] attackAreas;
    private Sprite[] attackAreaSprites;
    /**
     * Vertex array of the growing rectangle, as x,y pairs in the order bottom-left, bottom-right,
     * top-right, top-left; indices 5 and 7 are the two top y values.
     */
    private float[] dashProgressVertices;
    private int attackDamage;
    private float direction;
    /**
     * The owner's collision setting at the start of the dash, put back in onEndAttack.
     */
    private boolean initialCollideState;

    private float dashProgress = 0;
    /**
     * Dash length and width in world units. The sprite is sized width by length, so it shows the
     * full path while the polygon grows along it.
     */
    private float dashLength = 3;
    private float dashWidth = 1;

    public DashAttack(Creature owner) {
        super(owner);

        attackAreas = new Polygon[1];
        attackAreaSprites = new Sprite[1];
        dashProgressVertices = new float[8];
        Polygon progressPolygon = new Polygon(dashProgressVertices);
        progressPolygon.setOrigin(0, dashWidth / 2f);
        attackAreas[0] = progressPolygon;

        setDelayDuration(1.5f);

        attackAreaSprites[0] = new Sprite(GdxGame.getInstance().getAssets().getAsset("attack_rect_1x3"));
        attackAreaSprites[0].setSize(dashWidth, dashLength);
        attackAreaSprites[0].setOrigin(dashWidth / 2f, 0);
        attackAreaSprites[0].setColor(Colors.ATTACK_RED);

        setAttackDamage(5);
    }

    @Override
    public void onStartAttack() {
        super.onStartAttack();
        Creature owner = getOwner();
        Creature target = owner.getCurrentTarget();
        // The direction runs from the owner's centre x and bottom y to the target's, in radians.
        float dX = target.getCenterX() - owner.getCenterX();
        float dY = target.getY() - owner.getY();
        direction = MathUtils.atan2(dY, dX);
        attackAreas[0].setPosition(owner.getCenterX() - dashWidth / 2f, owner.getY());
        attackAreas[0].setOrigin(dashWidth / 2f, 0);
        // The shape's length lies along its local +y axis, so the angle minus 90 degrees turns
        // that axis toward the target. A target straight to the right gives atan2 of 0 and a
        // rotation of -90, which points +y along +x.
        attackAreas[0].setRotation(direction * MathUtils.radiansToDegrees - 90);
        attackAreaSprites[0].setPosition(owner.getCenterX() - dashWidth / 2f, owner.getY());
        attackAreaSprites[0].setOrigin(dashWidth / 2f, 0);
        attackAreaSprites[0].setRotation(direction * MathUtils.radiansToDegrees - 90);
        this.initialCollideState = owner.doesCollideWithObjects();
    }

    @Override
    public void onAttack() {

    }

    @Override
    public void updateAttack(float delta) {
        // Progress is the straight-line distance from where the owner stood at onStartAttack, as a
        // fraction of dashLength.
        float distanceTravelled = getStartPosition().dst(getOwner().getX(), getOwner().getY());
        dashProgress = distanceTravelled / dashLength;
        // Setting both top corners to the distance travelled makes the rectangle cover exactly the
        // ground dashed so far.
        dashProgressVertices[5] = dashLength * dashProgress;
        dashProgressVertices[7] = dashLength * dashProgress;
        // Setting the rotation to its own value makes the polygon recompute its transformed
        // vertices, which picks up the edited array.
        attackAreas[0].setRotation(attackAreas[0].getRotation());
        if(distanceTravelled < dashLength) {
            float force = 7f;
            // pow3In eases from 7 to 0 as 7 × (1 − progress³), scaled by 60 × delta. Halfway
            // through, at 60 frames per second, the force is 7 × 0.875 = 6.125.
            force = Interpolation.pow3In.apply(force, 0f, dashProgress) * 60f * delta;
            getOwner().applyForce(MathUtils.cos(direction) * force, MathUtils.sin(direction) * force);
        } else {
            finish();
        }
        // After the first tenth of the dash, a stopped owner means it is blocked, so the dash ends
        // early; a zero velocity at the very start does not end it.
        if(dashProgress > 0.1f) {
            if(getOwner().getVelocity().isZero()) {
                finish();
            }
        }
    }

    @Override
    public void onEndAttack() {
        super.onEndAttack();
        getOwner().setCollideWithObjects(initialCollideState);
    }

    @Override
    public void onHitTarget(Creature creature) {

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
        return 0;
    }

    @Override
    public void reset() {
        super.reset();
        dashProgress = 0;
        dashProgressVertices[0] = 0;
        dashProgressVertices[1] = 0;

        dashProgressVertices[2] = dashWidth;
        dashProgressVertices[3] = 0;

        dashProgressVertices[4] = dashWidth;
        // Progress is 0 here, so the rectangle starts with zero height.
        dashProgressVertices[5] = dashLength * dashProgress;

        dashProgressVertices[6] = 0;
        dashProgressVertices[7] = dashLength * dashProgress;
    }

    @Override
    public float getMinDistance() {
        return 3;
    }

    @Override
    public Shape2D[] getAttackAreas() {
        return attackAreas;
    }

    @Override
    public Sprite[] getAttackAreaSprites() {
        return attackAreaSprites;
    }
}
