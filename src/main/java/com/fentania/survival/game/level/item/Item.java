/*
 * Base for every item. It holds the id and name, a description, an optional placeable tile and a
 * movement type, and gives default interaction, stacking and equip hooks that subclasses override.
 * Each constructed item registers itself with Items, which ItemContainer later uses to map saved
 * ids back to instances. Equality is object identity, while the hash is the id.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.Icon;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Interactable;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Humanoid;
import com.fentania.survival.game.level.object.ItemMovementType;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.tile.Tile;

public abstract class Item implements Interactable, Icon {

    private String description;
    private Tile placeTile;

    private final int id;
    private final String name;
    private ItemMovementType itemMovementType;

    public Item(int id, String name) {
        this.id = id;
        this.name = name;
        itemMovementType = ItemMovementType.Default;
        // Registration happens in the base constructor, so the registry receives the object before
        // any subclass constructor body has run.
        Items.registerItem(this);
    }

    @Override
    public boolean canInteract(Level level, Creature creature, float x, float y) {
        // Items are not interactable targets by default.
        return false;
    }
    public void onCreateInteractEvent(Creature thisCreature, InteractEvent interactEvent, float x, float y) {

    }

    @Override
    public void interact(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
        // Only humanoids animate the held item; other creatures get no effect.
        if (creature instanceof Humanoid) {
            ((Humanoid) creature).animateActiveItem();
        }
    }

    @Override
    public void cancelInteract(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {

    }

    @Override
    public float getInteractableWidth() {
        // The default interactable footprint is 1 by 1.
        return 1;
    }

    @Override
    public float getInteractableHeight() {
        return 1;
    }

    @Override
    public abstract Drawable getIcon();
    public abstract TextureRegion getRegion();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public void onEquip(Humanoid humanoid) {

    }

    public void onDequip(Humanoid humanoid) {

    }

    public void onPickup(Level level, Player player, float x, float y) {

    }

    public int getMaxStack() {
        // Default stack limit; EquipableItem lowers it to 1.
        return 16;
    }

    public final boolean isStackable() {
        // Final and derived from getMaxStack, so subclasses change stacking only through
        // getMaxStack.
        return getMaxStack() > 1;
    }

    public ItemMovementType getItemMovementType() {
        return itemMovementType;
    }

    public void setItemMovementType(ItemMovementType itemMovementType) {
        this.itemMovementType = itemMovementType;
    }

    public void setPlaceTile(Tile tile) {
        placeTile = tile;
    }

    public Tile getPlaceTile() {
        return placeTile;
    }

    public boolean isPlaceable() {
        // An item counts as placeable exactly when a tile has been assigned.
        return placeTile != null;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality; the inventory code also compares items with ==.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal objects share one id, so hashing by id keeps the hash contract. Two distinct items
        // with the same id are unequal but share a hash.
        return id;
    }
}
