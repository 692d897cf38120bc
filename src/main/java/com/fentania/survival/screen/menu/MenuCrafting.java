/*
 * The crafting window has one tab, whose CraftingTable is built over the player's items inventory.
 * setRecipes needs addTabs to have run first, because that is where craftingTable is created.
 */
package com.fentania.survival.screen.menu;

import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Recipes;
import com.fentania.survival.screen.ui.CraftingTable;
import com.fentania.survival.screen.ui.TabbedPane;

public class MenuCrafting extends MenuWindow{
    private CraftingTable craftingTable;

    @Override
    protected void addTabs(Assets assets, TabbedPane tabbedPane) {
        HumanoidInventory itemsInventory = getScreen().getGameWorld().getItemsInventory();
        craftingTable = new CraftingTable(this, itemsInventory);
        TabbedPane.Tab tabCrafting = new TabbedPane.Tab(assets.getDrawable("ic_building"), craftingTable);
        tabbedPane.addTab(tabCrafting);
    }

    /**
     * The table is cleared first, so each call replaces the recipe list rather than adding to it.
     */
    public void setRecipes(int recipeGroup) {
        craftingTable.clearRecipes();
        craftingTable.addRecipes(Recipes.getRecipeGroup(recipeGroup));
    }
}
