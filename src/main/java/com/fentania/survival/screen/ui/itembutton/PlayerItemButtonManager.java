/*
 * Extends the manager with a second list of bar buttons, refreshed from the inventory's bar slots
 * before the regular buttons are refreshed through the parent. The two lists are looked up in
 * separate inventory tables, so the same index can appear in both.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.utils.Array;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.ItemContainer;

public class PlayerItemButtonManager extends ItemButtonManager<HumanoidInventory> {

    private Array<ItemButton> barButtons;

    public PlayerItemButtonManager(HumanoidInventory inventory) {
        super(inventory);
        barButtons = new Array<>();
    }

    @Override
    public void refreshAll() {
        for (ItemButton itemButton : barButtons) {
            // Bar buttons use getBarItem, so their indices must be valid bar slots rather than
            // item indices.
            ItemContainer item = inventory.getBarItem(itemButton.getIndex());
            itemButton.set(item.getItem(), item.getCount());
        }
        super.refreshAll();
    }

    public void registerBarButton(ItemButton itemButton) {
        barButtons.add(itemButton);
    }

}
