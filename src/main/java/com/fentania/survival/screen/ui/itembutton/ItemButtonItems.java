/*
 * A slot button with a fixed index that greys itself out while an attached consumable cooldown is
 * running and the slot holds an item.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.fentania.survival.game.level.item.Consumable;

public class ItemButtonItems extends ItemButton {

    private int index;
    private Consumable.ConsumableCooldown cooldown;

    public ItemButtonItems(ImageButton.ImageButtonStyle style, int index) {
        super(style);
        this.index = index;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Re-evaluated every frame; with no cooldown attached, or an empty slot, the button stays
        // enabled.
        if (cooldown != null && getItem() != null && cooldown.isCoolingDown()) {
            setDisabled(true);
        } else {
            setDisabled(false);
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setCooldown(Consumable.ConsumableCooldown cooldown) {
        this.cooldown = cooldown;
    }
}
