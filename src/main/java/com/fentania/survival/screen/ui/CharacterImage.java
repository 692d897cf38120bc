/*
 * Draws a character as a Stack whose bottom layer is a still frame from the Human creature
 * animations, with three equipment overlay images on top of it. In a Stack, actors added later
 * draw above earlier ones, so adding slots 2, 1, 0 puts slot 0 on top. setEquipment changes what
 * one overlay shows, and the character frame itself is never replaced.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.sets.EntitySet;
import com.fentania.survival.assets.sets.EquipmentSet;
import com.fentania.survival.game.level.item.EquipmentItem;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.object.CreatureType;

public class CharacterImage extends Stack {
    private EntitySet entitySet;
    private Image characterImage;
    private Image[] slotImages;
    private static final String[] SKIN_COLORS = {"light", "medium", "dark"};

    public CharacterImage() {
        Assets assets = GdxGame.getInstance().getAssets();
        // Exactly three overlay slots, so setEquipment accepts slot indices 0 to 2 only.
        slotImages = new Image[3];
        entitySet = assets.getAssetSet(EntitySet.class);
        EquipmentSet equipmentSet = assets.getAssetSet(EquipmentSet.class);

        Animation[][][] animations = entitySet.getEntityAnimations(CreatureType.Human);
        // Takes the frame at time 0 of the first animation, so the character is shown as a still
        // picture.
        TextureRegion characterRegion = (TextureRegion) animations[0][0][0].getKeyFrame(0.0f);
        characterImage = new Image(new TextureRegionDrawable(characterRegion));
        // Filling the stack with Scaling.fit keeps the frame's proportions at any panel size.
        characterImage.setFillParent(true);
        characterImage.setScaling(Scaling.fit);
        add(characterImage);
        // Equipment slot overlays, stacked above the character
        slotImages[2] = new Image();
        slotImages[1] = new Image();
        slotImages[0] = new Image();
        // Added from slot 2 down to 0, so slot 0 draws above slot 1 and slot 1 above slot 2.
        addActor(slotImages[2]);
        addActor(slotImages[1]);
        addActor(slotImages[0]);
    }
    /**
     * Clears the slot's drawable first, so passing null empties the slot. A non-null item gets a
     * new TextureRegionDrawable holding its equipment region, and invalidate makes the stack lay
     * the overlay out again.
     */
    public void setEquipment(int slot, EquipmentItem item) {
        if (slotImages[slot] != null)
            slotImages[slot].setDrawable(null);
        if (item != null) {
            if (slotImages[slot].getDrawable() == null)
                slotImages[slot].setDrawable(new TextureRegionDrawable());
            ((TextureRegionDrawable)slotImages[slot].getDrawable()).setRegion(item.getEquipmentRegion());
            slotImages[slot].invalidate();
        }
    }

    /**
     * Looks up the item by id and casts it to EquipmentItem, so an id for any other kind of item
     * throws ClassCastException. The image fills the stack and is added above every existing
     * layer.
     */
    private Image addItemImage(int id) {
        EquipmentItem entry = (EquipmentItem) Items.getItem(id);
        Image image = new Image(new TextureRegionDrawable(entry.getEquipmentRegion()));
        image.setFillParent(true);
        image.setScaling(Scaling.fit);
        add(image);
        return image;
    }
}
