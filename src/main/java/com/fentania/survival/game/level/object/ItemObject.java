/*
 * Dropped item stack: a 0.25-unit object carrying an Item and a count, drawn with the item's
 * region, that collides with objects but not the world. After its first second alive it is pulled
 * toward a player within three units. On touching the player it tries to add itself to the
 * inventory: success plays a sound and flags removal, failure stops the pull. Item id and count
 * are saved and loaded along with the position.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.Items;

public class ItemObject extends DynamicGameObject {

    private static final String JSON_ITEM_COUNT = "c";
    private static final String JSON_ITEM_ID = "id";
    /**
     * Pull is BIG_G / distance², clamped. Within PICKUP_RADIUS this is at least 1000 / 9 ≈ 111, so
     * the clamp holds it at 100.
     */
    private static final float BIG_G = 1000f;
    private static final float PICKUP_RADIUS = 3f;

    private Item item;
    private int count;
    private boolean applyForce = true;

    public ItemObject(Item item, int count) {
        super(item.getRegion(), 0.25f, 0.25f);
        this.item = item;
        this.count = count;
        setCollideWithObjects(true);
        setCollideWithWorld(false);
    }

    /**
     * No-argument form used when loading; read then replaces the item, the count and the sprite
     * region.
     */
    public ItemObject() {
        this(Items.armorCopper, 1);
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);
        // gravitate towards the player
        Player player = currentLevel.getPlayer();
        // Distance is taken from the player's lastPosition, while the pull direction below uses
        // both centres.
        float dst = player.getLastPosition().dst(getX(), getY());
        if (getTime() > 1f && applyForce && dst <= PICKUP_RADIUS) {
            float force = MathUtils.clamp(BIG_G / (dst * dst), -100f, 100f);
            float dX = player.getCenterX() - getCenterX();
            float dY = player.getCenterY() - getCenterY();
            float angle = MathUtils.atan2(dY, dX);
            // Force is scaled by delta and split along the angle toward the player's centre.
            float forceX = MathUtils.cos(angle) * force * delta;
            float forceY = MathUtils.sin(angle) * force * delta;
            applyForce(forceX, forceY);
        }
    }

    @Override
    public void resolveCollision(GameObject gm, float pX, float pY) {
        // Zero push so touching an item never moves the player.
        super.resolveCollision(gm, 0, 0);
        // add item to player if collided
        if (getTime() > 1f) {
            if (gm instanceof Player) {
                Player player = (Player) gm;
                if (player.addItem(item, count)) {
                    item.onPickup(currentLevel, player, gm.getX(), gm.getY());
                    GdxGame.getInstance().playSound(Assets.SOUND_POP, false);
                    remove();
                } else {
                    applyForce = false; // player pick up failed, so stop pulling towards the player
                }
            }
        }
    }

    @Override
    public void onBeginCollision(Level level, GameObject gm) {
        super.onBeginCollision(level, gm);
    }

    @Override
    public boolean shouldSave() {
        return true;
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue(JSON_ITEM_ID, item.getId());
        json.writeValue(JSON_ITEM_COUNT, count);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Position comes from the parent. The item is looked up by saved id, and the sprite region
        // is refreshed because the constructor set the placeholder item's region.
        super.read(json, jsonData);
        int itemId = jsonData.getInt(JSON_ITEM_ID);
        int itemCount = jsonData.getInt(JSON_ITEM_COUNT);
        item = Items.getItem(itemId);
        count = itemCount;
        getSprite().setRegion(item.getRegion());
    }
}
