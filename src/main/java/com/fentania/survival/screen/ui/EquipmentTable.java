/*
 * Builds the equipment screen: a character preview with one slot button each for head, chest and
 * legs, and beside it a scrolling list of matching inventory items between equip and dequip
 * buttons. Clicking a slot runs clickSlot, which records the active slot and category and rebuilds
 * the list through populateInfoTable; clicking a listed item stores it in selectedItem. Equip and
 * dequip move items between the player's equipment array and the inventory, update the preview and
 * the slot button, then call clickSlot again so the list and button visibility match the new
 * state. The fields selectedSlot, activeButton and activeCategory are shared by all these handlers
 * and are first set by the clickSlot call at the end of the constructor.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.item.EquipmentItem;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemCategory;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.object.Humanoid;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.screen.menu.MenuWindow;
import com.fentania.survival.screen.ui.itembutton.ItemButtonEquipment;

public class EquipmentTable extends Table {

    private Player player;
    private MenuWindow window;
    private HumanoidInventory inventory;
    private TextButton equipButton;
    private TextButton dequipButton;
    private Label noItemsLabel;
    /**
     * Slot button last passed to clickSlot; the equip and dequip handlers update it and pass it
     * back to clickSlot.
     */
    private ItemButtonEquipment activeButton;
    private ItemCategory activeCategory;
    private Table itemsTable;
    /**
     * Item picked in the list, or null when the list has no match; populateInfoTable resets it on
     * every call.
     */
    private EquipmentItem selectedItem = null;
    /**
     * Equipment array index of the active slot; it is -1 only until the constructor's final
     * clickSlot call.
     */
    private int selectedSlot = -1;
    /**
     * Counts every clickSlot call, including the one the constructor makes and the ones after each
     * equip and dequip; the equip handler reads it.
     */
    private int headCount = 0;
    
    public EquipmentTable(MenuWindow window, HumanoidInventory inventory) {
        this.window = window;
        this.inventory = inventory;
        Assets assets = GdxGame.getInstance().getAssets();
        GameWorld world = window.getScreen().getGameWorld();
        Table characterTable;
        characterTable = new Table();
        player = world.getPlayer();
        // The preview and slot buttons are filled from this array once here; afterwards the
        // handlers keep them in step with each player.setEquipment call.
        EquipmentItem[] equipmentItems = player.getEquipment();
        
        CharacterImage characterImage = new CharacterImage();
        characterImage.setEquipment(Humanoid.EQUIPMENT_HEAD, equipmentItems[Humanoid.EQUIPMENT_HEAD]);
        characterImage.setEquipment(Humanoid.EQUIPMENT_CHEST, equipmentItems[Humanoid.EQUIPMENT_CHEST]);
        characterImage.setEquipment(Humanoid.EQUIPMENT_LEGS, equipmentItems[Humanoid.EQUIPMENT_LEGS]);

        ImageButton.ImageButtonStyle itemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);
        itemButtonStyle.checked = assets.getDrawable("button.2.small.down");
        TextButton.TextButtonStyle equipStyle = Styles.createTextButtonStyle(Styles.BUTTON_BROWN, Assets.KEN_PIXEL, Assets.SIZE_124);
        TextButton.TextButtonStyle dequipStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
        dequipStyle.disabled = assets.getDrawable("button.3.small.down");
        Label.LabelStyle noItemsStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);
        noItemsStyle.fontColor = Colors.BEIGE_DARK;

        // Each slot button gets its own copy of the shared style, so a change to one button's
        // style does not reach the others.
        ItemButtonEquipment headButton = new ItemButtonEquipment(new ImageButton.ImageButtonStyle(itemButtonStyle), Humanoid.EQUIPMENT_HEAD);
        headButton.set(equipmentItems[Humanoid.EQUIPMENT_HEAD], 1);
        headButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickSlot(headButton, ItemCategory.Head);
            }
        });
        
        ItemButtonEquipment chestButton = new ItemButtonEquipment(new ImageButton.ImageButtonStyle(itemButtonStyle), Humanoid.EQUIPMENT_CHEST);
        chestButton.set(equipmentItems[Humanoid.EQUIPMENT_CHEST], 1);
        chestButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickSlot(chestButton, ItemCategory.Chest);
            }
        });
        
        ItemButtonEquipment legsButton = new ItemButtonEquipment(new ImageButton.ImageButtonStyle(itemButtonStyle), Humanoid.EQUIPMENT_LEGS);
        legsButton.set(equipmentItems[Humanoid.EQUIPMENT_LEGS], 1);
        legsButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickSlot(legsButton, ItemCategory.Legs);
            }
        });

        equipButton = new TextButton("equip", equipStyle);
        equipButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Nothing happens when the list had no matching item, since populateInfoTable
                // leaves selectedItem null in that case.
                if (selectedItem != null && selectedSlot != -1) {
                    // The old item is read before setEquipment overwrites the slot, otherwise it
                    // could not be returned; one unit of the new item leaves the inventory and the
                    // old one, if any, goes back in.
                    Item currentItem = player.getEquipment()[selectedSlot];
                    player.setEquipment(selectedSlot, selectedItem);
                    inventory.removeItem(selectedItem, 1);
                    if (currentItem != null) {
                        inventory.addItem(currentItem, 1);
                    }
                    characterImage.setEquipment(selectedSlot, selectedItem);
                    activeButton.set(selectedItem, 1);
                    // Sets the global admin flag when exactly ten clickSlot calls have happened
                    // before this equip; the clickSlot call below then moves the count past ten.
                    if (headCount == 10) {
                        GdxGame.adminMode = true;
                    }
                    // Rebuilds the list so the equipped item leaves it and any returned item
                    // appears, and resets selectedItem to the first match.
                    clickSlot(activeButton, activeCategory);
                }
            }
        });

        dequipButton = new TextButton("dequip", dequipStyle);
        dequipButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The dequip button is hidden while the slot is empty, and the null check below
                // still turns a click on an empty slot into a no-op.
                EquipmentItem currentItem = player.getEquipment()[selectedSlot];
                if (currentItem != null) {
                    // One unit goes back to the inventory before the slot is cleared, then the
                    // slot button, preview and list are refreshed.
                    inventory.addItem(currentItem, 1);
                    player.setEquipment(selectedSlot, null);
                    activeButton.set(null, 1);
                    characterImage.setEquipment(selectedSlot, null);
                    clickSlot(activeButton, activeCategory);
                }
            }
        });

        noItemsLabel = new Label("You don't have any", noItemsStyle);
        noItemsLabel.setAlignment(Align.center);

        // A minimum and maximum of one keeps exactly one slot checked, so clicking the checked
        // slot again cannot uncheck it.
        ItemButtonEquipment[] equipments = new ItemButtonEquipment[] {headButton, chestButton, legsButton};
        ButtonGroup<ItemButtonEquipment> equipmentButtons = new ButtonGroup<ItemButtonEquipment>(equipments);
        equipmentButtons.setMinCheckCount(1);
        equipmentButtons.setMaxCheckCount(1);
        Table equipmentWrapper = new Table();
        // Slot sizes scale with the window background width: at 1000 pixels each button is 75
        // square with 12.5 of padding on each side.
        equipmentWrapper.add(headButton).size(Value.percentWidth(0.075f, window.getBackground())).pad(Value.percentWidth(0.0125f, window.getBackground()));
        equipmentWrapper.row();
        equipmentWrapper.add(chestButton).size(Value.percentWidth(0.075f, window.getBackground())).pad(Value.percentWidth(0.0125f, window.getBackground()));
        equipmentWrapper.row();
        equipmentWrapper.add(legsButton).size(Value.percentWidth(0.075f, window.getBackground())).pad(Value.percentWidth(0.0125f, window.getBackground()));

        // The preview takes a fifth of this table's width.
        characterTable.add(characterImage).size(Value.percentWidth(0.2f, this)).expand();
        characterTable.add(equipmentWrapper).expandY().fillY();

        Table infoTable = new Table();
        itemsTable = new Table();
        ScrollPane scrollPane = new ScrollPane(itemsTable);
        // Dequip sits above the item list and equip below it, each 40 percent of the panel width.
        infoTable.add(dequipButton).width(Value.percentWidth(0.4f, infoTable)).expand();
        infoTable.row();
        infoTable.add(scrollPane).expand().fill();
        infoTable.row();
        infoTable.add(equipButton).width(Value.percentWidth(0.4f, infoTable)).expand();

        add(characterTable).expandY().fillY().prefWidth(Value.percentWidth(0.5f, this));
        add(infoTable).expandY().fillY().prefWidth(Value.percentWidth(0.5f, this));

        // Selects the head slot at start so every shared field is set before any handler can run.
        clickSlot(headButton, ItemCategory.Head);
    }

    private void clickSlot(ItemButtonEquipment button, ItemCategory category) {
        activeButton = button;
        activeCategory = category;
        // selectedSlot must be set before populateInfoTable, which builds the list buttons with
        // this slot index.
        selectedSlot = Humanoid.getEquipmentSlot(category);
        headCount++;
        // Checks the button explicitly because clickSlot is also called after equip and dequip,
        // not only from a click on the slot.
        button.setChecked(true);
        populateInfoTable(category);
        if (player.getEquipment()[selectedSlot] == null) {
            dequipButton.setVisible(false);
        }
        else {
            dequipButton.setVisible(true);
        }
        // Refreshes the slot button from the player's array, which after an equip or dequip
        // already holds the new value.
        button.set(player.getEquipment()[selectedSlot], 1);
    }

    private void populateInfoTable(ItemCategory category) {
        // With selectedItem cleared here, the equip button acts on nothing until a matching item
        // is found below.
        itemsTable.clear();
        selectedItem = null;
        ImageButton.ImageButtonStyle itemButtonStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, null);
        itemButtonStyle.checked = GdxGame.getInstance().getAssets().getDrawable("button.2.small.down");

        ItemContainer[] inventoryItems = inventory.getItems();
        ItemContainer[] barItems = inventory.getBarItems();

        // Inventory slots come first and bar slots after, so an inventory match wins the default
        // selection; each non-empty container gets its own button, so one item type held in two
        // slots appears twice.
        Array<ItemContainer> items = new Array<ItemContainer>();
        items.addAll(inventoryItems);
        items.addAll(barItems);

        ButtonGroup<ItemButtonEquipment> buttons = new ButtonGroup<ItemButtonEquipment>();
        buttons.setMinCheckCount(1);
        buttons.setMaxCheckCount(1);
        // With a minimum and maximum of one and uncheckLast, clicking another item moves the check
        // to it, and clicking the checked one leaves it checked.
        buttons.setUncheckLast(true);

        for (ItemContainer item : items) {
            if (!item.isEmpty() && item.getItem() instanceof EquipmentItem) {
                EquipmentItem equipmentItem = (EquipmentItem) item.getItem();
                if (equipmentItem.getItemCategory() == category) {
                    ItemButtonEquipment button = new ItemButtonEquipment(new ImageButton.ImageButtonStyle(itemButtonStyle), selectedSlot);
                    button.set(equipmentItem, 1);
                    button.addListener(new BaseClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // Captured per button, so a click selects the item of this button's
                            // container.
                            selectedItem = equipmentItem;
                        }
                    });
                    buttons.add(button);
                    itemsTable.add(button).size(Value.percentWidth(0.075f, window.getBackground())).pad(Value.percentWidth(0.01f, window.getBackground()));
                    // The first match is checked and selected by default, so equip works without
                    // clicking an item first.
                    if (selectedItem == null) {
                        selectedItem = equipmentItem;
                        button.setChecked(true);
                    }
                }
            }
        }

        // An empty list shows a message naming the category, such as You don't have any Pants for
        // the legs slot, and hides the equip button.
        if (buttons.getButtons().size == 0) {
            String type = null;
            if (category == ItemCategory.Head) {
                type = "Helmets";
            }
            else if (category == ItemCategory.Chest) {
                type = "Armor";
            }
            else if (category == ItemCategory.Legs) {
                type = "Pants";
            }
            noItemsLabel.setText("You don't have any " + type);
            itemsTable.add(noItemsLabel).expandX().fillX();
            equipButton.setVisible(false);
        }
        else {
            equipButton.setVisible(true);
        }
    }
}
