/*
 * Acts as the drag source for an item button: starting a drag empties the button and carries its
 * item and count in an ItemContainer payload. Dropping onto an ItemButtonItems fills an empty
 * target, merges stacks of the same item up to the max stack, or swaps the two stacks. Dropping on
 * no target puts the stack back. Each change uses set with setInInventory true, so subclasses can
 * write it through to the inventory.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.ItemsInventory;

public class ItemButtonSource extends DragAndDrop.Source {

    protected ItemButton sourceButton;
    protected ItemsInventory inventory;

    public ItemButtonSource(ItemsInventory inventory, ItemButton sourceButton) {
        super(sourceButton);
        this.sourceButton = sourceButton;
        this.inventory = inventory;
    }

    @Override
    public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        DragAndDrop.Payload payload = null;
        // Returning a null payload means an empty button starts no drag.
        if (sourceButton.getItem() == null) {
            return payload;
        }
        payload = new DragAndDrop.Payload();

        // Item and count are captured here, before the button is cleared.
        payload.setObject(new ItemContainer().set(sourceButton.getItem(), sourceButton.getCount()));

        Item payloadItem = sourceButton.getItem();
        // The source is emptied for the duration of the drag, so the stack is not shown in two
        // places.
        sourceButton.set(null, 0, true);
        Actor validDragActor = new Image(payloadItem.getRegion());
        // Over a valid target the dragged icon is drawn at 4x scale, and elsewhere at 3x.
        validDragActor.setScale(4.0f);
        payload.setValidDragActor(validDragActor);
        Actor invalidDragActor = new Image(payloadItem.getRegion());
        invalidDragActor.setScale(3.0f);
        payload.setInvalidDragActor(invalidDragActor);
        // Away from any target the invalid look shows too.
        payload.setDragActor(invalidDragActor);

        return payload;
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        ItemContainer itemContainer = (ItemContainer)payload.getObject();
        if (target != null) {
            if (target.getActor() instanceof ItemButtonItems) {
                ItemButtonItems droppedOnButton = (ItemButtonItems) target.getActor();
                Item droppedOnItem = droppedOnButton.getItem();
                int droppedOnCount = droppedOnButton.getCount();
                if (droppedOnButton.getItem() == null) {
                    droppedOnButton.set(itemContainer.getItem(), itemContainer.getCount(), true);
                } else {
                    int maxStack = droppedOnItem.getMaxStack();
                    // Stacks merge only when the dragged item is the same object as the target's
                    // item and both stacks are below the max stack.
                    if (droppedOnItem == itemContainer.getItem() && droppedOnCount < maxStack && itemContainer.getCount() < maxStack) {
                        // Example with a max stack of 10, 7 on the target and 6 dragged: newCount
                        // is 13, the target is set to 10, and the 3 overflow are handed to
                        // inventory.addItem while the source stays empty.
                        int newCount = itemContainer.getCount() + droppedOnCount;
                        int overflow = newCount - maxStack;
                        droppedOnButton.set(droppedOnItem, Math.min(newCount, maxStack), true);
                        if (overflow > 0) {
                            inventory.addItem(droppedOnItem, overflow);
                        }
                    } else {
                        // Covers different items and full stacks: the dragged stack goes to the
                        // target, and the target's old stack moves into the emptied source.
                        droppedOnButton.set(itemContainer.getItem(), itemContainer.getCount(), true);
                        sourceButton.set(droppedOnItem, droppedOnCount, true);
                    }
                }
            }
        } else {
            // Dropped away from any target, so the stack returns to where it came from.
            sourceButton.set(itemContainer.getItem(), itemContainer.getCount(), true);
        }
    }
}
