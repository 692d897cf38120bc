/*
 * Animation styles for a held item's sprite, each with a numeric id and its own animate. Humanoid
 * calls animate each tick during an interaction, passing the elapsed fraction of the interaction.
 * Default leaves the sprite alone. Swing sets the pivot, mirroring and rotation from the
 * creature's facing, and for a Humanoid sets where the item sits relative to the body.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;

public enum ItemMovementType {

    Default(2) {

        @Override
        void animate(Creature active, Sprite sprite, float time) { }

    },
    /**
     * Up to time 0.5 the rotation stays at angleBegin. After that it eases (pow3In) toward
     * angleBegin - 0.75 * angleOffset. For DOWN at time 0.75 the progress is 0.5, pow3In gives
     * 0.125, and the rotation is 90 - 45 * 0.125 = 84.375.
     */
    Swing(0) {

        @Override
        void animate(Creature active, Sprite sprite, float time) {
            float length = 0.5f;
            float transformOX = 0.1f;
            float transformOY = 0.2f;
            int scaleX, angleBegin, angleOffset, swingMod;
            float itemOffsetX = 0, itemOffsetY = 0;
            // Rotation pivots about (0.1, 0.2) in sprite units rather than the centre.
            sprite.setOrigin(transformOX, transformOY);
            swingMod = 60;
            switch (active.getDirection()) {
                case Creature.DOWN:
                    scaleX = 1;
                    angleBegin = 90;
                    angleOffset = swingMod;
                    break;
                case Creature.LEFT:
                    scaleX = -1;
                    angleBegin = 0;
                    angleOffset = -swingMod;
                    itemOffsetX = 0.12f;
                    itemOffsetY = 0.12f;
                    break;
                case Creature.RIGHT:
                    scaleX = 1;
                    angleBegin = 45;
                    angleOffset = swingMod;
                    itemOffsetX = 0.6f;
                    itemOffsetY = 0.12f;
                    break;
                case Creature.UP:
                    scaleX = -1;
                    angleBegin = 275;
                    angleOffset = -swingMod;
                    itemOffsetX = 0.8f;
                    itemOffsetY = 0.1f;
                    break;
                default:
                    scaleX = 1;
                    angleBegin = 0;
                    angleOffset = swingMod;
            }
            // scaleX -1 mirrors the sprite for LEFT and UP; the negative angleOffset there turns
            // the swing the other way.
            sprite.setScale(scaleX, 1);
            if (time <= length) {
                sprite.setRotation(Interpolation.pow3Out.apply(angleBegin, angleBegin, time / length));
            } else {
                sprite.setRotation(Interpolation.pow3In.apply(angleBegin, angleBegin - angleOffset * 0.75f, (time - length) / (1f - length)));
            }
            if (active instanceof Humanoid) {
                ((Humanoid) active).setActiveItemOffset(itemOffsetX, itemOffsetY);
            }
        }

    };

    /**
     * Explicit ids, not ordinals: Default is 2 and Swing is 0.
     */
    private int id;

    private ItemMovementType(int id) {
        this.id = id;
    }

    /**
     * Returns the ID of the item movement type
     */
    public int getId() {
        return id;
    }

    /**
     * Animates the sprite of an item held by a creature.
     * @param active the creature using the item
     * @param sprite the sprite of the item
     * @param time a percentage 0 to 1 of the interact speed of the item. 1 is completion.
     */
    abstract void animate(Creature active, Sprite sprite, float time);

}
