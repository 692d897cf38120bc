/*
 * The touch-driven player humanoid. It turns taps into interactions, drags into direct walking and
 * long holds into tile placement, and runs hunger, regeneration and starvation timers every tick.
 * A hold sets isHolding, and tick raises hasHeld briefly each time the hold time reaches
 * holdDuration. A touchHold that lands while hasHeld is set starts placement on a valid tile. tick
 * then counts placeTime and places the active item's tile after placeDuration, consuming the item
 * from the world inventory. touchUp ends placement or builds an InteractEvent. Setting health or
 * hunger refreshes the UI bars once they have been assigned.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.WorldRenderer;
import com.fentania.survival.game.level.item.Consumable;
import com.fentania.survival.game.level.item.EquipmentItem;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.ItemsInventory;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.ai.WalkTarget;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.screen.ui.StatBar;
import com.fentania.survival.screen.ui.TouchListener;

public class Player extends Humanoid implements TouchListener {

	public static final int MAX_HUNGER = 20;
	public static final float HEALTH_REGEN_DURATION = 8f;
	public static final float HUNGER_DEGENERATION_DURATION = 37f;
	public static final float HUNGER_STARVE_DURATION = 6f;

	/**
	 * Seconds a placement must run before the tile is set; also the denominator of the preview
	 * progress in render.
	 */
	private float placeDuration = 0.5f;
	/**
	 * Seconds of holding between pulses of hasHeld.
	 */
	private float holdDuration = 0.3f;
	/**
	 * Maximum distance from the player's center to a tile's center for placement.
	 */
	private float placeDistance = 2f;
	private boolean isHolding;
	private boolean hasHeld;
	private float holdTime;
	private boolean isPlacingTile;
	private boolean didPlaceTile;
	private float placeTime;
	private int placeTargetX;
	private int placeTargetY;
	private long walkSoundId = -1;
	private Tile currentTile;
	private Chunk placeChunk;
	/**
	 * One WalkTarget reused and moved in place by drag and hold input.
	 */
	private WalkTarget dragTarget = new WalkTarget(new Vector2(), 0.1f);
	private boolean isDragWalking;
	private StatBar.HealthBar healthBar;
	private StatBar.HungerBar hungerBar;
	private int hunger;
	private float healthRegenTime;
	private float healthRegenDuration;
	private float hungerDegenTime;

	private String currentSound;

	private Sprite placePreviewSprite;

	private float hungerStarveTime;

	/**
	 * Stays -1 unless loaded from saved parameters or set through the setters.
	 */
	private int spawnX = -1, spawnY = -1;

	/**
	 * One cooldown per consumable; consume creates it on first use and tick advances all of them.
	 */
	public ObjectMap<Consumable, Consumable.ConsumableCooldown> consumableCooldowns;

	public Player(WorldParameters worldParameters) {
		super(CreatureType.Human, 0.5f, 0.3f);
		// A present objective manager is taken to mean saved data. Spawn, alive flag, health,
		// hunger and equipment are restored; otherwise a fresh player starts with full hunger at
		// (-1, -1).
		if(worldParameters.objectiveManager != null) {
			spawnX = worldParameters.tX;
			spawnY = worldParameters.tY;
			setAlive(worldParameters.alive);
			setHealth(worldParameters.health);
			setHunger(worldParameters.hunger);
			if(worldParameters.equipment != null){
				int[] ids = worldParameters.equipment;
				// Array index i is the equipment slot; an id of -1 leaves that slot empty.
				for(int i = 0; i < ids.length; i++) {
					int id = ids[i];
					if(id != -1) {
						setEquipment(i, (EquipmentItem) Items.getItem(id));
					}
				}
			}
		}else{
			setHunger(MAX_HUNGER);
			setPosition(-1, -1);
		}
		placePreviewSprite = new Sprite(GdxGame.getInstance().getAssets().getAsset("place_preview"));
		placePreviewSprite.setSize(1f, 1f);
		consumableCooldowns = new ObjectMap<>();
	}

	@Override
	public void collideWorldObjects(float delta) {
		super.collideWorldObjects(delta);
	}

	@Override
	public void spawn(Level level, float x, float y) {
		// Spawning drops any pending interaction or walk target and idles, so no movement carries
		// over into the new level.
		super.spawn(level, x, y);
		setCurrentInteractEvent(null);
		setWalkTarget(null);
		getMovementMachine().changeState(CreatureMovementState.IdleState);
		WorldRenderer worldRenderer = level.getGameWorld().getWorldRenderer();
		if(worldRenderer != null){
			worldRenderer.setTarget(this);
		}
	}

	/**
	 * A null target just clears walking. A true aStar selects AStarState; otherwise FollowState is
	 * entered only if not already active, so repeated drag updates don't restart it.
	 */
	public void setWalkTarget(WalkTarget walkTarget, boolean aStar) {
		super.setWalkTarget(walkTarget);
		if(walkTarget != null) {
			if (aStar) {
				getMovementMachine().changeState(CreatureMovementState.AStarState);
			} else {
				CreatureMovementState currentState = getMovementMachine().getCurrentState();
				if (currentState != CreatureMovementState.FollowState) {
					getMovementMachine().changeState(CreatureMovementState.FollowState);
				}
			}
		}
	}

	@Override
	public void render(Batch batch) {
		super.render(batch);
		if (isPlacingTile && !didPlaceTile) {
			// Fades the held item out as placement progresses: after 0.25 s of 0.5 s, progress is
			// 0.5 and the alpha is 0.5.
			float progress = placeTime / placeDuration;
			getActiveItemSprite().setAlpha(1f - progress);
			if (getActiveItem().getPlaceTile() != null) {
				// The remainder turns the world tile into a position inside placeChunk.
				getActiveItem().getPlaceTile().renderPreview(batch, currentLevel, placeChunk, placeTargetX % Chunk.WIDTH, placeTargetY % Chunk.HEIGHT, progress);
			}
		} else {
			getActiveItemSprite().setAlpha(1f);
		}
	}

	@Override
	public void renderBackground(Batch batch) {
		// The placement grid is drawn before the inherited background drawing.
		renderPlacePreview(batch);
		super.renderBackground(batch);
	}

	public void renderPlacePreview(Batch batch) {
		Item item = getActiveItem();
		if (item != null && item.isPlaceable()) {
			int tX = getTileX();
			int tY = getTileY();
			// Covers the 3×3 tiles centered on the player's tile: green where placement is
			// allowed, red otherwise, at half alpha.
			for (int y = tY - 1; y < tY + 2; y++) {
				for (int x = tX - 1; x < tX + 2; x++) {
					placePreviewSprite.setPosition(x, y);
					if (canPlaceTile(x, y, item.getPlaceTile())) {
						placePreviewSprite.setColor(Color.GREEN);
					} else {
						placePreviewSprite.setColor(Colors.ATTACK_RED);
					}
					// Set after setColor so the fixed transparency overrides the color's own
					// alpha.
					placePreviewSprite.setAlpha(0.5f);
					placePreviewSprite.draw(batch);
				}
			}
		}
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		if(isHolding){
			// hasHeld is true only for the tick on which holdTime reaches holdDuration, then it
			// drops again. This happens about every 0.3 s, so touchHold starts placement only when
			// it arrives during such a pulse.
			if(holdTime >= holdDuration){
				hasHeld = true;
				holdTime = 0f;
			}else{
				hasHeld = false;
			}
			holdTime += delta;
		}
		if (isPlacingTile && !didPlaceTile) {
			// The target is checked again at completion, since the player may have moved out of
			// range. If it fails, the timer restarts and the check repeats every placeDuration
			// until touchUp.
			if (placeTime >= placeDuration) {
				boolean canPlace = canPlaceTile(placeTargetX, placeTargetY);
				if (canPlace) {
					Item item = getActiveItem();
					HumanoidInventory itemsInventory = currentLevel.getGameWorld().getItemsInventory();
					// The tile is set only if the world inventory actually consumed the active
					// item. didPlaceTile is set either way, so one hold places at most once until
					// touchUp clears it.
					if(itemsInventory.consumeActiveItem()) {
						if (item.getPlaceTile() instanceof TileObject) {
							currentLevel.setObject((TileObject) item.getPlaceTile(), placeTargetX, placeTargetY, true);
						} else {
							currentLevel.setTile(item.getPlaceTile(), placeTargetX, placeTargetY, true);
						}
						getObjectiveManager().publishProgress(item.getPlaceTile(), 1);
					}
					didPlaceTile = true;
				}
				placeTime = 0f;
			}
			placeTime += delta;
		}
		// Reset to the constant every tick, so the field never holds another value during regen
		// checks.
		healthRegenDuration = HEALTH_REGEN_DURATION;
		// Regains 1 health every 8 s while hunger is at least 5. The timer keeps running below
		// that, so regen can fire at once when hunger recovers.
		if(healthRegenTime >= healthRegenDuration && getHunger() >= 5){
			setHealth(getHealth() + 1);
			healthRegenTime = 0f;
		}
		if(getHunger() > 0) {
			// Hunger drops 1 every 37 s, so a full 20 empties in 740 s.
			if (hungerDegenTime >= HUNGER_DEGENERATION_DURATION) {
				setHunger(getHunger() - 1);
				hungerDegenTime = 0f;
			}
		}
		// At zero hunger the player takes 1 damage every 6 s, but only while health is above 4.
		// Starvation through this path therefore stops once health is 4 or below.
		if(getHunger() <= 0) {
			if(getHealth() > 4) {
				if (hungerStarveTime >= HUNGER_STARVE_DURATION) {
					hit(1, 0.1f, 0f);
					hungerStarveTime = 0f;
				}
			}
			hungerStarveTime += delta;
		}
		healthRegenTime += delta;
		hungerDegenTime += delta;

		ObjectMap.Entries<Consumable, Consumable.ConsumableCooldown> entries = consumableCooldowns.entries();
		// Advances every consumable cooldown by the frame time.
		for (ObjectMap.Entry<Consumable, Consumable.ConsumableCooldown> entry : entries) {
			entry.value.updateConsumableTime(delta);
		}
	}

	@Override
	public void hit(int attackDamage, float knockbackForce, float angle) {
		super.hit(attackDamage, knockbackForce, angle);
		WorldRenderer worldRenderer = currentLevel.getGameWorld().getWorldRenderer();
		// Vignette and screen shake need a renderer; the hurt sound plays regardless.
		if(worldRenderer != null){
			worldRenderer.pulseVignetteColor(Color.RED, 0f, 0.2f);
			currentLevel.shakeScreen(0.05f, 0.05f);
		}
		GdxGame.getInstance().playSound(Assets.SOUND_HURT, false);
	}

	@Override
	public void touchDown(float x, float y) {

	}

	@Override
	public void touchUp(float x, float y) {
		// A tap while not placing becomes an interaction. The level fills the event, and the walk
		// uses A* unless the interactable is a GameObject; a null interactable counts as not a
		// GameObject.
		if(!isPlacingTile){
			InteractEvent event = new InteractEvent(this, 1.25f, (int)x, (int)y);
			currentLevel.interact(this, event, x, y);
			setCurrentInteractEvent(event);
			setWalkTarget(event.getWalkTarget(), !(event.getInteractable() instanceof GameObject));
			if (event.getInteractable() != null) {
				// Read after the walk target is set. A circle is shown only if that left the
				// player moving, green when the interaction is allowed from here and white
				// otherwise.
				boolean addCircle = getMovementMachine().getCurrentState() != CreatureMovementState.IdleState;
				if(event.getInteractable() instanceof Creature){
					setCurrentTarget((Creature) event.getInteractable());
				}
				if(getActiveItem() != null) getActiveItem().onCreateInteractEvent(this, event, x, y);
				if (addCircle) {
					if (event.getInteractable().canInteract(currentLevel, this, x, y)) {
						currentLevel.getLevelUI().addInteractCircle(Color.GREEN, event);
					} else {
						currentLevel.getLevelUI().addInteractCircle(Color.WHITE, event);
					}
				}
			}
		}else{
			// Releasing during placement ends it, whether or not the tile was set.
			isPlacingTile = false;
			didPlaceTile = false;
		}
		// Every release clears hold and drag state, so the next hold has to wait a full
		// holdDuration again.
		isHolding = false;
		hasHeld = false;
		holdTime = 0f;
		isDragWalking = false;
	}

	@Override
	public void touchDrag(float x, float y) {
		// Dragging walks straight toward the finger without A*, and is ignored while placing.
		if (!isPlacingTile) {
			dragTarget.setTargetPosition(x, y);
			boolean aStar = false;
			setWalkTarget(dragTarget, aStar);
			isDragWalking = true;
		}
	}

	@Override
	public void touchHold(float x, float y) {
		isHolding = true;
		// Placement can start only from a still hold on a hasHeld pulse. A hold on an unplaceable
		// tile walks toward it instead, and a hold that began as a drag keeps steering the walk.
		if(!isDragWalking && hasHeld) {
			if (!isPlacingTile) {
				int tX = (int) x;
				int tY = (int) y;
				if (canPlaceTile(tX, tY)) {
					isPlacingTile = true;
					didPlaceTile = false;
					placeTargetX = tX;
					placeTargetY = tY;
					placeChunk = currentLevel.getChunkFromTile(placeTargetX, placeTargetY);
					// Idling stops the player from walking away from the tile during the placement
					// timer.
					getMovementMachine().changeState(CreatureMovementState.IdleState);
				} else {
					dragTarget.setTargetPosition(x, y);
					boolean aStar = false;
					setWalkTarget(dragTarget, aStar);
				}
			}
		}else if(isDragWalking){
			dragTarget.setTargetPosition(x, y);
			boolean aStar = false;
			setWalkTarget(dragTarget, aStar);
		}
	}

	private boolean canPlaceTile(float x, float y) {
		Item item = getActiveItem();
		if (item == null || !item.isPlaceable()) return false;
		// World coordinates are truncated to tile indices.
		int tX = (int) x;
		int tY = (int) y;
		if (canPlaceTile(tX, tY, item.getPlaceTile())) return true;
		return false;
	}

	@Override
	public void enterTile(Tile tile, TileObject object) {
		super.enterTile(tile, object);
		currentTile = tile;
	}

	private boolean canPlaceTile(int tX, int tY, Tile tile) {
		// Placement needs three things: the tile is not a solid one on the player's own tile, it
		// is within placeDistance, and the level accepts it there.
		boolean clearOfSelf = !(tX == getTileX() && tY == getTileY() && tile.isSolid(this));
		boolean nearby = placeInRange(tX, tY);
		boolean canPlace = currentLevel.canPlaceTile(tile, tX, tY);
		if (nearby && canPlace && clearOfSelf) return true;
		return false;
	}

	private boolean placeInRange(int tX, int tY) {
		// Measured to the tile's center. From a center of (5.5, 5.5), tile (7, 5) has center (7.5,
		// 5.5) at distance 2, just inside the default range.
		float dst = getCenter().dst(tX + 0.5f, tY + 0.5f);
		if (dst <= placeDistance) return true;
		return false;
	}

	public boolean addItem(Item item, int count) {
		ItemsInventory itemsInventory = currentLevel.getGameWorld().getItemsInventory();
		// Any result different from count is treated as a successful pickup, which fires the
		// item's onPickup and returns true.
		int result = itemsInventory.addItem(item, count);
		if (result != count) {
			item.onPickup(currentLevel, this, getX(), getY());
			return true;
		}
		return false;
	}

	@Override
	public void onRemove() {
		// On removal, every non-empty inventory slot is dropped at the player's position and
		// emptied before the level is told of the death.
		super.onRemove();
		HumanoidInventory itemsInventory = currentLevel.getGameWorld().getItemsInventory();
		ItemContainer[] items = itemsInventory.getItems();
		for(int i = 0; i < items.length; i++){
			ItemContainer container = items[i];
			if(container != null && !container.isEmpty()) {
				currentLevel.spawnItem(container.getItem(), container.getCount(), getX(), getY());
				container.set(null, 0);
			}
		}
		currentLevel.onPlayerDeath();
	}

	@Override
	public LootTable getLoot() {
		return null;
	}

	@Override
	public int getMaxHealth() {
		return 25;
	}

	public int getHunger() {
		return hunger;
	}

	public void setHunger(int hunger) {
		this.hunger = hunger;
		// Clamped to 0 through MAX_HUNGER; for example, 25 stores 20 and -3 stores 0.
		this.hunger = MathUtils.clamp(this.hunger, 0, MAX_HUNGER);
		if(hungerBar != null) hungerBar.update();
	}

	@Override
	public void setHealth(int health) {
		super.setHealth(health);
		if(healthBar != null) healthBar.update();
	}

	public boolean canConsume(Consumable consumable) {
		Consumable.ConsumableCooldown cooldown = consumableCooldowns.get(consumable);
		// A consumable with no cooldown record is allowed without asking it. consume creates the
		// record first, so through consume both the cooldown and the consumable's own check apply.
		if(cooldown != null && (cooldown.isCoolingDown() || !consumable.canConsume(currentLevel, this))){
			return false;
		}
		return true;
	}

	public Consumable.ConsumableCooldown consume(Consumable consumable) {
		Consumable.ConsumableCooldown cooldown = consumableCooldowns.get(consumable);
		// The cooldown record is returned even when consumption was refused, so the caller can
		// read its state.
		if(cooldown == null){
			cooldown = new Consumable.ConsumableCooldown(consumable);
			consumableCooldowns.put(consumable, cooldown);
		}
		if(canConsume(consumable)) {
			consumable.consume(currentLevel, this);
			cooldown.beginCooldown();
		}
		return cooldown;
	}

	@Override
	public float getMovementSpeed() {
		return 1.6f;
	}

	public int getSpawnX() {
		return spawnX;
	}

	public void setSpawnX(int spawnX) {
		this.spawnX = spawnX;
	}

	public int getSpawnY() {
		return spawnY;
	}

	public void setSpawnY(int spawnY) {
		this.spawnY = spawnY;
	}

	public void setHealthBar(StatBar.HealthBar healthBar) {
		this.healthBar = healthBar;
	}

	public void setHungerBar(StatBar.HungerBar hungerBar) {
		this.hungerBar = hungerBar;
	}
}
