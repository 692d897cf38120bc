/*
 * A boss creature that wanders until the player comes within 3 units, then enters its own attack
 * state for the rest of its life. That state alternates between a dash attack and a smash attack.
 * It rolls how many attacks to make with the current one, counts each finished attack through the
 * attacks' onEndAttack callbacks, and switches once the count is reached. Out of range it pursues
 * the target; in range it stops and tries to attack. On death it reports objective progress and,
 * on a MinotaurLevel, marks the boss as dead.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.MinotaurLevel;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.ai.Attack;
import com.fentania.survival.game.level.object.ai.CreatureState;
import com.fentania.survival.game.level.object.ai.DashAttack;
import com.fentania.survival.game.level.object.ai.SmashAttack;

public class Minotaur extends Creature {

	private static final float AGGRESSION_RADIUS = 3f;



	/**
	 * Each Minotaur has its own instance of this state, so the counters and attacks are per
	 * creature; tick compares against this exact instance to decide whether it is already
	 * attacking.
	 */
	private final CreatureState MINOTAUR_ATTACK_STATE = new CreatureState() {

		private static final int MIN_ATTACKS = 1, MAX_ATTACKS = 4;
		// Completed attacks with the current attack; only the onEndAttack overrides increase it,
		// and update resets it after each switch.
		private int currentNumAttacks = 0;
		private int currentNumAttacksToDo;
		private Attack dashAttack;
		private Attack jumpAttack;
		private Attack currentAttack;

		@Override
		public void enter(Creature entity) {
			super.enter(entity);
			// Both attacks are built anew on every entry and bound to the entering creature.
			dashAttack = new DashAttack(entity) {
				@Override
				public void onEndAttack() {
					super.onEndAttack();
					currentNumAttacks++;
					// Waits a random 0.3 to 0.6 seconds before the next dash can start.
					dashAttack.setDelayDuration(MathUtils.random(0.3f, 0.6f));
				}
			};
			jumpAttack = new SmashAttack(entity, 1f) {
				@Override
				public void onEndAttack() {
					super.onEndAttack();
					currentNumAttacks++;
					setDelayDuration(MathUtils.random(0.3f, 0.6f));
				}

				// update stops and attacks only when closer than this, so the smash is used within
				// 3 units of the target.
				@Override
				public float getMinDistance() {
					return 3f;
				}
			};
			dashAttack.setAttackDamage(15);
			jumpAttack.setAttackDamage(15);
			// Starts with the smash attack. setCurrentAttack keeps the state's own field and the
			// creature's attack in step.
			setCurrentAttack(jumpAttack, entity);
			// MathUtils.random with ints includes both ends, so from 1 to 4 attacks are made
			// before the first switch.
			currentNumAttacksToDo = MathUtils.random(MIN_ATTACKS, MAX_ATTACKS);
		}

		@Override
		public void update(Creature entity) {
			Creature target = entity.getCurrentTarget();
			float distance = target.getPosition().dst(entity.getPosition());
			// Too far for the current attack: pursue, but only when no attack is running and the
			// movement machine is idle or empty. A pursuit already under way is therefore not
			// restarted every frame.
			if(distance >= currentAttack.getMinDistance()){
				if(!entity.isDoingAttack()){
					if(entity.getMovementMachine().getCurrentState() == null || entity.getMovementMachine().getCurrentState() == CreatureMovementState.IdleState) {
						entity.getMovementMachine().changeState(CreatureMovementState.PursueState);
					}
				}
			}else{
				entity.getMovementMachine().changeState(CreatureMovementState.IdleState);
				entity.tryAttack();
				// With a roll of 3, the third finished smash switches to the dash, clears the
				// count and rolls a fresh 1 to 4.
				if(currentNumAttacks >= currentNumAttacksToDo){
					switchAttacks(entity);
					currentNumAttacks = 0;
					currentNumAttacksToDo = MathUtils.random(MIN_ATTACKS, MAX_ATTACKS);
				}
			}
		}

		private void switchAttacks(Creature entity) {
			if (currentAttack == dashAttack) {
				setCurrentAttack(jumpAttack, entity);
			} else {
				setCurrentAttack(dashAttack, entity);
			}
		}

		private void setCurrentAttack(Attack currentAttack, Creature entity) {
			this.currentAttack = currentAttack;
			entity.setCurrentAttack(currentAttack);
		}
	};

	public Minotaur() {
		super(CreatureType.Skeleton, 1f, 1f);
		getStateMachine().changeState(new CreatureState.WanderAroundState(5f));
		setHealth(getMaxHealth());
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		Player player = currentLevel.getPlayer();
		// The identity check stops the state from being entered again on every tick while the
		// player stays close, which would rebuild both attacks.
		if(getStateMachine().getCurrentState() != MINOTAUR_ATTACK_STATE && getPosition().dst(player.getPosition()) < AGGRESSION_RADIUS){
			setCurrentTarget(player);
			getStateMachine().changeState(MINOTAUR_ATTACK_STATE);
		}
	}

	@Override
	public void onDeath() {
		// Progress is published under the Skeleton type, the same type the constructor passes.
		getObjectiveManager().publishProgress(CreatureType.Skeleton, 1);
		if (currentLevel instanceof MinotaurLevel) {
			((MinotaurLevel) currentLevel).setIsBossDead(true);
		}
	}

	@Override
	public int getMaxHealth() {
		return 500;
	}

	@Override
	public LootTable getLoot() {
		return Loot.minotaurTable;
	}

	@Override
	public boolean canInteract(Level level, Creature player, float tX, float tY) {
		return true;
	}
}
