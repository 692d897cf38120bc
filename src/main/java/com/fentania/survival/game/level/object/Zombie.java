/*
 * Humanoid zombie whose `tier` scales dash damage (4 + 2 × tier), health (12 + 6 × tier), random
 * armour and loot table. It wanders, and switches to the attack state when the player comes within
 * 3 units or when anything hits it. From a hit, the attacker becomes its target. Each death adds
 * one to the zombie objective progress.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.ai.CreatureState;
import com.fentania.survival.game.level.object.ai.DashAttack;

public class Zombie extends Humanoid {

	private static final int AGGRESSION_RADIUS = 3;

	private int tier;

	public Zombie(int tier) {
		super(CreatureType.Zombie, 0.5f, 0.3f);
		this.tier = tier;
		DashAttack attack = new DashAttack(this);
		// Tier 3 deals 4 + 6 = 10 damage.
		attack.setAttackDamage(4 + (tier * 2));
		// Each armour slot is rolled on its own. Tiers 0 and 1 get none. Tiers 2 and 3 roll copper
		// at 40/20/20% for chest/head/legs, and tiers 4 and 5 roll marble at 40/30/30%. From tier
		// 6 up, chest and legs are always filled. Any tier above 8, or below 0, falls to the
		// default branch.
		switch (tier) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				if(MathUtils.randomBoolean(0.4f))
				setEquipment(EQUIPMENT_CHEST, Items.armorCopper);
				if(MathUtils.randomBoolean(0.2f))
				setEquipment(EQUIPMENT_HEAD, Items.helmetBasicCopper);
				if(MathUtils.randomBoolean(0.2f))
				setEquipment(EQUIPMENT_LEGS, Items.legsCopper);
				break;
			case 3:
				if(MathUtils.randomBoolean(0.4f))
				setEquipment(EQUIPMENT_CHEST, Items.armorCopper);
				if(MathUtils.randomBoolean(0.2f))
				setEquipment(EQUIPMENT_HEAD, Items.helmetBasicCopper);
				if(MathUtils.randomBoolean(0.2f))
				setEquipment(EQUIPMENT_LEGS, Items.legsCopper);
				break;
			case 4:
				if(MathUtils.randomBoolean(0.4f))
				setEquipment(EQUIPMENT_CHEST, Items.armorMarble);
				if(MathUtils.randomBoolean(0.3f))
				setEquipment(EQUIPMENT_HEAD, Items.helmetBasicMarble);
				if(MathUtils.randomBoolean(0.3f))
				setEquipment(EQUIPMENT_LEGS, Items.legsMarble);
				break;
			case 5:
				if(MathUtils.randomBoolean(0.4f))
				setEquipment(EQUIPMENT_CHEST, Items.armorMarble);
				if(MathUtils.randomBoolean(0.3f))
				setEquipment(EQUIPMENT_HEAD, Items.helmetBasicMarble);
				if(MathUtils.randomBoolean(0.3f))
				setEquipment(EQUIPMENT_LEGS, Items.legsMarble);
				break;
			case 6:
				// 50% silver, otherwise marble, so a tier 6 or 7 zombie always has a chest piece.
				if(MathUtils.randomBoolean(0.5f))
				setEquipment(EQUIPMENT_CHEST, Items.armorSilver);
				else
					setEquipment(EQUIPMENT_CHEST, Items.armorMarble);
				if(MathUtils.randomBoolean(0.4f))
					setEquipment(EQUIPMENT_HEAD, Items.helmetBasicSilver);
				// 40% marble legs, otherwise silver, so the legs slot is always filled at this
				// tier.
				if(MathUtils.randomBoolean(0.4f))
					setEquipment(EQUIPMENT_LEGS, Items.legsMarble);
				else
					setEquipment(EQUIPMENT_LEGS, Items.legsSilver);
				break;
			case 7:
				if(MathUtils.randomBoolean(0.5f))
					setEquipment(EQUIPMENT_CHEST, Items.armorSilver);
				else
					setEquipment(EQUIPMENT_CHEST, Items.armorMarble);
				if(MathUtils.randomBoolean(0.4f))
					setEquipment(EQUIPMENT_HEAD, Items.helmetBasicSilver);
				if(MathUtils.randomBoolean(0.4f))
				setEquipment(EQUIPMENT_LEGS, Items.legsMarble);
				else
					setEquipment(EQUIPMENT_LEGS, Items.legsSilver);
				break;
			case 8:
				// Tier 8 splits chest and legs evenly between gold and silver, with a 50% gold
				// helmet.
				if(MathUtils.randomBoolean(0.5f))
				setEquipment(EQUIPMENT_CHEST, Items.armorGold);
				else
					setEquipment(EQUIPMENT_CHEST, Items.armorSilver);
				if(MathUtils.randomBoolean(0.5f))
					setEquipment(EQUIPMENT_HEAD, Items.helmetBasicGold);
				if(MathUtils.randomBoolean(0.5f))
				setEquipment(EQUIPMENT_LEGS, Items.legsGold);
				else
					setEquipment(EQUIPMENT_LEGS, Items.legsSilver);
				break;
			default:
				// Default tiers pick diamond or gold chest evenly, a 60% diamond helmet, and 40%
				// diamond legs, otherwise gold.
				if(MathUtils.randomBoolean(0.5f))
				setEquipment(EQUIPMENT_CHEST, Items.armorDiamond);
				else
					setEquipment(EQUIPMENT_CHEST, Items.armorGold);
				if(MathUtils.randomBoolean(0.6f))
				setEquipment(EQUIPMENT_HEAD, Items.helmetBasicDiamond);
				if(MathUtils.randomBoolean(0.4f))
				setEquipment(EQUIPMENT_LEGS, Items.legsDiamond);
				else
					setEquipment(EQUIPMENT_LEGS, Items.legsGold);
				break;
		}
		getStateMachine().changeState(new CreatureState.WanderAroundState(5f));
		setCurrentAttack(attack);
		// Health is set here, after `tier` is assigned, because `getMaxHealth` reads it.
		setHealth(getMaxHealth());
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		// target player when near and attack
		Player player = currentLevel.getPlayer();
		// Unlike the slime, every tier aggroes on proximity. The check is skipped while attacking,
		// so the state is not re-entered each tick.
		if(getStateMachine().getCurrentState() != CreatureState.ATTACK_STATE) {
			float dst = getPosition().dst(player.getPosition());
			if(dst < AGGRESSION_RADIUS) {
				setCurrentTarget(player);
				getStateMachine().changeState(CreatureState.ATTACK_STATE);
			}
		}
	}

	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature user, float hitX, float hitY) {
		super.interact(interactEvent, level, user, hitX, hitY);
		// The attacker becomes the target, even when it is not the player.
		setCurrentTarget(user);
		getStateMachine().changeState(CreatureState.ATTACK_STATE);
	}

	@Override
	public void onDeath() {
		getObjectiveManager().publishProgress(CreatureType.Zombie, 1);
	}

	@Override
	public boolean canInteract(Level level, Creature user, float hitX, float hitY) {
		return true;
	}

	@Override
	public int getMaxHealth() {
		// Tier 0 has 12 health and tier 3 has 12 + 18 = 30.
		return 12 + (6 * tier);
	}

	@Override
	public LootTable getLoot() {
		LootTable[] tables = Loot.OGRE_TABLES;
		// Tiers at or past the length of `OGRE_TABLES` use `ogre6Table` instead of indexing out of
		// bounds.
		return tier >= tables.length ? Loot.ogre6Table : tables[tier];
	}

}
