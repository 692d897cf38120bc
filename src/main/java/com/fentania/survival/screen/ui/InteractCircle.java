/*
 * Pooled marker image that plays a short pulse-and-fade animation at the spot being interacted
 * with and removes itself from the stage when done. reset builds the animation, init binds the
 * circle to an InteractEvent and its walk target, and act moves it every frame through the enum
 * strategy picked from the event's interactable. init must run before the first act, because type
 * stays null until then.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Interactable;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.ai.WalkTarget;

public class InteractCircle extends Image implements Pool.Poolable {

    private InteractEvent event;
    private WalkTarget target;

    private InteractCircleType type;

    public InteractCircle() {
        super(GdxGame.getInstance().getAssets().getSkin().getDrawable("interact_circle"));
        setScaling(Scaling.fit);
        setSize(1f, 1f);
        reset();
    }

    public void init(InteractEvent event) {
        this.event = event;
        this.target = event.getWalkTarget();
        type = InteractCircleType.getType(event.getInteractable());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        type.update(this, delta);
    }

    @Override
    public void reset() {
        // clear drops actions and listeners left from a previous use before the one-second
        // sequence is added again: grow over 0.25 s, shrink back over 0.25 s, wait 0.25 s, fade
        // over 0.25 s, then removal; both scales keep the height at 0.75 of the width.
        clear();
        setOrigin(Align.center);
        setScale(1f, 0.75f);
        addAction(Actions.sequence(Actions.scaleTo(1.25f, 0.9375f, 0.25f, Interpolation.pow3Out), Actions.scaleTo(1f, 0.75f, 0.25f, Interpolation.pow3In), Actions.delay(0.25f), Actions.fadeOut(0.25f), Actions.removeActor()));
    }

    public static enum InteractCircleType {
        TileCircle {
            @Override
            public void update(InteractCircle circle, float delta) {
                circle.setPosition(circle.target.getX(), circle.target.getY(), Align.center);
            }
        },
        GameObjectCircle {
            @Override
            public void update(InteractCircle circle, float delta) {
                Interactable interactable = circle.event.getInteractable();
                // Treats the walk target as the interactable's lower-left corner and centres the
                // circle on its box: a 2 by 1 object at (10, 5) with a 1 by 1 circle gives
                // position (10.5, 5), so the centre lands at (11, 5.5).
                circle.setPosition(circle.target.getX() - circle.getWidth() / 2f + interactable.getInteractableWidth() / 2f, circle.target.getY() - circle.getHeight() / 2f + interactable.getInteractableHeight() / 2f);
            }
        };

        public abstract void update(InteractCircle circle, float delta);

        public static InteractCircleType getType(Interactable interactable) {
            return interactable instanceof GameObject ? GameObjectCircle : TileCircle;
        }
    }
}
