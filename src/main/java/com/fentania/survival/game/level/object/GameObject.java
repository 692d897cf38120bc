/*
 * Base for objects placed in the world. Each one holds a position in tile units, a sprite sized
 * from its texture region at 16 pixels per unit, a shadow sprite, and collision and touch
 * rectangles. tick rebuilds the rectangles and sprite positions from the position, then calls
 * steppedOn. steppedOn compares the centre tile and chunk with the last recorded ones and, on a
 * change, fires the chunk's enter and exit calls and this object's enterTile and exitTile hooks.
 * steppedOn dereferences currentLevel, so spawn has to run before the first tick. Only x and y go
 * through JSON.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Interactable;
import com.fentania.survival.game.level.Layerable;
import com.fentania.survival.game.level.objective.ObjectiveManager;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;

/**
 * Abstract class for objects in the world.
 */
public abstract class GameObject implements Layerable, Interactable, Json.Serializable {

    /**
     * Keys used by write and read; renaming them stops read from finding values stored under the
     * old keys.
     */
    private static final String JSON_X = "x";
    private static final String JSON_Y = "y";

    // current chunk and level this object is in
    protected Chunk currentChunk;
    protected Level currentLevel;

    // used for detecting when the object has entered a new tile
    private int steppedOnX = Integer.MIN_VALUE;
    private int steppedOnY = Integer.MIN_VALUE;
    private int chunkX = Integer.MIN_VALUE;
    private int chunkY = Integer.MIN_VALUE;
    /**
     * True only once a loaded chunk has accepted the enter; while no chunk exists for the tile it
     * stays false, so steppedOn retries the enter on every call.
     */
    private boolean hasEnteredTile = false;

    // world collisions
    protected Array<GameObject> oldCollisions = new Array<>();
    protected Array<GameObject> newCollisions = new Array<>();
    /**
     * Both default to true; ItemObject turns world collision off.
     */
    private boolean collideWithObjects = true;
    private boolean collideWithWorld = true;

    // the current x, y, and z (height) of the object in the level
    private float positionX;
    private float positionY;
    private float positionZ;

    // offset to start drawing the texture
    public float spriteOffsetX;
    public float spriteOffsetY;

    // time the object has been alive
    private float time;

    // Whether or not this object should be removed from the world
    protected boolean shouldRemove;

    /**
     * Unbroken seconds without a holding chunk; once it reaches noChunkDuration the object flags
     * itself for removal.
     */
    private float noChunkTime = 0;
    private float noChunkDuration = 3f;

    // the size of the rendered texture
    private float renderSize;
    // the size of the object in the world
    protected float width;
    protected float height;

    /**
     * Texture size in tiles; width and height can differ from it when the three-argument
     * constructor is used.
     */
    protected float renderWidth;
    protected float renderHeight;

    protected Sprite sprite;
    protected Rectangle bounds;

    /**
     * Set only by spawn in this class; ItemObject measures its pickup distance from the player's
     * lastPosition.
     */
    private Vector2 lastPosition;
    private Vector2 centerPosition;
    private Vector2 interactPosition;
    private Sprite shadowSprite;
    private Rectangle touchBounds;

    /**
     * Pixels become tiles at 16 per unit. For example, a 32x16 region gives width 2 and height 1,
     * and a 2x1 sprite. The shadow starts at 1.6 x 1 (sprite width / 1.25 and / 2). Assets are
     * fetched through the GdxGame singleton, so they must be loaded before any object is built.
     */
    public GameObject(TextureRegion region) {
        float actualWidth = region.getRegionWidth() / 16f;
        float actualHeight = region.getRegionHeight() / 16f;
        renderSize = 1f;
        width = actualWidth;
        height = actualHeight;
        renderWidth = renderSize * actualWidth;
        renderHeight = renderSize * actualHeight;
        sprite = new Sprite(region);
        sprite.setSize(renderWidth, renderHeight);
        bounds = new Rectangle(0, 0, width, height);
        lastPosition = new Vector2();
        centerPosition = new Vector2();
        interactPosition = new Vector2();
        shadowSprite = new Sprite(GdxGame.getInstance().getAssets().getAsset("shadow"));
        shadowSprite.setSize(sprite.getWidth() / 1.25f, sprite.getWidth() / 2f);
        touchBounds = new Rectangle();
    }

    /**
     * Replaces only the collision size; sprite and render sizes stay at the texture size. bounds
     * keeps the texture size until the first tick resets it from width and height.
     */
    public GameObject(TextureRegion region, float width, float height) {
        this(region);
        this.width = width;
        this.height = height;
    }

    /**
     * Derived state is rebuilt from positionX and positionY on each call. Code that moves the
     * object only changes the position, and bounds, sprite and shadow follow on the next tick.
     */
    public void tick(float delta) {
        time += delta;
        bounds.set(positionX, positionY, width, height);
        interactPosition.set(positionX, positionY);
        sprite.setBounds(getVisualX(), getVisualY(), renderWidth, renderHeight);
        sprite.setOriginCenter();
        // Centres the shadow horizontally under the collision box and vertically on its bottom
        // edge.
        shadowSprite.setPosition(positionX + width / 2f - shadowSprite.getWidth() / 2f, positionY - shadowSprite.getHeight() / 2f);
        steppedOn(); // check if it has entered a new tile
        if (currentChunk == null) { // if no chunk is holding this, then this is not stored in a level and should be removed
            // The check runs before the increment, so removal is flagged on the first tick after 3
            // seconds in a row without a chunk.
            if (noChunkTime >= noChunkDuration) {
                remove();
            }
            noChunkTime += delta;
        } else {
            noChunkTime = 0;
        }
        // update touch bounds
        touchBounds.setSize(sprite.getWidth() * 1.25f, sprite.getHeight() * 1.25f);
        touchBounds.setCenter(sprite.getX() + sprite.getWidth() / 2f, sprite.getY() + sprite.getHeight() / 2f);
    }

    @Override
    public void render(Batch b) {
        // The shadow is resized from the collision size on each draw. Its scale is 1 -
        // (spriteOffsetY + z) / 3, clamped to 0..1. For example, a height of 1.5 gives 0.5, and 3
        // or more hides it.
        if (hasShadow()) {
            shadowSprite.setSize(width * 2f, height * 1.5f);
            shadowSprite.setColor(Color.BLACK);
            shadowSprite.setOriginCenter();
            shadowSprite.setAlpha(0.05f);
            shadowSprite.setScale(MathUtils.clamp(1f - (spriteOffsetY + positionZ) / 3f, 0f, 1f));
            shadowSprite.draw(b);
        }
        sprite.draw(b);
    }

    /**
     * The level is stored before steppedOn, which looks chunks up through it. lastPosition is
     * seeded with the spawn point.
     */
    public void spawn(Level level, float x, float y) {
        currentLevel = level;
        lastPosition.set(x, y);
        setPosition(x, y);
        steppedOn();
    }

    /**
     * Notifies chunks and this object when a new tile is entered or the old one is left.
     */
    public void steppedOn() {
        // Tile is the collision-box centre truncated to an int; chunk is that tile divided by the
        // chunk size. For example, x 3.8 with width 0.5 gives centre 4.05 and tile 4.
        int tX = getTileX();
        int tY = getTileY();
        int cX = tX / Chunk.WIDTH;
        int cY = tY / Chunk.HEIGHT;
        // detect a new tile being stepped on
        if (tX != steppedOnX || tY != steppedOnY || cX != chunkX || cY != chunkY) {
            hasEnteredTile = false;
        }
        if (!hasEnteredTile) {
            Chunk steppedOnChunk = currentLevel.getChunk(cX, cY);
            // Uses the previous steppedOnX/Y before they are overwritten. Exit fires only when the
            // tile itself changed and a chunk was holding the object; it passes the tile and tile
            // object of the tile being left.
            if (currentChunk != null && (tX != steppedOnX || tY != steppedOnY)) { // exiting a tile in the same chunk or in a different chunk
                chunkX = currentChunk.getX();
                chunkY = currentChunk.getY();
                currentChunk.exit(this, currentLevel, steppedOnX, steppedOnY);
                exitTile(currentChunk.getTile(steppedOnX, steppedOnY, false), currentChunk.getObject(steppedOnX, steppedOnY, false));
            }
            // Enter fires only if the chunk for the new tile is loaded; otherwise hasEnteredTile
            // stays false.
            if (steppedOnChunk != null) {
                steppedOnChunk.enter(this, currentLevel, tX, tY);
                enterTile(steppedOnChunk.getTile(tX, tY, false), steppedOnChunk.getObject(tX, tY, false));
                hasEnteredTile = true;
            }
            steppedOnX = tX;
            steppedOnY = tY;
            chunkX = cX;
            chunkY = cY;
            currentChunk = steppedOnChunk;
        }
        // Whether or not anything fired, the recorded tile, chunk and currentChunk now match the
        // current position. currentChunk is fetched from the level again, so a chunk that appears
        // later is picked up here.
        steppedOnX = tX;
        steppedOnY = tY;
        chunkX = cX;
        chunkY = cY;
        currentChunk = currentLevel.getChunk(cX, cY);
    }

    /**
     * Outlines the collision box at the logical position, not where the sprite is drawn.
     */
    public void renderDebug(ShapeRenderer shapeRenderer) {
        shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Moves the given object slightly to fix a collision
     */
    public void resolveCollision(GameObject gm, float pX, float pY) {
        // The push is applied to gm, not to this object. ItemObject overrides this and passes zero
        // so the player is not moved.
        gm.reportCollision(pX, pY);
    }

    /**
     * Moves the position directly; bounds and sprite catch up on the next tick.
     */
    public void reportCollision(float dX, float dY) {
        positionX += dX;
        positionY += dY;
    }

    /**
     * No-op hooks for subclasses to override.
     */
    public void onBeginCollision(Level level, GameObject gm) { }

    public void onEndCollision(Level level, GameObject gm) { }

    public void onCollideWithWorld(Tile tile, int xTile, int yTile, float vXBefore, float vYBefore, float vXAfter, float vYAfter) { }

    /**
     * Called by steppedOn with the tile and tile object under the newly entered tile; exitTile
     * gets those of the tile just left.
     */
    public void enterTile(Tile tile, TileObject tileObject) { }

    public void exitTile(Tile tile, TileObject tileObject) { }

    public boolean shouldRemove() {
        return shouldRemove;
    }

    /**
     * Only sets the flag that shouldRemove reports; nothing is detached here.
     */
    public void remove() {
        shouldRemove = true;
    }

    /**
     * Removes this object, compared by identity, from the entity list of the last tile recorded by
     * steppedOn.
     */
    public void onRemove() {
        if (currentChunk != null) {
            currentChunk.getEntitiesInTile(steppedOnX, steppedOnY, false).removeValue(this, true);
        }
    }

    @Override
    public void write(Json json) {
        json.writeValue(JSON_X, getX());
        json.writeValue(JSON_Y, getY());
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Only sets the position; level and chunk are not restored, so spawn is still needed
        // before ticking.
        float x = jsonData.getFloat(JSON_X);
        float y = jsonData.getFloat(JSON_Y);
        setPosition(x, y);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Rectangle getTouchBounds() {
        return touchBounds;
    }

    public int getTileX() {
        return (int) ((getX() + width / 2f) / 1f);
    }

    public int getTileY() {
        return (int) ((getY() + height / 2f) / 1f);
    }

    public Vector2 getLastPosition() {
        return lastPosition;
    }

    /**
     * Computed from bounds as of the last tick, into a shared vector that the next call
     * overwrites.
     */
    public Vector2 getCenter() {
        return bounds.getCenter(centerPosition);
    }

    public float getCenterX() {
        return getCenter().x;
    }

    public float getCenterY() {
        return getCenter().y;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    public float getX() {
        return positionX;
    }

    public void setX(float x) {
        setPosition(x, positionY);
    }

    public float getY() {
        return positionY;
    }

    public void setY(float y) {
        setPosition(positionX, y);
    }

    public float getZ() {
        return positionZ;
    }

    public void setZ(float z) {
        positionZ = z;
    }

    /**
     * Centres the sprite horizontally over the collision box, then adds the offset. For example, x
     * 2, width 1 and a sprite 2 wide give 1.5.
     */
    public float getVisualX() {
        return positionX + width / 2f - sprite.getWidth() / 2f + spriteOffsetX;
    }

    /**
     * Sprite bottom sits at the box bottom, raised by spriteOffsetY and the z height.
     */
    public float getVisualY() {
        return positionY + spriteOffsetY + positionZ;
    }

    public Vector2 getInteractPosition() {
        return interactPosition;
    }

    public float getMaxBound() {
        return Math.max(width, height);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public float getTime() {
        return time;
    }

    /**
     * Clears the reference only if it points at the removed chunk. tick then starts counting
     * toward removal, unless steppedOn gets a chunk from the level again.
     */
    public void onChunkRemoved(Chunk chunk) {
        if (currentChunk == chunk) {
            currentChunk = null;
        }
    }

    public boolean hasShadow() {
        return true;
    }

    public void setCollideWithObjects(boolean collideWithObjects) {
        this.collideWithObjects = collideWithObjects;
    }

    public void setCollideWithWorld(boolean collideWithWorld) {
        this.collideWithWorld = collideWithWorld;
    }

    public boolean doesCollideWithObjects() {
        return collideWithObjects;
    }

    public boolean doesCollideWithWorld() {
        return collideWithWorld;
    }

    /**
     * Off by default; ItemObject returns true.
     */
    public boolean shouldSave() {
        return false;
    }

    public Level getCurrentLevel() {
        return currentLevel;
    }

    public ObjectiveManager getObjectiveManager() {
        // Reaches through currentLevel, so it only works after spawn.
        return currentLevel.getGameWorld().getObjectiveManager();
    }

    @Override
    public float getLayerableY() {
        return getY();
    }

    @Override
    public boolean canInteract(Level level, Creature interacter, float clickX, float clickY) {
        return false;
    }

    @Override
    public void interact(InteractEvent interactEvent, Level level, Creature interacter, float clickX, float clickY) { }

    @Override
    public void cancelInteract(InteractEvent interactEvent, Level level, Creature interacter, float clickX, float clickY) { }

    @Override
    public float getInteractableWidth() {
        return bounds.getWidth();
    }

    @Override
    public float getInteractableHeight() {
        return bounds.getHeight();
    }
}
