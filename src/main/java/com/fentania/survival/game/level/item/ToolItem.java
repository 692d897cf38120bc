/*
 * An equipable tool item whose tool type and tier are fixed when it is constructed. The tier and
 * the type's name form its description, and its movement type comes from the tool type. Its
 * equipment image is looked up in the Tools category of the equipment asset set, using the item's
 * position pair.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.sets.EquipmentSet;
import com.fentania.survival.game.level.object.ItemMovementType;

public class ToolItem extends EquipableItem {

    private final ToolType toolType;

    private final int tier;

    // constructor
    public ToolItem(int id, String name,
                    int[] pos,
                    ItemCategory category,
                    ToolType toolType, int tier) {
        super(id, "base", name, pos,
                ItemType.Tool, category);
        this.toolType = toolType;
        this.tier = tier;
        // For tier 2, the text is "2", a space, the enum constant's name, then " Power".
        setDescription(tier + " " + toolType.name() + " Power");
    }

    @Override
    protected TextureRegion loadEquipmentRegion() {
        EquipmentSet equipmentSet = GdxGame.getInstance().getAssets().getAssetSet(EquipmentSet.class);
        return equipmentSet.getEquipmentRegion(
                ItemCategory.Tools, "base",
                getPos()[0], getPos()[1]);
    }

    @Override
    public ItemMovementType getItemMovementType() {
        return toolType.getItemMovementType();
    }

    public ToolType getToolType() {
        return toolType;
    }

    public int getTier() {
        return tier;
    }

}
