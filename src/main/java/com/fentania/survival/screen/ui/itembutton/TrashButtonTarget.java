package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * The trash button accepts a stack; since its actor is no ItemButtonItems, dragStop leaves the
 * stack out of every slot and it is gone.
 */
public class TrashButtonTarget extends ItemButtonTarget {

    public TrashButtonTarget(ImageButton trashButton) {
        super(trashButton);
    }
}
