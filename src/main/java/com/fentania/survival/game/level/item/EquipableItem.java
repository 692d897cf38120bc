/*
 * Base for items that also have a worn-equipment picture, loaded through the subclass hook during
 * construction; these items never stack.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class EquipableItem extends CategorizedItem {

    protected abstract TextureRegion loadEquipmentRegion();

    private String equipmentName;
    private TextureRegion equipmentRegion;

    public EquipableItem(int id, String equipmentName, String name, int[] pos, ItemType type, ItemCategory itemCategory) {
        super(id, name, pos, type, itemCategory);
        this.equipmentName = equipmentName;
        // This runs inside the constructor, before a subclass's own fields are set, so overrides
        // may rely only on equipmentName and the data set by CategorizedItem.
        this.equipmentRegion = loadEquipmentRegion();
    }

    public TextureRegion getEquipmentRegion() {
        return equipmentRegion;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    @Override
    public int getMaxStack() {
        // A maximum of one makes isStackable return false.
        return 1;
    }
}
