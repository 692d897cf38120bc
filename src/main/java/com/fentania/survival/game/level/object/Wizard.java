/*
 * Boss humanoid that cycles between a cast state and a flee state, each an anonymous per-instance
 * state with its own timers. Casting snaps it to the level centre and fires a ring of orbs every
 * 0.6 s for 5 s, then switches to flee. Fleeing runs from its target when the target is within 5
 * units, idles otherwise, and drops a spike nearby every 0.25 s. After 10 s it returns to cast.
 * Hits start the cycle and teleport it while fleeing. Death reports objective progress and marks a
 * library level's boss dead.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.LibraryLargeLevel;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.ai.CreatureState;

public class Wizard extends Humanoid {

	private final CreatureState WIZARD_STATE_CAST = new CreatureState() {

		private static final float CAST_DURATION = 5f;
		private static final int NUM_SHOTS = 6;
		private static final int SHOT_GAP = 60;

		private float shootTime;
		private float stateTime = 0f;
		private float SHOOT_DURATION = 0.6f;
		private int shotIndex = 0;

		// Orbs are pooled for reuse. Inside the anonymous Pool, `this` is the pool itself, so
		// every orb receives the pool that created it.
		private Pool<OrbAttackObject> orbAttackObjectPool = new Pool<OrbAttackObject>() {
			@Override
			protected OrbAttackObject newObject() {
				return new OrbAttackObject(this);
			}
		};

		@Override
		public void enter(final Creature entity) {
			super.enter(entity);
			// Each cast phase starts from the level centre, standing idle.
			entity.setPosition(currentLevel.getWidth() / 2f, currentLevel.getHeight() / 2f);
			entity.getMovementMachine().changeState(CreatureMovementState.IdleState);
			stateTime = 0f;
			shootTime = 0f;
			shotIndex = 0;
		}

		@Override
		public void update(final Creature entity) {
			super.update(entity);
			if(shootTime >= SHOOT_DURATION) {
				// Six orbs 60° apart make a full ring, and each volley turns the ring by 15°.
				// Volley 0 fires at 0°, 60° … 300°, and volley 1 at 15°, 75° … 315°.
				for (int i = 0; i < NUM_SHOTS; i++) {
					OrbAttackObject orb = orbAttackObjectPool.obtain();
					orb.setDirection((shotIndex * 15 + (i * SHOT_GAP)) * MathUtils.degreesToRadians);
					currentLevel.spawn(orb, Wizard.this.getCenterX(), Wizard.this.getY());
				}
				shotIndex++;
				shootTime = 0f;
			}
			// `update` gets no delta, so every timer here advances by the frame time from
			// `Gdx.graphics`.
			shootTime += Gdx.graphics.getDeltaTime();

			if(stateTime >= CAST_DURATION) {
				entity.getStateMachine().changeState(WIZARD_STATE_FLEE);
			}
			stateTime += Gdx.graphics.getDeltaTime();
		}

	};
	private final CreatureState WIZARD_STATE_FLEE = new CreatureState() {

		private static final float FLEE_DURATION = 10f;

		// `nextSpikeTime` starts at the interval and is not reset in `enter`, so the first flee
		// phase spawns a spike at once. Later phases continue the count left over from the last
		// one.
		private float NEXT_SPIKE_DURATION = 0.25f;
		private float nextSpikeTime = NEXT_SPIKE_DURATION;
		private float stateTime = 0f;

		@Override
		public void enter(final Creature entity) {
			super.enter(entity);
			stateTime = 0f;
		}

		@Override
		public void update(final Creature entity) {
			super.update(entity);

			float dst = entity.getCurrentTarget().getPosition().dst(entity.getPosition());
			DefaultStateMachine<Creature, CreatureMovementState> machine = entity.getMovementMachine();
			CreatureMovementState currentState = machine.getCurrentState();
			// The movement state changes only when it differs, so Flee or Idle is not re-entered
			// every frame.
			if(dst <= 5f) {
				if(currentState != CreatureMovementState.FleeState)
					machine.changeState(CreatureMovementState.FleeState);
			} else {
				if(currentState != CreatureMovementState.IdleState)
					machine.changeState(CreatureMovementState.IdleState);
			}

			if(nextSpikeTime >= NEXT_SPIKE_DURATION) {
				spawnRandomSpike(entity);
				nextSpikeTime = 0f;
			}
			nextSpikeTime += Gdx.graphics.getDeltaTime();

			if(stateTime >= FLEE_DURATION) {
				entity.getStateMachine().changeState(WIZARD_STATE_CAST);
			}
			stateTime += Gdx.graphics.getDeltaTime();
		}

		private void spawnRandomSpike(Creature entity) {
			// Up to 100 random points within 6 units on each axis are tried. The first whose
			// truncated tile is not solid gets a spike. If all 100 fail, no spike spawns this
			// time.
			for (int i = 0; i < 100; i++) {
				float x = MathUtils.random(entity.getX() - 6f, entity.getX() + 6f);
				float y = MathUtils.random(entity.getY() - 6f, entity.getY() + 6f);
				if(!currentLevel.isSolid((int)x, (int)y)) {
					currentLevel.spawn(new SpikeAttackObject(), x, y);
					break;
				}
			}
		}

	};

	public Wizard() {
		super(CreatureType.Wizard, 0.5f, 0.3f);
		setHealth(getMaxHealth());
	}

	@Override
	public boolean canInteract(Level level, Creature user, float hitX, float hitY) {
		return true;
	}

	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature user, float hitX, float hitY) {
		super.interact(interactEvent, level, user, hitX, hitY);
		// The first hit starts the flee phase, and hits during either phase leave the cycle
		// unchanged.
		if(getStateMachine().getCurrentState() != WIZARD_STATE_FLEE && getStateMachine().getCurrentState() != WIZARD_STATE_CAST)
			getStateMachine().changeState(WIZARD_STATE_FLEE);

		// This also runs on the hit that just started fleeing, so that hit teleports the wizard
		// too.
		if(getStateMachine().getCurrentState() == WIZARD_STATE_FLEE) {
			teleportToRandomLocation();
		}
	}

	@Override
	public void onDeath() {
		getObjectiveManager().publishProgress(CreatureType.Wizard, 1);
		// Only a LibraryLargeLevel is told the boss is dead; other levels just receive the
		// objective progress.
		if(currentLevel instanceof LibraryLargeLevel) {
			LibraryLargeLevel library = (LibraryLargeLevel)currentLevel;
			library.setBossDead(true);
		}
	}

	@Override
	public int getMaxHealth() {
		return 150;
	}

	@Override
	public LootTable getLoot() {
		return Loot.wizardTable;
	}

	private void teleportToRandomLocation() {
		for (int i = 0; i < 100; i++) {
			// Up to 100 tries within 10 units on each axis. The wizard moves only on a non-solid
			// hit, and stays put if none is found.
			float x = MathUtils.random(getX() - 10f, getX() + 10f);
			float y = MathUtils.random(getY() - 10f, getY() + 10f);
			if(!currentLevel.isSolid((int)x, (int)y)) {
				// Dust is spawned at the old spot, before the position changes.
				currentLevel.spawnParticle(Level.PARTICLE_DUST_POINT, getCenterX(), getY(), Colors.STONE_GRAY);
				// The target is truncated to whole tile coordinates, then offset by half the
				// wizard's size.
				setPosition((int)x + (getWidth() / 2f), (int)y + (getHeight() / 2f));
				break;
			}
		}
	}

}
