/*
 * Builds a crafting table on the GL thread, fills it with the furnace recipes, clears it and fills
 * it with the anvil recipes. Private fields read by reflection then show that the selection and
 * the name label moved to the first anvil recipe.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.DesktopHarness;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.item.ItemsInventory;
import com.fentania.survival.game.level.item.Recipe;
import com.fentania.survival.game.level.item.Recipes;

import org.junit.Test;

import java.lang.reflect.Field;

import static com.fentania.survival.DesktopHarness.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The crafting table of the running game, filled with one recipe group and then another, as a
 * crafting station fills it.
 */
public class CraftingTableTest {

    @Test
    public void refilledTableSelectsAndShowsTheFirstNewRecipe() {
        DesktopHarness.game();
        onGl(() -> {
            CraftingTable table = new CraftingTable(null, new ItemsInventory(new WorldParameters(), 6, 4));
            table.addRecipes(Recipes.getRecipeGroup(Recipes.RECIPES_FURNACE));
            // Clearing follows a fill, so a selection or label left over from the furnace group
            // would fail the assertions below.
            table.clearRecipes();
            Array<Recipe> anvil = Recipes.getRecipeGroup(Recipes.RECIPES_ANVIL);
            table.addRecipes(anvil);
            assertSame(anvil.first(), field(table, "selectedRecipe"));
            // The label must show the name of the item that the selected recipe produces.
            assertEquals(anvil.first().getResult().getItem().getName(), ((Label) field(table, "recipeNameLabel")).getText().toString());
        });
    }

    /**
     * Turns any reflection failure into an AssertionError, so a renamed field fails the test with
     * its cause.
     */
    private static Object field(CraftingTable table, String name) {
        try {
            Field field = CraftingTable.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(table);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
