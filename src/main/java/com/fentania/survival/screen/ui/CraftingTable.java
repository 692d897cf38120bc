/*
 * Builds a two-column crafting panel with a scrollable list of recipe buttons on the left and an
 * info pane on the right. The info pane shows the selected recipe's result, a Craft button and a
 * horizontally scrolling strip of its costs. Recipes enter through addRecipe or addRecipes and
 * share a single-check ButtonGroup, and the first one added is selected on its own. selectRecipe
 * rebuilds the header and the cost strip, then updateCraftButton enables Craft only while the
 * inventory can pay for the recipe. clearRecipes empties the list and resets the selection so a
 * new set can be loaded.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemsInventory;
import com.fentania.survival.game.level.item.Recipe;
import com.fentania.survival.screen.menu.MenuWindow;
import com.fentania.survival.screen.ui.itembutton.ItemButton;
import com.fentania.survival.screen.ui.itembutton.ItemButtonItems;

/**
 * Ye crafting table, inherits from Table.
 */
public class CraftingTable extends Table {
    /**
     * Used only when Craft is clicked, to reach the game world through the window's screen.
     */
    private MenuWindow window;
    private ItemsInventory inventory;
    private Table recipeList, recipeInfo, requirementsTable;
    private Button.ButtonStyle recipeButtonStyle;
    private Label.LabelStyle recipeLabelStyle;
    private ButtonGroup<Button> recipeButtons;
    private TextButton craftButton;
    private Label recipeNameLabel;
    private ItemButton recipeItemButton;
    /**
     * Null until the first addRecipe call and again after clearRecipes; the Craft listener and
     * updateCraftButton both read it.
     */
    private Recipe selectedRecipe;

    public CraftingTable(MenuWindow window, ItemsInventory inventory) {
        this.window = window;
        this.inventory = inventory;
        Assets assets = GdxGame.getInstance().getAssets();
        ImageButton.ImageButtonStyle itemButtonStyle;
        Label.LabelStyle recipeNameStyle, requirementsStyle;
        TextButton.TextButtonStyle craftStyle;
        ScrollPane requirementsScroller, recipeScroller;

        recipeNameStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);
        requirementsStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_96);
        itemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);
        craftStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
        // Shown whenever updateCraftButton or the Craft listener disables the button because the
        // inventory cannot pay.
        craftStyle.disabled = assets.getDrawable("button.3.small.down");

        recipeButtonStyle = Styles.createButtonStyle(Styles.BUTTON_BEIGE);
        recipeButtonStyle.checked = assets.getDrawable("button.2.small.down");
        recipeLabelStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_72);

        //Recipes list
        recipeList = new Table();
        recipeList.top();
        //Recipe info
        recipeInfo = new Table();
        recipeInfo.setBackground(assets.getDrawable("bg.1"));
        recipeInfo.top().left();
        // Measured against this table's width at layout time; an 800 px table gives 12 px of
        // padding.
        recipeInfo.pad(Value.percentWidth(0.015f, this));
        //Craft Button
        craftButton = new TextButton("Craft", craftStyle);
        craftButton.addListener(new BaseClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (selectedRecipe != null) {
                    // tryCraft runs only while Craft is enabled. canCraft is checked again after
                    // every click, so the craft that spends the last required items also disables
                    // the button.
                    if (!craftButton.isDisabled())
                        selectedRecipe.tryCraft(window.getScreen().getGameWorld(), inventory);
                    //Disable the button if the item can no longer be crafted
                    if (!selectedRecipe.canCraft(inventory))
                        craftButton.setDisabled(true);
                }
            }
        });
        //Requirements table
        requirementsTable = new Table();
        requirementsTable.setBackground(assets.getDrawable("bg.3"));
        // Reuses the top padding Value for the bottom, so the strip is padded equally above and
        // below.
        requirementsTable.padBottom(requirementsTable.getPadTopValue());
        requirementsTable.setFillParent(true);
        requirementsTable.left();
        //Requirements Label
        Label requirementsLabel = new Label("Requirements", requirementsStyle);
        requirementsLabel.setAlignment(Align.left);
        //Recipe Name
        recipeNameLabel = new Label("", recipeNameStyle);
        //Recipe Item Button
        recipeItemButton = new ItemButtonItems(itemButtonStyle, 0);

        //Stuff in Recipe info table
        Table headerWrapper = new Table();
        headerWrapper.left();
        // The result icon is a square 12% of the header's width, followed by a gap of 2.5% of that
        // width.
        headerWrapper.add(recipeItemButton).size(Value.percentWidth(0.12f, headerWrapper)).padRight(Value.percentWidth(0.025f, headerWrapper));
        headerWrapper.add(recipeNameLabel);

        //Requirements scroller
        requirementsScroller = new ScrollPane(requirementsTable);
        // Only horizontal scrolling is allowed, so a recipe with many costs scrolls sideways in
        // one row.
        requirementsScroller.setScrollingDisabled(false, true);

        recipeInfo.add(headerWrapper).expandX().fillX();
        recipeInfo.row();
        // Craft is half as wide as recipeInfo and a quarter as tall, with padding of 5% of its
        // height.
        recipeInfo.add(craftButton).width(Value.percentWidth(0.50f, recipeInfo)).height(Value.percentHeight(0.25f, recipeInfo)).pad(Value.percentHeight(0.05f, recipeInfo));
        recipeInfo.row();
        recipeInfo.add(requirementsLabel).expandX().fillX();
        recipeInfo.row();
        // The cost strip is given 30% of recipeInfo's height; with the 25% Craft row and its
        // padding, the rest goes to the header and the Requirements label.
        recipeInfo.add(requirementsScroller).expandX().fillX().height(Value.percentHeight(0.30f, recipeInfo));
        //Button group
        recipeButtons = new ButtonGroup<>();
        recipeButtons.setMaxCheckCount(1);
        // A maximum and minimum of one keep exactly one recipe button checked. The group checks
        // the first button added, which matches the automatic selectRecipe below.
        recipeButtons.setMinCheckCount(1);
        //Scroll pane for recipe list
        recipeScroller = new ScrollPane(recipeList);
        //Recipe info container
        Container<Table> infoContainer = new Container<>(recipeInfo);
        infoContainer.pad(Value.percentWidth(0.015f, this));
        infoContainer.fill();

        // The recipe list and the info pane each prefer half of this table's width.
        add(recipeScroller).expandY().fillY().fillX().prefWidth(Value.percentWidth(0.50f, this));
        add(infoContainer).expandY().fillY().fillX().prefWidth(Value.percentWidth(0.50f, this));
    }

    /**
     * Adds a recipe to the crafting table.
     * @param recipe the recipe to add
     */
    public void addRecipe(Recipe recipe) {
        Button recipeButton = new Button(recipeButtonStyle);
        // The button is labelled and pictured with the recipe's result item, not with its costs.
        Label nameLabel = new Label(recipe.getResult().getItem().getName(), recipeLabelStyle);
        Image itemImage = new Image(new TextureRegionDrawable(recipe.getResult().getItem().getRegion()));
        itemImage.setScaling(Scaling.fit);

        recipeButton.add(itemImage).expand().fill().size(Value.percentWidth(0.05f, this));
        recipeButton.add(nameLabel).expand().fill();
        recipeButton.addListener(new BaseClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                selectRecipe(recipe);
            }
        });
        recipeButtons.add(recipeButton);
        // Row sizes follow this table's height: at 600 px a button is 90 px tall, padded 15 px,
        // with 7.5 px above it.
        recipeList.add(recipeButton).expandX().fillX().height(Value.percentHeight(0.15f, this)).pad(Value.percentHeight(0.025f, this)).padTop(Value.percentHeight(0.0125f, this));
        recipeList.row();

        //Select recipe if none is selected
        if (selectedRecipe == null) {
            // Only the first recipe added is selected automatically, and after clearRecipes the
            // next one added is selected again.
            selectRecipe(recipe);
        }
    }

    /**
     * Adds all recipes to the crafting table.
     * @param recipes the recipes to add
     */
    public void addRecipes(Array<Recipe> recipes) {
        // Each recipe goes through addRecipe in array order, so the first one becomes selected
        // when nothing is.
        for (Recipe recipe : recipes)
            addRecipe(recipe);
    }

    /**
     * Clears the crafting table.
     */
    public void clearRecipes() {
        // The old recipe is deselected too, so the info panel empties, Craft is disabled and the
        // next addRecipe selects its recipe on its own.
        recipeButtons.clear();
        // clearChildren removes the rows as well as the buttons, so the next addRecipe starts
        // again at the top of the list.
        recipeList.clearChildren();
        selectRecipe(null);
    }

    /**
     * Selects a recipe. Updates recipe info accordingly.
     * @param recipe the recipe to select
     */
    private void selectRecipe(Recipe recipe) {
        selectedRecipe = recipe;
        // Removes the previous recipe's cost buttons so the strip shows only the new recipe's
        // costs.
        requirementsTable.clear();
        // One style object is created on each call and shared by every cost button of this recipe.
        ImageButton.ImageButtonStyle itemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);
        if (recipe == null) {
            recipeNameLabel.setText("");
            recipeItemButton.set(null, 0);
        } else {
            Item itemResult = recipe.getResult().getItem();
            // One button per cost entry, showing the item with its required count, in the map's
            // iteration order. Each is a square 15% of the strip's width; a 300 px strip gives 45
            // px buttons.
            for (ObjectMap.Entry<Item, Integer> cost : recipe.getCosts().entries()) {
                ItemButton requirementsButton = new ItemButtonItems(itemButtonStyle, 0);
                requirementsButton.set(cost.key, cost.value);
                requirementsTable.add(requirementsButton).size(Value.percentWidth(0.15f, requirementsTable));
            }
            recipeNameLabel.setText(itemResult.getName());
            // The header shows the result item with the count one craft yields.
            recipeItemButton.set(itemResult, recipe.getResult().getCount());
        }
        // Runs for null as well, so clearing the selection always disables Craft.
        updateCraftButton();
    }

    /**
     * Updates the craft button. Disables it if the player doesn't have enough
     * items to craft an item, enables it otherwise.
     */
    private void updateCraftButton() {
        // Craft stays enabled only when a recipe is selected and canCraft reports that the
        // inventory holds its costs.
        if (selectedRecipe != null) {
            if (selectedRecipe.canCraft(inventory))
                craftButton.setDisabled(false);
            else
                craftButton.setDisabled(true);
        } else {
            craftButton.setDisabled(true);
        }
    }

}
