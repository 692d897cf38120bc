/*
 * Armor piece whose equipment picture comes from the EquipmentSet and whose armor value is shown
 * as the description. On pickup it equips itself into its category's slot if that slot is empty.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.sets.EquipmentSet;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.Player;

public class EquipmentItem extends EquipableItem {

    private int armor;

    public EquipmentItem(int id, String equipmentName, String name, int[] pos, ItemCategory category, int armor) {
        super(id,equipmentName,name,pos,ItemType.Equipment,category);
        this.armor = armor;
        setDescription(armor + " armor");
    }

    @Override
    protected TextureRegion loadEquipmentRegion() {
        EquipmentSet equipmentSet = GdxGame.getInstance().getAssets().getAssetSet(EquipmentSet.class);
        // Takes the region at position 0,0 for this category and equipment name.
        return equipmentSet.getEquipmentRegion(getItemCategory(),getEquipmentName(),0,0);
    }

    @Override
    public void onPickup(Level level, Player player, float x, float y) {
        super.onPickup(level, player, x, y);
        int slot = Player.getEquipmentSlot(getItemCategory());

        EquipmentItem inSlot = player.getEquipment()[slot];
        // Only an empty slot is filled; when something is already worn, nothing more happens here
        // and the worn item stays in place.
        if (inSlot == null) { // Nothing in the slot
            player.setEquipment(slot,this);
            // One copy is then taken out of the game world's items inventory, so the equipped
            // piece is not also counted there.
            level.getGameWorld().getItemsInventory().removeItem(this,1);
        }
    }

    public int getArmor() {
        return armor;
    }
}
