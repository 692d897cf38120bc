/*
 * Creature with three armour slots and a held item. setEquipment loads an equipped piece's
 * animations from the EquipmentSet and adds its armour to totalArmor, which hit uses to reduce
 * damage. Each tick picks the equipment frames for animTime and aligns them with the body sprite,
 * shifted while swimming. It then advances the held-item animation and places the item sprite.
 * render layers the item, body, legs, chest and head in an order that depends on facing. Both
 * constructors call init, which builds the arrays everything else indexes.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.sets.EquipmentSet;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.EquipableItem;
import com.fentania.survival.game.level.item.EquipmentItem;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemCategory;

/**
 * A human type creature. Contains armor and item equip logic.
 */
public abstract class Humanoid extends Creature {

    /**
     * Slot indices into every equipment array and into ItemCategory.EQUIPMENT_TYPES;
     * getEquipmentSlot maps item categories onto them.
     */
    public static final int EQUIPMENT_HEAD = 0;
    public static final int EQUIPMENT_CHEST = 1;
    public static final int EQUIPMENT_LEGS = 2;

    private EquipmentItem[] equipment;

    private Sprite[] equipmentSprites;
    private CreatureUV[] equipmentUVs;
    /**
     * Indexed [slot][animation][state][direction], as read by getEquipmentAnimation.
     */
    private Animation[][][][] equipmentAnimations;

    private Item activeItem; // item currently in the creature's hand
    private Sprite activeItemSprite; // sprite of activeItem and animations
    private float interactAnimateTime = getInteractSpeed(); // so no animation starts until called

    private float itemOffsetX;
    private float itemOffsetY;

    /**
     * Sum of getArmor over the equipped pieces, kept in step by setEquipment.
     */
    private int totalArmor = 0;

    public Humanoid(CreatureType creatureType) {
        super(creatureType);
        init();
    }

    public Humanoid(CreatureType creatureType, float width, float height) {
        super(creatureType, width, height);
        init();
    }

    /**
     * One entry per slot. The 1x1 sprites are placeholders until setEquipment gives them a region.
     */
    public void init() {
        equipment = new EquipmentItem[3];
        equipmentSprites = new Sprite[3];
        equipmentUVs = new CreatureUV[3];
        equipmentAnimations = new Animation[3][][][];
        for (int i = 0; i < equipmentSprites.length; i ++) {
            equipmentSprites[i] = new Sprite();
            equipmentSprites[i].setSize(1, 1);
            equipmentUVs[i] = new CreatureUV();
        }
        activeItemSprite = new Sprite();
        activeItemSprite.setSize(1, 1);
        activeItemSprite.setOriginCenter();
    }

    /**
     * Picks the frame set for the creature's current animation, its state and its facing
     * direction.
     */
    public Animation getEquipmentAnimation(Animation[][][] equipmentAnimations) {
        return equipmentAnimations[currentAnim][getCurrentAnimationStateType(currentAnim)][getDirection()];
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);
        if (equipment[EQUIPMENT_LEGS] != null) {
            // Frames loop on animTime so equipment stays in step with the body. The UVs are
            // re-read after each region change because setSpriteForSwimming uses them.
            equipmentSprites[EQUIPMENT_LEGS].setRegion((TextureRegion) getEquipmentAnimation(equipmentAnimations[EQUIPMENT_LEGS]).getKeyFrame(animTime, true));
            equipmentUVs[EQUIPMENT_LEGS].set(equipmentSprites[EQUIPMENT_LEGS]);
        }
        if (equipment[EQUIPMENT_CHEST] != null) {
            equipmentSprites[EQUIPMENT_CHEST].setRegion((TextureRegion) getEquipmentAnimation(equipmentAnimations[EQUIPMENT_CHEST]).getKeyFrame(animTime, true));
            equipmentUVs[EQUIPMENT_CHEST].set(equipmentSprites[EQUIPMENT_CHEST]);
        }
        if (equipment[EQUIPMENT_HEAD] != null) {
            equipmentSprites[EQUIPMENT_HEAD].setRegion((TextureRegion) getEquipmentAnimation(equipmentAnimations[EQUIPMENT_HEAD]).getKeyFrame(animTime, true));
            equipmentUVs[EQUIPMENT_HEAD].set(equipmentSprites[EQUIPMENT_HEAD]);
        }

        Sprite parentSprite = getSprite();
        for (int i = 0; i < equipment.length; i ++) {
            EquipmentItem item = equipment[i];
            if (item != null) {
                if (isSwimming()) {
                    // While swimming, equipment is shifted 0.1875 units (3 texture pixels) on y.
                    setSpriteToParent(equipmentSprites[i], 0, 0.1875f);
                } else {
                    setSpriteToParent(equipmentSprites[i]);
                }
                setSpriteForSwimming(equipmentSprites[i], equipmentUVs[i]);
            }
        }

        // animate item
        doItemAnimation(delta);

        // update active item sprite position
        activeItemSprite.setPosition(parentSprite.getX() + itemOffsetX, parentSprite.getY() + itemOffsetY);
    }

    protected void setSpriteToParent(Sprite sprite) {
        setSpriteToParent(sprite, 0f, 0f);
    }

    /**
     * Copies the body sprite's position plus offset, its size, origin, rotation and tint, so the
     * layer moves and flashes with the body.
     */
    protected void setSpriteToParent(Sprite sprite, float offsetX, float offsetY) {
        Sprite parentSprite = getSprite();
        sprite.setBounds(parentSprite.getX() + offsetX, parentSprite.getY() + offsetY, parentSprite.getWidth(), parentSprite.getHeight());
        sprite.setOrigin(parentSprite.getOriginX(), parentSprite.getOriginY());
        sprite.setRotation(parentSprite.getRotation());
        sprite.setColor(parentSprite.getColor());
    }

    @Override
    public void onBeginInteract(InteractEvent interactEvent) {
        super.onBeginInteract(interactEvent);
        if (activeItem != null) {
            activeItem.interact(interactEvent, currentLevel, this, getX(), getY());
        }
        interactAnimateTime = 0f;
    }

    /**
     * Restarts the held-item animation without making the item act.
     */
    public void animateActiveItem() {
        interactAnimateTime = 0; // item animation: start
    }

    /**
     * Used to animate held weapons or tools. Called in tick.
     */
    private void doItemAnimation(float delta) {
        if (activeItem != null && isInteracting()) {
            float duration = getInteractSpeed();
            if (interactAnimateTime < duration) {
                activeItem.getItemMovementType().animate(this, activeItemSprite, interactAnimateTime / duration); // interpolation
                interactAnimateTime += delta;
                if (interactAnimateTime >= duration) {
                }
            }
        }
    }

    /**
     * Set each animation step by ItemMovementType.Swing; added to the body sprite position in
     * tick.
     */
    public void setActiveItemOffset(float x, float y) {
        itemOffsetX = x;
        itemOffsetY = y;
    }

    @Override
    public void hit(int damage, float forcePower, float forceAngle) {
        super.hit(Math.max(1, (int) (damage - (0.5f * totalArmor))), forcePower, forceAngle);
    }

    @Override
    public void render(Batch b) {
        // The item shows only while interacting and not swimming. When facing UP it is drawn
        // before the body so the body covers it.
        boolean itemIsDrawn = activeItem != null && !isSwimming() && isInteracting(); // whether the active item is drawn at all
        boolean moveItemToBack = itemIsDrawn && (getDirection() == UP);
        if (moveItemToBack) { // draw item behind player
            activeItemSprite.draw(b);
        }

        super.render(b);

        // Legs and chest are hidden while swimming; the head is still drawn.
        if (!isSwimming()) {
            if (equipment[EQUIPMENT_LEGS] != null) {
                equipmentSprites[EQUIPMENT_LEGS].draw(b);
            }
            if (equipment[EQUIPMENT_CHEST] != null) {
                equipmentSprites[EQUIPMENT_CHEST].draw(b);
            }
        }
        if (equipment[EQUIPMENT_HEAD] != null) {
            equipmentSprites[EQUIPMENT_HEAD].draw(b);
        }
        if (itemIsDrawn && getDirection() != UP) { // draw item on top of player
            activeItemSprite.draw(b);
        }
    }

    /**
     * type must be 0..2. The old piece is dequipped and its armour subtracted before the new one
     * is stored. A null item just empties the slot, and tick and render skip empty slots.
     */
    public void setEquipment(int type, EquipmentItem item) {
        EquipmentItem oldItem = equipment[type];
        if (oldItem != null) {
            oldItem.onDequip(this);
            totalArmor -= oldItem.getArmor();
        }
        equipment[type] = item;
        if (item != null) {
            item.onEquip(this);
            EquipmentSet equipmentSet = GdxGame.getInstance().getAssets().getAssetSet(EquipmentSet.class);
            equipmentAnimations[type] = equipmentSet.getEquipmentAnimations(ItemCategory.EQUIPMENT_TYPES[type], item.getEquipmentName());
            equipmentSprites[type].setRegion(item.getEquipmentRegion());
            equipmentUVs[type].set(equipmentSprites[type]);
            totalArmor += item.getArmor();
        }
    }

    /**
     * EquipableItems draw their equipment region at 1x1. Other items use their inventory region at
     * 16 pixels per unit, so a 16x32 region gives 1 x 2.
     */
    public void setActiveItem(Item item) {
        if (activeItem != null) {
            activeItem.onDequip(this);
        }
        activeItem = item;
        if (activeItem != null) {
            activeItem.onEquip(this);
            if (item instanceof EquipableItem) {
                activeItemSprite.setRegion( ((EquipableItem) item).getEquipmentRegion());
                activeItemSprite.setSize(1, 1);
            } else {
                TextureRegion region = item.getRegion();
                activeItemSprite.setRegion(region);
                activeItemSprite.setSize(region.getRegionWidth() / 16f, region.getRegionHeight() / 16f);
            }
        }
    }

    public Sprite getActiveItemSprite() {
        return activeItemSprite;
    }

    public Item getActiveItem() {
        return activeItem;
    }

    /**
     * Returns the live array, so writes bypass the armour bookkeeping in setEquipment.
     */
    public EquipmentItem[] getEquipment() {
        return equipment;
    }

    /**
     * Returns a slot index for where the item should be equipped.
     * -1 meaning it has no equipped slot.
     */
    public static int getEquipmentSlot(ItemCategory item) {
        switch (item) {
            case Head:
                return EQUIPMENT_HEAD;
            case Chest:
                return EQUIPMENT_CHEST;
            case Legs:
                return EQUIPMENT_LEGS;
            default:
                return -1;
        }
    }
}
