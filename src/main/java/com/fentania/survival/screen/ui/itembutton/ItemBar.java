/*
 * Builds a bottom-aligned row of item buttons, one per bar slot of a HumanoidInventory, and keeps
 * the inventory's current-item index in step with which button is checked. The constructor creates
 * each button through the subclass's createItemButton, attaches click and change listeners and,
 * when given, drag-and-drop. It then calls update once. update copies each slot's item and count
 * into its button, checks the selected button or unchecks all, and writes the resulting index back
 * to the inventory. A current item of -1 means nothing is selected.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.level.item.Consumable;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.screen.ui.BaseClickListener;

public abstract class ItemBar extends Table {

    private HumanoidInventory inventory;
    private ButtonGroup<ItemButton> itemButtons;

    public ItemBar(final HumanoidInventory inventory, int type, DragAndDrop dragDrop) {
        this.inventory = inventory;
        setFillParent(true);
        bottom();

        itemButtons = new ButtonGroup<>();
        // At most one slot can be selected, and a minimum of zero lets a click on the checked
        // button clear the selection entirely.
        itemButtons.setMaxCheckCount(1);
        itemButtons.setMinCheckCount(0);

        Assets assets = GdxGame.getInstance().getAssets();
        ImageButton.ImageButtonStyle itemButtonStyle = Styles.createImageButtonStyle(type, null);
        // These drawables must be set before createItemButton runs, because ItemButton copies the
        // style in its constructor and later edits would not reach the buttons.
        itemButtonStyle.checked = assets.getDrawable("button.2.small.down");
        itemButtonStyle.disabled = assets.getDrawable("button.3.small.down");
        ItemContainer[] activeItems = inventory.getBarItems();
        for (int i = 0; i < activeItems.length; i++) {
            // Copied to a final local so the listeners below can capture this slot's index.
            final int index = i;
            final ItemButton itemButton = createItemButton(itemButtonStyle, index);
            itemButton.addListener(new BaseClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Check slot
                    HumanoidInventory inventory = ItemBar.this.inventory;
                    // The slot is read from the inventory at click time rather than from the
                    // button's cached item, so a slot emptied since the last update deselects.
                    ItemContainer itemContainer = inventory.getBarItems()[index];
                    if (itemContainer.isEmpty()) {
                        itemButton.setChecked(false);
                        inventory.setCurrentItem(-1);
                    } else {
                        // Consumables are never left selected: the button is forced back to
                        // unchecked and the current item cleared.
                        if (itemButton.getItem() instanceof Consumable) {
                            itemButton.setChecked(false);
                            inventory.setCurrentItem(-1);
                        } else {
                            // isChecked here reflects the state after the click has toggled the
                            // button, so a second click on the selected slot clears the selection.
                            if (itemButton.isChecked()) {
                                inventory.setCurrentItem(index);
                            } else {
                                inventory.setCurrentItem(-1);
                            }
                        }
                    }
                }
            });
            // Catches check changes from any source, such as setChecked in update, so a consumable
            // slot cannot stay checked even when it is not clicked.
            itemButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    HumanoidInventory inventory = ItemBar.this.inventory;
                    if (itemButton.getItem() instanceof Consumable) {
                        itemButton.setChecked(false);
                        inventory.setCurrentItem(-1);
                    }
                }
            });
            // Without a DragAndDrop the bar still works for selection, but its items cannot be
            // dragged.
            if (dragDrop != null) {
                dragDrop.addSource(new ItemButtonSource(inventory, itemButton));
                dragDrop.addTarget(new ItemButtonTarget(itemButton));
            }
            itemButtons.add(itemButton);
            // Each cell is 9% of the bar's width plus 1% padding on each side; on a 1000 px bar
            // that gives 90 px buttons and 110 px per slot.
            add(itemButton).size(Value.percentWidth(0.09f, this)).pad(Value.percentWidth(0.01f, this));
        }

        // Brings the new buttons in line with the inventory's current contents and selection.
        update();
    }

    public void update() {
        ItemContainer[] activeItems = inventory.getBarItems();
        Array<ItemButton> buttons = itemButtons.getButtons();

        int currentItem = inventory.getCurrentItem();
        for (int i = 0; i < buttons.size; i++) {
            ItemButton button = buttons.get(i);
            // Buttons were created one per bar slot, so this relies on getBarItems keeping the
            // same length as at construction.
            ItemContainer itemContainer = activeItems[i];
            if (!itemContainer.isEmpty()) {
                button.set(itemContainer.getItem(), itemContainer.getCount());
            } else {
                // An emptied slot loses its icon and count and is unchecked; if it was selected, the
                // selection is cleared to -1, as a click on an empty slot does.
                button.set(null, 0);
                if (i == currentItem) {
                    currentItem = -1;
                }
            }
        }
        // The stored index addresses the buttons directly and must be -1 or a valid slot; checking
        // it lets the group uncheck any other button.
        if (currentItem != -1) {
            buttons.get(currentItem).setChecked(true);
        } else {
            itemButtons.uncheckAll();
        }
        // Writes back the index, which may have been cleared to -1 above.
        inventory.setCurrentItem(currentItem);
    }

    /**
     * Lets subclasses choose the button type; id is the bar slot index.
     */
    public abstract ItemButton createItemButton(ImageButton.ImageButtonStyle style, int id);

}
