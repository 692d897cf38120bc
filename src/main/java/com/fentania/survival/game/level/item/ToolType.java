/*
 * Enumerates tool kinds, each pairing the movement an item makes when used with a damage level;
 * every tool but Any swings, Dagger and Sword carry level 2 and Wand and Bow 0.
 */
package com.fentania.survival.game.level.item;

import com.fentania.survival.game.level.object.ItemMovementType;

public enum ToolType {
	Any,
	Dagger(ItemMovementType.Swing, 2), Sword(ItemMovementType.Swing, 2), Shovel(ItemMovementType.Swing, 1),
	Hoe(ItemMovementType.Swing, 1), Pickaxe(ItemMovementType.Swing, 1), Axe(ItemMovementType.Swing, 1),
	Wand(ItemMovementType.Swing, 0), Bow(ItemMovementType.Swing, 0); 
	private ItemMovementType itemMovementType;
	private int damageLevel;
	/**
	 * Used by Any, which gets Default movement and keeps the damage level at 0.
	 */
	ToolType() {
		this.itemMovementType = ItemMovementType.Default;
	}
	ToolType(ItemMovementType itemMovementType) {
		this.itemMovementType = itemMovementType;
		this.damageLevel = 0;
	}
	ToolType(ItemMovementType itemMovementType, int damageLevel) {
		this.itemMovementType = itemMovementType;
		this.damageLevel = damageLevel;
	}
	public int getDamageLevel() {
		return damageLevel;
	}
	public ItemMovementType getItemMovementType() {
		return itemMovementType;
	}
}
