/*
 * Builds a two-column panel with a scrollable list of item buttons on the left and an info pane on
 * the right; the pane shows the selected item and an Add button that puts one unit of it into the
 * given inventory. Items enter through addAllItems, addItems or addItem, and each becomes a button
 * in a single-check ButtonGroup. The first item added is selected on its own. Selecting runs
 * selectItem, which refreshes the header and then updateAddButton, so Add is enabled only while
 * the inventory has space for one more of the selected item.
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
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.ItemsInventory;
import com.fentania.survival.screen.ui.itembutton.ItemButton;
import com.fentania.survival.screen.ui.itembutton.ItemButtonItems;

public class AdminTable extends Table {
    private Table itemList, itemInfo;
    private Button.ButtonStyle itemButtonStyle;
    private Label.LabelStyle itemLabelStyle;
    private ButtonGroup<Button> itemButtons;
    private TextButton addItemButton;
    private Label itemNameLabel;
    private ItemButton itemItemButton;
    /**
     * Null until the first addItem call. Read by the Add listener on every click, so it must
     * always match the header shown in itemInfo.
     */
    private Item selectedItem;
    private ItemsInventory inventory;

    public AdminTable(ItemsInventory inventory) {
        this.inventory = inventory;
        Assets assets = GdxGame.getInstance().getAssets();
        Label.LabelStyle itemNameStyle;
        ImageButton.ImageButtonStyle itemItemButtonStyle;
        TextButton.TextButtonStyle addStyle;

        itemNameStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);
        itemItemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);
        addStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
        // Shown while updateAddButton or the Add listener keeps the button disabled, so a full
        // inventory is visible without a click.
        addStyle.disabled = assets.getDrawable("button.3.small.down");

        itemButtonStyle = Styles.createButtonStyle(Styles.BUTTON_BEIGE);
        // Marks the one list entry that itemButtons keeps checked, which is the entry most
        // recently clicked.
        itemButtonStyle.checked = assets.getDrawable("button.2.small.down");
        itemLabelStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_72);

        //Item list
        itemList = new Table();
        itemList.top();
        //Item info
        itemInfo = new Table();
        itemInfo.setBackground(assets.getDrawable("bg.1"));
        itemInfo.top().left();
        // The Value is read against this table at layout time, so the padding follows resizes; at
        // 800 px wide it gives 12 px.
        itemInfo.pad(Value.percentWidth(0.015f, this));
        //Add Button
        addItemButton = new TextButton("Add", addStyle);
        addItemButton.addListener(new BaseClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (selectedItem != null) {
                    // Only adds while Add is enabled. The hasSpace check below runs on every
                    // click, so the click that fills the inventory also turns Add off without any
                    // reselection.
                    if (!addItemButton.isDisabled()) {
                        inventory.addItem(selectedItem, 1);
                    }
                    // Disable the button if the item can no longer be added
                    if (!inventory.hasSpace(selectedItem, 1)) {
                        // This listener only ever disables; Add is enabled again only when a
                        // selection runs updateAddButton.
                        addItemButton.setDisabled(true);
                    }
                }
            }
        });
        //Item Name
        itemNameLabel = new Label("", itemNameStyle);
        //Item Button
        itemItemButton = new ItemButtonItems(itemItemButtonStyle, 0);

        //Stuff in Item info table
        Table headerWrapper = new Table();
        headerWrapper.left();
        // The icon is a square 12% of the header's width, with a gap of 2.5% after it; a 400 px
        // header gives a 48 px icon and a 10 px gap.
        headerWrapper.add(itemItemButton).size(Value.percentWidth(0.12f, headerWrapper)).padRight(Value.percentWidth(0.025f, headerWrapper));
        headerWrapper.add(itemNameLabel);
        itemInfo.add(headerWrapper).expandX().fillX();
        itemInfo.row();
        // Add takes half of itemInfo's width and a quarter of its height, padded by 5% of its
        // height on every side.
        itemInfo.add(addItemButton).width(Value.percentWidth(0.50f, itemInfo)).height(Value.percentHeight(0.25f, itemInfo)).pad(Value.percentHeight(0.05f, itemInfo));
        //Button group
        itemButtons = new ButtonGroup<>();
        // With a maximum and minimum of one, exactly one list button stays checked once any
        // exists, and clicking the checked one does not uncheck it. ButtonGroup also checks the
        // first button added, which matches the automatic selectItem in addItem.
        itemButtons.setMaxCheckCount(1);
        itemButtons.setMinCheckCount(1);
        //Scroll pane for item list
        ScrollPane itemScroller = new ScrollPane(itemList);
        itemScroller.setFlickScroll(true);
        // Horizontal scrolling is turned off, so the list only scrolls vertically.
        itemScroller.setScrollingDisabled(true, false);
        //Item info container
        Container<Table> infoContainer = new Container<>(itemInfo);
        infoContainer.pad(Value.percentWidth(0.015f, this));
        infoContainer.fill();

        // Both columns prefer half of this table's width, so the list and the info pane share the
        // space evenly.
        add(itemScroller).expandY().fillY().fillX().prefWidth(Value.percentWidth(0.50f, this));
        add(infoContainer).expandY().fillY().fillX().prefWidth(Value.percentWidth(0.50f, this));
    }

    /**
     * Adds all available items to the table.
     */
    public void addAllItems() {
        // Each entry of the item registry goes through addItem. Whichever is visited first becomes
        // selected unless an item already is.
        for (Item item : Items.ITEMS.values()) {
            addItem(item);
        }
    }

    /**
     * Adds the given items to the table.
     * @param items the items to add
     */
    public void addItems(Array<Item> items) {
        // Nothing checks for duplicates, so an item passed twice gets two list buttons.
        for (Item item : items) {
            addItem(item);
        }
    }

    /**
     * Adds an item to the table.
     * @param item the item to add
     */
    public void addItem(Item item) {
        Button itemButton = new Button(itemButtonStyle);
        Label nameLabel = new Label(item.getName(), itemLabelStyle);
        Image itemImage = new Image(new TextureRegionDrawable(item.getRegion()));
        itemImage.setScaling(Scaling.fit);

        // The icon cell is sized at 5% of this table's width, and Scaling.fit keeps the region's
        // proportions inside it.
        itemButton.add(itemImage).expand().fill().size(Value.percentWidth(0.05f, this));
        itemButton.add(nameLabel).expand().fill();
        itemButton.addListener(new BaseClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each button's listener keeps its own item, so clicking it shows that item in the
                // info pane.
                selectItem(item);
            }
        });
        itemButtons.add(itemButton);
        // Rows use a fixed 60 px height and 10 px padding, with the top padding then lowered to 5
        // px.
        itemList.add(itemButton).expandX().fillX().height(60).pad(10).padTop(5);
        itemList.row();

        // Only the first item added is selected automatically; later additions leave the current
        // selection as it is.
        if (selectedItem == null) {
            selectItem(item);
        }
    }


    /**
     * Selects an item. Updates item info accordingly.
     * @param item the item to select
     */
    private void selectItem(Item item) {
        selectedItem = item;
        // A null item clears the header, and updateAddButton then disables Add.
        if (item == null) {
            itemNameLabel.setText("");
            itemItemButton.set(null, 0);
        } else {
            itemNameLabel.setText(item.getName());
            itemItemButton.set(item, 1);
        }
        updateAddButton();
    }

    /**
     * Updates the add button. Disables it if no item is selected or the
     * inventory has no space for the selected item, enables it otherwise.
     */
    private void updateAddButton() {
        // Add stays enabled only when there is a selection and the inventory has space for one
        // more unit of it.
        if (selectedItem != null) {
            if (inventory.hasSpace(selectedItem, 1))
                addItemButton.setDisabled(false);
            else
                addItemButton.setDisabled(true);
        } else {
            addItemButton.setDisabled(true);
        }
    }

}
