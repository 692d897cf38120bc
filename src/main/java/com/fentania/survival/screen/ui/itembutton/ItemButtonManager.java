/*
 * Keeps a list of registered item buttons and reloads each one from the inventory on refreshAll,
 * so the buttons mirror the inventory's current contents.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.utils.Array;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.ItemsInventory;

public class ItemButtonManager<T extends ItemsInventory> {

    protected T inventory;
    private Array<ItemButton> itemButtons;

    public ItemButtonManager(T inventory) {
        this.inventory = inventory;
        itemButtons = new Array<>();
    }

    public void refreshAll() {
        for (ItemButton itemButton : itemButtons) {
            // Each registered button's getIndex must be a valid index into this inventory's items.
            ItemContainer item = inventory.getItem(itemButton.getIndex());
            itemButton.set(item.getItem(), item.getCount());
        }
    }

    public void registerItemButton(ItemButton itemButton) {
        itemButtons.add(itemButton);
    }

}
