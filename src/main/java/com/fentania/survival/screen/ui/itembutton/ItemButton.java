/*
 * Shows an Item's icon in an image button and, for stackable items, draws the stack count over it.
 * set is the single place where item and count change, and it keeps them consistent: a zero count
 * always means an empty button. Subclasses define which inventory index the button stands for, and
 * may override setItemInInventory to push changes back to an inventory.
 */
package com.fentania.survival.screen.ui.itembutton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.level.item.Item;

public abstract class ItemButton extends ImageButton {

    private int count;
    private Item item;
    private BitmapFont font;

    public ItemButton(ImageButton.ImageButtonStyle style) {
        // The style is copied so that changing imageUp per item does not alter other buttons built
        // from the same style.
        super(new ImageButton.ImageButtonStyle(style));

        font = GdxGame.getInstance().getAssets().getFont(Assets.KEN_PIXEL, Assets.SIZE_124);

        // Replaces the default image cell with one sized to 75% of the button and scaled to fit.
        clearChildren();
        getImage().setScaling(Scaling.fit);
        add(getImage()).size(Value.percentWidth(0.75f, this), Value.percentHeight(0.75f, this));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        getImage().setOrigin(Align.center);
        super.draw(batch, parentAlpha);
        if (item != null) {
            // The count is drawn only for items whose max stack exceeds 1. For a 90 px button it
            // sits 75 px right and 18 px up from the corner; the width is used for both offsets.
            if (item.getMaxStack() > 1) {
                font.draw(batch, Integer.toString(count), getX() + getWidth() / 1.2f, getY() + getWidth() / 5.00f );
            }
        }
    }

    public void set(Item item, int count, boolean setInInventory) {
        // A zero count empties the button even when an item is passed, so set(item, 0) behaves
        // like set(null, 0).
        if (count == 0) {
            item = null;
        }
        this.item = item;
        this.count = item == null ? 0 : count;
        if (item != null) {
            getStyle().imageUp = item.getIcon();
            getImage().setDrawable(item.getIcon());
        } else {
            getStyle().imageUp = null;
            // An empty slot cannot remain selected.
            setChecked(false);
        }
        if (setInInventory) {
            // The inventory update goes to the index reported by the subclass; with the default
            // setItemInInventory this has no effect.
            setItemInInventory(getIndex(), item, count);
        }
        // Forces a relayout so the new icon is sized correctly.
        invalidateHierarchy();
    }

    public void set(Item item, int count) {
        set(item, count, false);
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /**
     * Default does nothing; subclasses that should write through to an inventory override it.
     */
    protected void setItemInInventory(int index, Item item, int count) {

    }

    public abstract int getIndex();
}
