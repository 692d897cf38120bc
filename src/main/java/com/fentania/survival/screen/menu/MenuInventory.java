/*
 * Fills a TabbedPane for the in-game inventory window with inventory, crafting and equipment tabs,
 * all built over the game world's HumanoidInventory. When admin mode is on, a fourth admin tab
 * with all items is added. If the world holds the crafting bench objective, the crafting tab icon
 * pulses forever. That icon is kept in image so addActors can re-centre its scaling origin after
 * the base layout.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.ItemsInventory;
import com.fentania.survival.game.level.item.Recipes;
import com.fentania.survival.game.level.objective.Objectives;
import com.fentania.survival.screen.ui.AdminTable;
import com.fentania.survival.screen.ui.CraftingTable;
import com.fentania.survival.screen.ui.EquipmentTable;
import com.fentania.survival.screen.ui.InventoryTable;
import com.fentania.survival.screen.ui.TabbedPane;

public class MenuInventory extends MenuWindow {

	private Image image;

	@Override
	protected void addTabs(Assets assets, TabbedPane tabbedPane) {
		// The same inventory object is given to every tab, so all of them work on one set of
		// items.
		HumanoidInventory itemsInventory = getScreen().getGameWorld().getItemsInventory();

		// create tabs
		TabbedPane.Tab tabInventory = new TabbedPane.Tab(assets.getDrawable("ic_items"), new InventoryTable(this, itemsInventory, getItemsManager()));
		// Crafting is the second tab added; the pulse code below relies on it sitting at index 1.
		TabbedPane.Tab tabCrafting = new TabbedPane.Tab(assets.getDrawable("ic_building"), createTabCrafting(itemsInventory));
		TabbedPane.Tab tabCharacter = new TabbedPane.Tab(assets.getDrawable("ic_skull"), new EquipmentTable(this, itemsInventory));

		// add tabs
		tabbedPane.addTab(tabInventory);
		tabbedPane.addTab(tabCrafting);
		tabbedPane.addTab(tabCharacter);

		// if admin mode; add admin tab
		if (GdxGame.adminMode) {
			// Filled with every item before being added; it reuses the skull icon of the character
			// tab.
			AdminTable adminTable = new AdminTable(itemsInventory);
			adminTable.addAllItems();
			tabbedPane.addTab(new TabbedPane.Tab(assets.getDrawable("ic_skull"), adminTable));
		}

		// if the world has the crafting bench objective; make the crafting tab pulse
		GameWorld world = getScreen().getGameWorld();
		if (world != null && world.getObjectiveManager().hasObjective(Objectives.overworldCraftingBenchObjective)) {
			image = tabbedPane.getTabImages().get(1);
			float iScale = image.getScaleX();
			// The pulse peaks at scale 2; with iScale 1, hScale is 0.5, so the icon goes 1.5, 2,
			// 1.5, 1, each step taking 0.25 s, for a one-second cycle.
			float hScale = (2f-iScale)/2f;
			float scaleTime = 1f;
			float scaleFraction = scaleTime/4f;
			// A centred origin makes the icon grow and shrink around its middle instead of its
			// corner.
			image.setOrigin(Align.center);
			image.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(iScale+hScale, iScale+hScale, scaleFraction, Interpolation.pow3In), Actions.scaleTo(2f, 2f, scaleFraction, Interpolation.pow3Out), Actions.scaleTo(2f-hScale, 2f-hScale, scaleFraction, Interpolation.pow3In), Actions.scaleTo(iScale, iScale, scaleFraction, Interpolation.pow3Out))));
		}
	}

	@Override
	protected void addActors() {
		super.addActors();
		if (image != null) {
			// Align.center is worked out from the image's current size, so it is set again here
			// after super.addActors, once layout may have changed that size.
			image.setOrigin(Align.center);
		}
	}

	private Table createTabCrafting(ItemsInventory inventory) {
		CraftingTable table = new CraftingTable(this, inventory);
		// The crafting tab lists only the general recipe group.
		table.addRecipes(Recipes.getRecipeGroup(Recipes.RECIPES_GENERAL));
		return table;
	}
}
