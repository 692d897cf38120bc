package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

/**
 * Drop target that accepts every dragged stack. ItemButtonSource.dragStop moves the items, so
 * drop itself does nothing.
 */
public class ItemButtonTarget extends DragAndDrop.Target {

    public ItemButtonTarget(Actor button) {
        super(button);
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
    }
}
