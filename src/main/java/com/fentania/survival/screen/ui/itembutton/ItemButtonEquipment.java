/*
 * A button tied to a fixed equipment slot number given at construction, which it reports as its
 * index.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class ItemButtonEquipment extends ItemButton {

    private int slot;

    public ItemButtonEquipment(ImageButton.ImageButtonStyle style, int slot) {
        super(style);
        this.slot = slot;
    }

    @Override
    public int getIndex() {
        return slot;
    }
}
