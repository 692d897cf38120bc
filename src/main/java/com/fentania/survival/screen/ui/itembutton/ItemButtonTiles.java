/*
 * A button whose index is its item's id, so an item must be set before getIndex is called.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class ItemButtonTiles extends ItemButton {
    public ItemButtonTiles(ImageButton.ImageButtonStyle style) {
        super(style);
    }

    @Override
    public int getIndex() {
        return getItem().getId();
    }
}
