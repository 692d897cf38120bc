/*
 * Ore tiles and ore tile objects that need a pickaxe of at least a given tier before the base tool
 * rules are checked at all. A held pickaxe's tier is its position in Items.pickaxes, found by
 * identity, and both classes share the same static helpers. Cancelling an interaction plays a
 * clink sound whenever a pickaxe is held.
 */
package com.fentania.survival.game.level.tile;

import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.ToolItem;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Humanoid;

public class OreTile extends Tile {
	
	private int tier;
	public OreTile(String name, int id, boolean solid, boolean hasConnections, int tier) {
		super(name, id, solid, hasConnections);
		this.tier = tier;
	}
	
	@Override
	public boolean canInteract(Level level, Creature creature, float x, float y) {
		// The tier check comes first: with tier 2, pickaxes at indexes 0 and 1 fail here, and
		// index 2 or higher goes on to the base check.
		return isCorrectTool(creature, tier) ? super.canInteract(level, creature, x, y) : false;
	}
	
	@Override
	public void cancelInteract(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
		super.cancelInteract(interactEvent, level, creature, x, y);
		if(toolIndex(creature) >= 0) {
			GdxGame.getInstance().playSound(Assets.SOUND_CLINK, false);
		}
	}
	
	private static int toolIndex(Creature creature){
		if(creature instanceof Humanoid) {
			Humanoid humanoid = (Humanoid) creature;
			if(humanoid.getActiveItem() instanceof ToolItem) {
				ToolItem toolItem = (ToolItem) humanoid.getActiveItem();
				return indexOf(toolItem);
			}
		}
		
		// Non-humanoids and non-tool items map to -1, which fails every tier of zero or more.
		return -1;
	}
	
	private static boolean isCorrectTool(Creature creature, int tier) {
		int toolIndex = toolIndex(creature);
		return toolIndex >= tier;
	}
	
	private static int indexOf(ToolItem item) {
		for(int i = 0; i < Items.pickaxes.length; i++) {
			ToolItem pickaxe = Items.pickaxes[i];
			// This compares by identity, so only the exact instances stored in Items.pickaxes
			// count.
			if(pickaxe == item) {
				return i;
			}
		}
		
		return -1;
	}
	
	public static class OreTileObject extends TileObject {
	
		private int tier;
		public OreTileObject(String name, int id, boolean solid, boolean hasConnections, int tier) {
			super(name, id, solid, hasConnections);
			this.tier = tier;
		}
		
		@Override
		public boolean canInteract(Level level, Creature creature, float x, float y) {
			// Applies the same tier rule as OreTile to this tile object.
			return isCorrectTool(creature, tier) ? super.canInteract(level, creature, x, y) : false;
		}
		
		@Override
		public void cancelInteract(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
			super.cancelInteract(interactEvent, level, creature, x, y);
			if(toolIndex(creature) >= 0) {
				GdxGame.getInstance().playSound(Assets.SOUND_CLINK, false);
			}
		}
		
	}
}
