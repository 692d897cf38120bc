/*
 * Defines a cow creature with 12 maximum health and cow loot that cannot swim; it wanders on its
 * own and, once interacted with, raises its acceleration limit to 6 and flees.
 */
package com.fentania.survival.game.level.object;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.ai.CreatureState;

public class Cow extends Creature {

	public Cow() {
		super(CreatureType.Cow, 0.5f, 0.5f);
		getStateMachine().changeState(new CreatureState.WanderAroundState(3.5f));
		// Starts at full health, 12.
		setHealth(getMaxHealth());
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
	}
	
	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature creature, float mouseX, float mouseY) {
		super.interact(interactEvent, level, creature, mouseX, mouseY);
		setMaxLinearAcceleration(6f);
		// Compared by identity against the shared flee state, so interacting with a cow that is
		// already fleeing leaves its state alone.
		if (getStateMachine().getCurrentState() != CreatureState.FLEE_STATE) {
			getStateMachine().changeState(CreatureState.FLEE_STATE);
		}
	}
	
	@Override
	public boolean canInteract(Level level, Creature creature, float mouseX, float mouseY) {
		return true;
	}

	@Override
	public int getMaxHealth() {
		return 12;
	}

	@Override
	public LootTable getLoot() {
		return Loot.cowTable;
	}

	@Override
	public boolean canSwim() {
		return false;
	}
}
