/*
 * A crafting-station tile object, solid and without connections. It opens the crafting menu with
 * its recipe value unless the held tool can hit it, in which case the base tile damage applies
 * instead.
 */
package com.fentania.survival.game.level.tile;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.menu.MenuCrafting;

public class CraftingObject extends TileObject {

	private int recipes;
	
	public CraftingObject(String name, int id, int recipes) {
		super(name, id, true, false);
		
		this.recipes = recipes;
	}

	@Override
	public boolean canInteract(Level level, Creature creature, float x, float y) {
		return true;
	}

	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
		// canInteract always returns true, so this base check only decides between hitting the
		// tile and opening the menu.
		if(super.canInteract(level, creature, x, y)) {
			super.interact(interactEvent, level, creature, x, y);
		}else {
			BaseScreen.MenuTransitionProperties transitionProperties = new BaseScreen.MenuTransitionProperties();
			// set the recipes on the crafting menu before it is entered
			transitionProperties.preEnterRunnable = new Runnable() {
				@Override
				public void run() {
					level.getScreen().getMenu(MenuCrafting.class).setRecipes(recipes);
				}
			};
			
			level.getScreen().setMenu(MenuCrafting.class, transitionProperties);
			// This finishes the creature's current event rather than the interactEvent parameter.
			creature.getCurrentInteractEvent().finish();
		}
	}
	
}
