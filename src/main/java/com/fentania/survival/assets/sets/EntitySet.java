/*
 * Builds the sprite animations for each creature from a texture atlas. loadAssetSet cuts each
 * creature's sheet into 16-pixel cells and passes the grid to one of the static builders, which
 * return a table indexed as [state][row][column]. State 0 is idle, 1 is walk, 2 is swim and 3 is
 * interact. getEntityAnimations then hands out the stored table for a CreatureType. EquipmentSet
 * also calls the static builders, so the cell positions they read are a layout that both entity
 * and equipment sheets must follow.
 */
package com.fentania.survival.assets.sets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.assets.AssetSet;
import com.fentania.survival.game.level.object.CreatureType;
import com.fentania.survival.game.level.object.ItemMovementType;

public class EntitySet extends AssetSet<TextureAtlas> {

    /**
     * Filled only by loadAssetSet. Any CreatureType not put there has no entry, so
     * getEntityAnimations returns null for it.
     */
    private ObjectMap<CreatureType, Animation[][][]> entities = new ObjectMap<CreatureType, Animation[][][]>();

    @Override
    protected void loadAssetSet(AssetManager manager, TextureAtlas atlas) {
        // split(16, 16) returns a grid of rows by columns, so map[r][c] is the cell in pixel row
        // 16*r and pixel column 16*c. Every index used by the builders below refers to this grid.
        TextureRegion[][] player = atlas.findRegion("entity_player").split(16, 16);
        TextureRegion[][] cow = atlas.findRegion("entity_cow").split(16, 16);
        TextureRegion[][] chicken = atlas.findRegion("entity_chicken").split(16, 16);
        TextureRegion[][] pig = atlas.findRegion("entity_pig").split(16, 16);
        TextureRegion[][] slimeGreen = atlas.findRegion("entity_slime_green").split(16, 16);
        TextureRegion[][] slimeOrange = atlas.findRegion("entity_slime_orange").split(16, 16);
        TextureRegion[][] slimePink = atlas.findRegion("entity_slime_pink").split(16, 16);
        TextureRegion[][] zombie = atlas.findRegion("entity_zombie").split(16, 16);
        TextureRegion[][] wizard = atlas.findRegion("entity_wizard").split(16, 16);
        TextureRegion[][] skeleton = atlas.findRegion("entity_skeleton").split(16, 16);
        // Animals and slimes use the animal builder and the rest use the humanoid builder. Slimes
        // are the only ones that get interact frames, and the wizard is the only one that reuses
        // its walk frames for swimming.
        entities.put(CreatureType.Human, generateHumanoidAnimationFrames(player, true));
        entities.put(CreatureType.Cow, generateAnimalAnimationFrames(cow, true, false));
        entities.put(CreatureType.Chicken, generateAnimalAnimationFrames(chicken, true, false));
        entities.put(CreatureType.Pig, generateAnimalAnimationFrames(pig, true, false));
        entities.put(CreatureType.SlimeGreen, generateAnimalAnimationFrames(slimeGreen, true, true));
        entities.put(CreatureType.SlimeOrange, generateAnimalAnimationFrames(slimeOrange, true, true));
        entities.put(CreatureType.SlimePink, generateAnimalAnimationFrames(slimePink, true, true));
        entities.put(CreatureType.Zombie, generateHumanoidAnimationFrames(zombie, true));
        entities.put(CreatureType.Wizard, generateHumanoidAnimationFrames(wizard, false));
        entities.put(CreatureType.Skeleton, generateHumanoidAnimationFrames(skeleton, true));
    }

    /**
     * The returned table is the stored one, not a copy, so changing its contents changes the
     * animations every caller sees.
     */
    public Animation[][][] getEntityAnimations(CreatureType type) {
        return entities.get(type);
    }

    /**
     * Animation order is: [animations id] => Idle, walk, swim, interact
     * [frame] => series of TextureRegion frames
     *
     * @param map The texture regions of the animal
     * @return The animation map of the animal
     */
    public static Animation[][][] generateAnimalAnimationFrames(TextureRegion[][] map, boolean hasSwim, boolean hasInteract) {
        // The [4][4][4] allocation is replaced slot by slot at the end. Idle, walk and swim hold a
        // single row (index 0) of four animations, one per j, and j picks the sheet row. Interact
        // holds four rows.
        Animation[][][] animations = new Animation[4][4][4];
        Animation[][] idleAnim = new Animation[1][4];
        Animation[][] walkAnim = new Animation[1][4];
        Animation[][] swimAnim = new Animation[1][4];
        Animation[][] interactAnim = new Animation[4][4];
        for (int i = 0; i < idleAnim.length; i++) {
            for (int j = 0; j < idleAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[1];
                for (int k = 0; k < frames.length; k++) {
                    // Idle is one still frame taken from column 1 of sheet row j, shown for 0.5
                    // seconds.
                    frames[k] = map[j][k + 1];
                }
                idleAnim[i][j] = new Animation(0.5f, frames);
            }
        }
        for (int i = 0; i < walkAnim.length; i++) {
            for (int j = 0; j < walkAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[3];
                for (int k = 0; k < frames.length; k++) {
                    // Walk plays columns 0, 1 and 2 of sheet row j at 0.1 seconds each. For
                    // example, j = 2 plays map[2][0], map[2][1] and map[2][2].
                    frames[k] = map[j][k];
                }
                walkAnim[i][j] = new Animation(0.1f, frames);
            }
        }
        // Without swim, swimAnim keeps its four null entries. With swim, the sheet must have at
        // least 8 rows of at least 4 cells, because row j+4 supplies four frames.
        if (hasSwim) {
            for (int i = 0; i < swimAnim.length; i++) {
                for (int j = 0; j < swimAnim[i].length; j++) {
                    TextureRegion[] frames = new TextureRegion[4];
                    for (int k = 0; k < frames.length; k++) {
                        frames[k] = map[j + 4][k];
                    }
                    swimAnim[i][j] = new Animation(0.1f, frames);
                }
            }
        }
        // All four interact rows get the same frames, columns 2 and 3 of sheet row j, at 0.5
        // seconds each. Without interact, every entry stays null.
        if (hasInteract) {
            for (int i = 0; i < interactAnim.length; i++) {
                for (int j = 0; j < interactAnim[i].length; j++) {
                    TextureRegion[] frames = new TextureRegion[2];
                    for (int k = 0; k < frames.length; k++) {
                        frames[k] = map[j][k + 2];
                    }
                    interactAnim[i][j] = new Animation(0.5f, frames);
                }
            }
        }
        animations[0] = idleAnim;
        animations[1] = walkAnim;
        animations[2] = swimAnim;
        animations[3] = interactAnim;
        return animations;
    }

    /**
     * Animation order is: [animations id] => Idle, walk, swim, interact
     * [frame] => series of TextureRegion frames
     *
     * @param map         The texture regions of the human
     * @param customSwim If true, it will not just use the walk animation
     * @return The animation map of the human
     */
    public static Animation[][][] generateHumanoidAnimationFrames(TextureRegion[][] map, boolean customSwim) {
        // Humanoid sheets put idle and walk in rows 4–7, custom swim in rows 8–11 and item use in
        // rows 0–3. A sheet therefore needs 12 rows when customSwim is true and 8 rows otherwise.
        Animation[][][] animations = new Animation[4][4][4];
        Animation[][] idleAnim = new Animation[1][4];
        Animation[][] walkAnim = new Animation[1][4];
        Animation[][] swimAnim = new Animation[1][4];
        Animation[][] interactAnim = new Animation[4][4];
        for (int i = 0; i < idleAnim.length; i++) {
            for (int j = 0; j < idleAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[1];
                for (int k = 0; k < frames.length; k++) {
                    // Idle reuses the fourth walk cell, column 3 of row j+4, as a single
                    // 0.5-second frame.
                    frames[k] = map[j + 4][k + 3];
                }
                idleAnim[i][j] = new Animation(0.5f, frames);
            }
        }
        for (int i = 0; i < walkAnim.length; i++) {
            for (int j = 0; j < walkAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[4];
                for (int k = 0; k < frames.length; k++) {
                    // Walk plays all four columns of row j+4, so each of those rows needs at least
                    // 4 cells.
                    frames[k] = map[j + 4][k];
                }
                walkAnim[i][j] = new Animation(0.1f, frames);
            }
        }
        if (customSwim) {
            for (int i = 0; i < swimAnim.length; i++) {
                for (int j = 0; j < swimAnim[i].length; j++) {
                    TextureRegion[] frames = new TextureRegion[3];
                    for (int k = 0; k < frames.length; k++) {
                        frames[k] = map[j + 8][k];
                    }
                    // Custom swim plays columns 0–2 of row j+8 more slowly than walking, at 0.3
                    // seconds per frame.
                    swimAnim[i][j] = new Animation(0.3f, frames);
                }
            }
        } else {
            // This assigns the same array object, not a copy, so slot 1 and slot 2 of the result
            // share their animations.
            swimAnim = walkAnim;
        }
        // The interact row index i is compared against ItemMovementType ids. Swing gets columns
        // 0–2 of sheet row j. Default gets column 2 as a single frame. Any other row gets an
        // Animation with no frames rather than null.
        for (int i = 0; i < interactAnim.length; i++) {
            for (int j = 0; j < interactAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[0];
                if (i == ItemMovementType.Swing.getId()) {
                    frames = new TextureRegion[3];
                    for (int k = 0; k < frames.length; k++) {
                        frames[k] = map[j][k];
                    }
                } else if (i == ItemMovementType.Default.getId()) {
                    frames = new TextureRegion[1];
                    for (int k = 0; k < frames.length; k++) {
                        frames[k] = map[j][2];
                    }
                }
                // Each frame lasts 1 second, so a three-frame swing spans 3 seconds of state time.
                interactAnim[i][j] = new Animation(1f, frames);
            }
        }
        animations[0] = idleAnim;
        animations[1] = walkAnim;
        animations[2] = swimAnim;
        animations[3] = interactAnim;
        return animations;
    }

    /**
     * Animation order is: [animations id] => Idle, walk, swim, interact
     * [frame] => series of TextureRegion frames
     *
     * @param map The texture map of the head items
     * @return The head items animation map
     */
    public static Animation[][][] generateHumanoidHelmetFrames(TextureRegion[][] map) {
        // Helmets do not animate. Every state and every interact row shows the same single cell,
        // column 0 of sheet row j, so a head sheet needs only one column and four rows.
        Animation[][][] animations = new Animation[4][4][4];
        Animation[][] idleAnim = new Animation[1][4];
        Animation[][] walkAnim = new Animation[1][4];
        Animation[][] swimAnim = new Animation[1][4];
        Animation[][] interactAnim = new Animation[4][4];
        for (int i = 0; i < idleAnim.length; i++) {
            for (int j = 0; j < idleAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[1];
                frames[0] = map[j][0];
                idleAnim[i][j] = new Animation(0.5f, frames);
            }
        }
        for (int i = 0; i < walkAnim.length; i++) {
            for (int j = 0; j < walkAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[1];
                frames[0] = map[j][0];
                walkAnim[i][j] = new Animation(0.5f, frames);
            }
        }
        for (int i = 0; i < swimAnim.length; i++) {
            for (int j = 0; j < swimAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[1];
                frames[0] = map[j][0];
                swimAnim[i][j] = new Animation(0.5f, frames);
            }
        }
        for (int i = 0; i < interactAnim.length; i++) {
            for (int j = 0; j < interactAnim[i].length; j++) {
                TextureRegion[] frames = new TextureRegion[1];
                frames[0] = map[j][0];
                interactAnim[i][j] = new Animation(0.5f, frames);
            }
        }
        animations[0] = idleAnim;
        animations[1] = walkAnim;
        animations[2] = swimAnim;
        animations[3] = interactAnim;
        return animations;
    }
}
