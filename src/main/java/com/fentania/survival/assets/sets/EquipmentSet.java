/*
 * Collects equipment sprites from every atlas region whose name starts with "equipment", keyed by
 * item category and then by item name. Each region is cut into a 16-pixel grid. For Chest, Head
 * and Legs it also builds animation tables with EntitySet's builders: helmet frames for Head and
 * humanoid frames without custom swim for Chest and Legs. The getters throw
 * IllegalArgumentException when a name has no entry or when animations are asked for a category
 * that has none.
 */
package com.fentania.survival.assets.sets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.assets.AssetSet;
import com.fentania.survival.game.level.item.ItemCategory;

import java.util.Arrays;

public class EquipmentSet extends AssetSet<TextureAtlas> {

    public static final int EQUIPMENT_SIZE = 16;

    /**
     * Both maps are filled only in loadAssetSet. The inner maps are created the first time a
     * category is seen, so a category with no regions has no inner map at all.
     */
    private ObjectMap<ItemCategory, ObjectMap<String, TextureRegion[][]>> equipmentSets = new ObjectMap<ItemCategory, ObjectMap<String, TextureRegion[][]>>();
    private ObjectMap<ItemCategory, ObjectMap<String, Animation[][][]>> equipmentAnimations = new ObjectMap<ItemCategory, ObjectMap<String, Animation[][][]>>();

    @Override
    protected void loadAssetSet(AssetManager manager, TextureAtlas atlas) {
        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
        for (TextureAtlas.AtlasRegion region : regions) {
            // A name like "equipment_chest_iron" splits into category "chest" and item "iron".
            // Parts after the third are ignored, and an equipment name with fewer than three parts
            // throws ArrayIndexOutOfBoundsException.
            String[] names = region.name.split("_");
            if (names[0].equals("equipment")) {
                ItemCategory type = ItemCategory.getItemCategory(names[1]);
                ObjectMap<String, TextureRegion[][]> equipmentOfType = equipmentSets.get(type);
                if (equipmentOfType == null) {
                    equipmentOfType = new ObjectMap<String, TextureRegion[][]>();
                    equipmentSets.put(type, equipmentOfType);
                }
                TextureRegion[][] items = region.split(EQUIPMENT_SIZE, EQUIPMENT_SIZE);
                // If two regions share a category and item name, the one that comes later in the
                // atlas replaces the earlier grid.
                equipmentOfType.put(names[2], items);
                if (type == ItemCategory.Chest || type == ItemCategory.Head || type == ItemCategory.Legs) {
                    ObjectMap<String, Animation[][][]> typeAnimationMap = equipmentAnimations.get(type);
                    if (typeAnimationMap == null) {
                        typeAnimationMap = new ObjectMap<String, Animation[][][]>();
                        equipmentAnimations.put(type, typeAnimationMap);
                    }
                    System.out.println(Arrays.toString(names));
                    Animation[][][] animations;
                    if (type == ItemCategory.Head) {
                        animations = EntitySet.generateHumanoidHelmetFrames(items);
                    } else {
                        // With customSwim false, a chest or legs sheet needs only rows 0–7, and
                        // its swim frames are the walk frames.
                        animations = EntitySet.generateHumanoidAnimationFrames(items, false);
                    }
                    typeAnimationMap.put(names[2], animations);
                }
            }
        }
    }

    public TextureRegion getEquipmentRegion(ItemCategory type, String name, int x, int y) {
        ObjectMap<String, TextureRegion[][]> regionMap = equipmentSets.get(type);
        TextureRegion[][] regions = regionMap.get(name);
        if (regions == null) throw new IllegalArgumentException("No regions found for: " + name);
        // The grid is indexed row first, so y picks the 16-pixel row and x picks the column.
        return regions[y][x];
    }

    public Animation[][][] getEquipmentAnimations(ItemCategory type, String name) {
        // This category check comes before the lookup, so a non-clothing category fails with its
        // own message even if it has regions.
        if (type != ItemCategory.Head && type != ItemCategory.Legs && type != ItemCategory.Chest) {
            throw new IllegalArgumentException("Cannot get animation for non-clothes items");
        }
        ObjectMap<String, Animation[][][]> animationMap = equipmentAnimations.get(type);
        Animation[][][] animations = animationMap.get(name);
        if (animations == null) throw new IllegalArgumentException("No animations found for: " + name);
        return animations;
    }

    public TextureRegion[][] getItems(ItemCategory type, String name) {
        // Unlike getEquipmentRegion, a name with no grid returns null instead of throwing.
        return equipmentSets.get(type).get(name);
    }
}
