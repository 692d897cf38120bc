/*
 * Slime creature whose `type` index (0 to 2) picks its creature type, smash damage and health. It
 * starts in a wander state, and any hit switches it to the attack state. Types above 0 also target
 * the player on their own once the player is within 3 units. Green (type 0) only fights back after
 * being hit.
 */
package com.fentania.survival.game.level.object;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.ai.CreatureState;
import com.fentania.survival.game.level.object.ai.SmashAttack;

public class Slime extends Creature {

	/**
	 * Indexed directly by the constructor's `type`, so a type outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException before the slime exists.
	 */
	private static final CreatureType[] TYPES = new CreatureType[] {CreatureType.SlimeGreen, CreatureType.SlimeOrange, CreatureType.SlimePink};

	private static final int AGGRESSION_RADIUS = 3;

	private int type;

	public Slime(int type) {
		super(TYPES[type], 0.4f, 0.25f);
		this.type = type;
		getStateMachine().changeState(new CreatureState.WanderAroundState(3.5f));
		SmashAttack attack = new SmashAttack(this);
		// Damage grows 2 per type: type 0 deals 5, type 2 deals 9.
		attack.setAttackDamage(5 + (type * 2));
		attack.setDelayDuration(0.5f);
		setCurrentAttack(attack);
		// Health is set here, after `type` is assigned, because `getMaxHealth` reads `type`.
		setHealth(getMaxHealth());
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		if(type > 0) {
			// target player when near and attack
			Player player = currentLevel.getPlayer();
			// Skipping this while already attacking keeps the attack state from being re-entered
			// every tick.
			if(getStateMachine().getCurrentState() != CreatureState.ATTACK_STATE) {
				float dst = getPosition().dst(player.getPosition());
				if(dst < AGGRESSION_RADIUS) {
					setCurrentTarget(player);
					getStateMachine().changeState(CreatureState.ATTACK_STATE);
				}
			}
		}
	}

	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature user, float hitX, float hitY) {
		super.interact(interactEvent, level, user, hitX, hitY);
		// A hit makes even a type-0 slime attack, and raises its max linear acceleration to 6.
		setMaxLinearAcceleration(6f);
		getStateMachine().changeState(CreatureState.ATTACK_STATE);
	}

	@Override
	public boolean canInteract(Level level, Creature user, float hitX, float hitY) {
		return true;
	}

	@Override
	public int getMaxHealth() {
		// Type 0 gives 15 + 8 = 23 health; type 2 gives 15 + 24 = 39.
		return 15 + ((type + 1) * 8);
	}

	@Override
	public LootTable getLoot() {
		return Loot.slimeTable;
	}

	@Override
	public boolean canSwim() {
		return false;
	}

}
