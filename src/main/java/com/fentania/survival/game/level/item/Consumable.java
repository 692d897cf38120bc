/*
 * Contract for items a player can consume, with a nested timer that tracks a cooldown for one
 * consumable from frame deltas.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.Player;

public interface Consumable {
    float getConsumeCooldown();
    void consume(Level level, Player player);
    boolean canConsume(Level level, Player player);

    class ConsumableCooldown {
        private boolean doingCooldown;
        private float cooldownTime = 0;
        private final float cooldownDuration;

        public ConsumableCooldown(Consumable consumable) {
            // The duration is read once here, so later changes to getConsumeCooldown do not affect
            // this timer.
            cooldownDuration = consumable.getConsumeCooldown();
        }

        public void updateConsumableTime(float deltaTime) {
            if (doingCooldown) {
                // The check runs before the delta is added. With duration 3.0 and deltas of 1.0,
                // updates bring the time to 1, 2 and 3, and the fourth update ends the cooldown.
                if (cooldownTime >= cooldownDuration) {
                    doingCooldown = false;
                    cooldownTime = 0;
                }
                cooldownTime += deltaTime;
            }
        }

        public void beginCooldown() {
            cooldownTime = 0;
            doingCooldown = true;
        }

        public boolean isCoolingDown() {
            return doingCooldown;
        }
    }
}
