/*
 * Defines the high-level behaviour states of a creature for a gdx-ai state machine; each state
 * mostly switches the creature's separate movement state machine. The shared instances handle
 * idling, fleeing until the creature is far enough from its target, and attacking, which chases or
 * strikes depending on distance and falls back when the target is too far. Fleeing and attacking
 * return to the state the machine was in before them, or to the default state when that state
 * would be themselves. WanderAroundState alternates between idling and wandering on random timers.
 */
package com.fentania.survival.game.level.object.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.object.Creature;

public class CreatureState implements State<Creature> {
    /**
     * Entering the default state only stops movement, by switching the movement machine to idle.
     */
    public static final CreatureState DEFAULT_STATE = new CreatureState() {
        @Override
        public void enter(Creature entity) {
            super.enter(entity);
            entity.getMovementMachine().changeState(Creature.CreatureMovementState.IdleState);
        }
    };
    public static final CreatureState FLEE_STATE = new CreatureState() {
        @Override
        public void enter(Creature entity) {
            super.enter(entity);
            entity.getMovementMachine().changeState(Creature.CreatureMovementState.FleeState);
        }

        @Override
        public void update(Creature entity) {
            super.update(entity);

            Creature target = entity.getCurrentTarget();
            if(target != null) {
                // Leaves once more than 5 units from the target; while the target is null the
                // creature keeps fleeing.
                if(entity.getPosition().dst(target.getPosition()) > 5) {
                    DefaultStateMachine<Creature, CreatureState> stateMachine = entity.getStateMachine();
                    // Returning to the previous state avoids re-entering flee itself; when the
                    // previous state was flee, the default state is used instead.
                    if(stateMachine.getPreviousState() != FLEE_STATE) {
                        stateMachine.changeState(stateMachine.getPreviousState());
                    } else {
                        stateMachine.changeState(CreatureState.DEFAULT_STATE);
                    }
                }
            }
        }
    };
    public static final CreatureState ATTACK_STATE = new CreatureState() {
        @Override
        public void enter(Creature entity) {
            // Without an attack or a target the update below has nothing to act on, so the state
            // is left at once for the default state.
            if(entity.getCurrentAttack() == null || entity.getCurrentTarget() == null) {
                entity.getStateMachine().changeState(DEFAULT_STATE);
            }
        }

        @Override
        public void update(Creature entity) {
            Creature target = entity.getCurrentTarget();
            Attack currentAttack = entity.getCurrentAttack();
            // Beyond 10 the creature gives up and goes back to the previous state, or to the default
            // state when the previous state was attack. From the attack's minimum distance up to 10
            // it pursues, unless it is attacking or already steering. Closer than that it stops and
            // attacks.
            float distance = target.getPosition().dst(entity.getX(), entity.getY());
            if(distance >= 10) {
                DefaultStateMachine<Creature, CreatureState> stateMachine = entity.getStateMachine();
                if(stateMachine.getPreviousState() != ATTACK_STATE) {
                    stateMachine.changeState(stateMachine.getPreviousState());
                } else {
                    stateMachine.changeState(CreatureState.DEFAULT_STATE);
                }
            } else if(distance >= currentAttack.getMinDistance()) {
                // Pursuit starts only when no attack is running and no steering behaviour is set,
                // so an ongoing attack or existing movement is not interrupted.
                if(!entity.isDoingAttack()) {
                    if(entity.getCurrentSteeringBehaviour() == null) {
                        entity.getMovementMachine().changeState(Creature.CreatureMovementState.PursueState);
                    }
                }
            } else {
                // In range, movement switches to idle and tryAttack is called on every update;
                // whether a new attack begins is up to tryAttack.
                entity.getMovementMachine().changeState(Creature.CreatureMovementState.IdleState);
                entity.tryAttack();
            }
        }
    };

    @Override
    public void enter(Creature entity) {
    }

    @Override
    public void update(Creature entity) {

    }

    @Override
    public void exit(Creature entity) {

    }

    @Override
    public boolean onMessage(Creature entity, Telegram telegram) {
        return false;
    }

    /**
     * Does nothing by default; subclasses can react to an interaction with the creature at the
     * unprojected touch point.
     */
    public void onInteract(InteractEvent interactEvent, Level level, Creature creature, float touchXUnprojected, float touchYUnprojected) {

    }

    /**
     * Each instance keeps its own timers and starts in the waiting phase, with a random wait of 2
     * to 5 seconds.
     */
    public static final class WanderAroundState extends CreatureState {
        private boolean isWalking;

        private float stateTime = 0;
        private float stateDuration;
        private float speed;

        public WanderAroundState(float speed) {
            this.speed = speed;
            stateDuration = getRandomWaitDuration();
        }

        @Override
        public void enter(Creature entity) {
            // The walking speed is applied as the creature's maximum linear acceleration.
            entity.setMaxLinearAcceleration(speed);
        }

        @Override
        public void update(Creature entity) {
            super.update(entity);
            // When the current phase's time is up, the timer restarts, the phase flips and a new
            // random duration of 2 to 5 seconds is drawn. Waiting leads to wander movement, and
            // walking leads back to idle.
            if(!isWalking) {
                if(stateTime >= stateDuration) {
                    stateTime = 0;
                    isWalking = true;
                    stateDuration = getRandomWalkDuration();
                    entity.getMovementMachine().changeState(Creature.CreatureMovementState.WanderState);
                }
            } else {
                if(stateTime >= stateDuration) {
                    stateTime = 0;
                    isWalking = false;
                    stateDuration = getRandomWaitDuration();
                    entity.getMovementMachine().changeState(Creature.CreatureMovementState.IdleState);
                }
            }
            // The timer uses the frame delta from Gdx.graphics, since update receives no delta.
            stateTime+= Gdx.graphics.getDeltaTime();
        }

        private float getRandomWalkDuration() {
            return MathUtils.random(2f, 5f);
        }

        private float getRandomWaitDuration() {
            return MathUtils.random(2f, 5f);
        }
    }
}
