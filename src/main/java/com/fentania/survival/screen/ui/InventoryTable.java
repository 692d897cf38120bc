/*
 * Builds the inventory screen: a scrolling grid of slot buttons on the left and, on the right, a
 * panel with the chosen item's icon, name and description above a trash drop target.
 * createInventoryScroller makes one button per slot, wires each into the item button manager and
 * the window's drag and drop, and returns a scroll pane that keeps the buttons in row-major order.
 * The constructor then puts those buttons in a group allowing at most one checked and calls
 * selectItem on each click to fill or hide the panel. createInventoryScroller is public and
 * static, so a grid can be built without the panel.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.ItemsInventory;
import com.fentania.survival.screen.menu.MenuWindow;
import com.fentania.survival.screen.ui.itembutton.ItemButtonItems;
import com.fentania.survival.screen.ui.itembutton.ItemButtonManager;
import com.fentania.survival.screen.ui.itembutton.ItemButtonSource;
import com.fentania.survival.screen.ui.itembutton.ItemButtonTarget;
import com.fentania.survival.screen.ui.itembutton.TrashButtonTarget;

public class InventoryTable extends Table {

    private Table infoTable;
    private ItemButtonItems selectedItemButton;
    private Label selectedItemNameLabel;
    private Label selectedItemDescriptionLabel;
    private ImageButton trashButton;

    public InventoryTable(MenuWindow menuWindow, ItemsInventory inventory, ItemButtonManager itemButtonManager) {
        Assets assets = GdxGame.getInstance().getAssets();

        InventoryScrollpane scroller = createInventoryScroller(menuWindow, inventory, itemButtonManager);

        infoTable = new Table();
        infoTable.setBackground(assets.getDrawable("bg.1"));
        infoTable.top().left();
        infoTable.pad(Value.percentWidth(0.015f, this));

        Array<ItemButtonItems> itemButtons = scroller.getItemButtons();
        ButtonGroup<ItemButtonItems> itemButtonGroup = new ButtonGroup<ItemButtonItems>();
        // A minimum of zero lets a click on the checked button uncheck it, and uncheckLast lets
        // checking another button uncheck the old one; either way the listener below reads the new
        // checked state.
        itemButtonGroup.setMinCheckCount(0);
        itemButtonGroup.setMaxCheckCount(1);
        itemButtonGroup.setUncheckLast(true);
        for (int i = 0; i < itemButtons.size; i++) {
            final ItemButtonItems itemButton = itemButtons.get(i);
            itemButton.getStyle().checked = assets.getDrawable("button.2.small.down");
            itemButtonGroup.add(itemButton);
            itemButton.addListener(new BaseClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A checked button on an empty slot clears the panel the same as an unchecked
                    // one.
                    if (itemButton.isChecked() && itemButton.getItem() != null) {
                        selectItem(itemButton.getItem(), itemButton.getCount());
                    }
                    else {
                        selectItem(null, 0);
                    }
                }
            });
        }

        ImageButton.ImageButtonStyle selectedItemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);
        Label.LabelStyle selectedItemNameLabelStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);
        Label.LabelStyle selectedItemDescriptionStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_96);

        ImageButton.ImageButtonStyle trashStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_trash"));

        selectedItemButton = new ItemButtonItems(selectedItemButtonStyle, 0);
        selectedItemNameLabel = new Label("item_name", selectedItemNameLabelStyle);
        selectedItemNameLabel.setWrap(true);
        selectedItemDescriptionLabel = new Label("item_description", selectedItemDescriptionStyle);
        selectedItemDescriptionLabel.setAlignment(Align.topLeft);
        trashButton = new ImageButton(trashStyle);
        // The trash icon takes 75 percent of the button height and sits 17.5 percent of that
        // height above its bottom edge.
        trashButton.add(trashButton.getImage()).size(Value.percentHeight(0.75f, trashButton)).padBottom(Value.percentHeight(0.175f, trashButton));
        trashButton.pad(0f);

        // The trash button only receives drops here; it gets no click listener.
        menuWindow.getItemsDragDrop().addTarget(new TrashButtonTarget(trashButton));

        Table headerWrapper = new Table();
        headerWrapper.left();
        headerWrapper.add(selectedItemButton).width(64f).height(68f).padRight(12f);
        headerWrapper.add(selectedItemNameLabel).expandX().fillX();

        infoTable.add(headerWrapper).expandX().fillX();
        infoTable.row();
        infoTable.add(selectedItemDescriptionLabel).expand().fill().padTop(12f);

        Table infoWrapper = new Table();
        infoWrapper.add(infoTable).expand().fill().pad(Value.percentWidth(0.025f, infoWrapper));
        infoWrapper.row();
        infoWrapper.add(trashButton).width(Value.percentWidth(0.4f, infoWrapper)).height(Value.percentHeight(0.2f, infoWrapper)).pad(Value.percentWidth(0.025f, infoWrapper));

        // Half the width each is preferred, not required: a minimum of half this table's own
        // rounded-up width would let it grow on every layout.
        add(scroller).expandY().fillY().prefWidth(Value.percentWidth(0.5f, this));
        add(infoWrapper).expandY().fillY().prefWidth(Value.percentWidth(0.5f, this));

        // Starts with the panel hidden, so the placeholder texts are never shown.
        selectItem(null, 0);
    }

    private void selectItem(Item item, int count) {
        // Visibility follows the argument; for null the labels keep their previous text but are
        // hidden.
        boolean hasItem = item != null;
        selectedItemButton.setVisible(hasItem);
        selectedItemNameLabel.setVisible(hasItem);
        selectedItemDescriptionLabel.setVisible(hasItem);

        if (hasItem) {
            selectedItemButton.set(item, count);
            selectedItemNameLabel.setText(item.getName());
            // A null description becomes an empty string so the previous item's text does not
            // remain.
            if (item.getDescription() != null) {
                selectedItemDescriptionLabel.setText(item.getDescription());
            }
            else {
                selectedItemDescriptionLabel.setText("");
            }
        }
    }

    /**
     * Builds one button per inventory slot, each registered with the manager and as both a drag
     * source and a drop target. Passing null for the manager creates a separate one and attaches
     * it to this inventory.
     */
    public static InventoryScrollpane createInventoryScroller(MenuWindow menuWindow, final ItemsInventory inventory, ItemButtonManager itemButtonManager) {
        if (itemButtonManager == null) {
            itemButtonManager = new ItemButtonManager(inventory);
            inventory.setItemButtonManager(itemButtonManager);
        }
        ImageButton.ImageButtonStyle itemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);

        Table itemsTable = new Table();
        Container<Table> itemsContainer = new Container<Table>(itemsTable);
        itemsContainer.fill();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.vScrollKnob = GdxGame.getInstance().getAssets().getDrawable("scrollbar");
        InventoryScrollpane scrollPane = new InventoryScrollpane(itemsContainer, scrollPaneStyle);
        scrollPane.setFlickScroll(true);
        // Passing false, false puts the horizontal bar at the top and the vertical bar on the
        // left.
        scrollPane.setScrollBarPositions(false, false);

        ButtonGroup<ItemButtonItems> itemButtons = new ButtonGroup<ItemButtonItems>();
        itemButtons.setMinCheckCount(0);
        itemButtons.setMaxCheckCount(0);

        for (int y = 0; y < inventory.getHeight(); y++) {
            for (int x = 0; x < inventory.getWidth(); x++) {
                // Row-major index: with a width of 8, the button in column 3 of row 2 maps to slot
                // 19.
                int index = inventory.getWidth() * y + x;
                ItemButtonItems button = new ItemButtonItems(itemButtonStyle, index) {
                    @Override
                    protected void setItemInInventory(int index, Item item, int count) {
                        inventory.setItem(index, item, count);
                    }
                };
                itemButtonManager.registerItemButton(button);
                menuWindow.getItemsDragDrop().addSource(new ItemButtonSource(inventory, button));
                menuWindow.getItemsDragDrop().addTarget(new ItemButtonTarget(button));

                // Empty slots leave the button unset; filled ones show the item and its count.
                ItemContainer container = inventory.getItem(index);
                if (!container.isEmpty()) {
                    button.set(container.getItem(), container.getCount());
                }
                // Sized from the window background like the equipment slots: 7.5 percent of its
                // width with 1.25 percent padding on each side.
                itemsTable.add(button).size(Value.percentWidth(0.075f, menuWindow.getBackground())).pad(Value.percentWidth(0.0125f, menuWindow.getBackground()));
                itemButtons.add(button);
                scrollPane.addItemButton(button);
            }
            // Ends each grid row, so the table wraps after every width buttons.
            itemsTable.row();
        }
        return scrollPane;
    }

    public static class InventoryScrollpane extends ScrollPane {

        /**
         * Filled in the same order the grid is built, so index i here is inventory slot i.
         */
        private Array<ItemButtonItems> itemButtons = new Array<ItemButtonItems>();

        public InventoryScrollpane(Actor widget, ScrollPaneStyle style) {
            super(widget, style);
        }

        public void addItemButton(ItemButtonItems itemButton) {
            itemButtons.add(itemButton);
        }

        public Array<ItemButtonItems> getItemButtons() {
            return itemButtons;
        }
    }
}
