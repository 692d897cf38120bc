/*
 * Defines a tile type: its art, size, placement and destruction rules, drops, and how tools
 * interact with it; one instance serves every cell of that type. The constructor loads regions and
 * optional image data from the TileSet asset set, picks a TileRenderType and registers the
 * instance with Tiles. Per-cell state lives in the Chunk, as selection and connection indexes, and
 * in any TileData that createTileData returns. Interaction runs through canInteract, which checks
 * the held tool against toolTypes, and then interact, which either cycles the art with a wand or
 * hits the tile through the Level.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.assets.sets.TileSet;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.Icon;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Interactable;
import com.fentania.survival.game.level.Light;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.item.ToolItem;
import com.fentania.survival.game.level.item.ToolType;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.DynamicGameObject;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.Humanoid;

import net.dermetfan.gdx.utils.ArrayUtils;

public class Tile implements Interactable, Icon {
	
	public static final int WIDTH = 1;
	public static final int HEIGHT = 1;
	/**
	 * The pixel size of one tile; render divides region sizes by these to get sizes in tiles.
	 */
	public static final int WIDTH_PIXELS = 16;
	public static final int HEIGHT_PIXELS = 16;
	
	private String name;
	
	private int id;
	
	private boolean solid;
	private boolean hasConnections;
	private boolean supportsObjects;
	
	private boolean canOverwrite;
	private Tile replaceTile;
	
	private TileRenderType renderType;
	
	private TextureRegion[] regions;
	
	/**
	 * Tiles this one joins with visually; they are matched by identity and consulted only when
	 * hasConnections is true.
	 */
	private Array<Tile> connectsTo;
	
	private int width, height;
	/**
	 * Interaction bounds in tiles; they default to width and height when the image data gives
	 * none.
	 */
	private float boundsWidth, boundsHeight;
	
	private boolean center;
	
	private Drawable drawable;
	
	private Tile[] canBePlacedOn;
	
	private LootTable lootTable;
	
	/**
	 * Empty by default, so until tool types are set the only tool that can interact is a Wand on a
	 * tile with selections.
	 */
	private ToolType[] toolTypes = new ToolType[0];
	private boolean canDestroy = true;
	private boolean canSpawn = true;
	
	private boolean isInstantDestroy = false;
	private int health = 100;
	
	private String hitSound = Assets.SOUND_FOOTSTEP_ROCK;
	
	private Color particleColor;
	
	public Tile(String name, int id, boolean solid, boolean hasConnections) {
		TileSet tileSet = GdxGame.getInstance().getAssets().getAssetSet(TileSet.class);
		JsonValue imageData = tileSet.getTileImageData(name);
		
		this.name = name;
		
		this.id = id;
		
		this.solid = solid;
		this.hasConnections = hasConnections;
		// Solid tiles reject objects unless setSupportsObjects changes this later.
		this.supportsObjects = !solid;
		
		renderType = TileRenderType.Single;
		
		regions = tileSet.getRegions(name);
		// Every tile needs at least one region, and regions[0] also becomes the icon below.
		if(regions == null) throw new IllegalArgumentException("no region found for: " + name);
		
		connectsTo = new Array<>();
		
		//a tile always connects to itself
		if(hasConnections) {
			connectsTo.add(this);
			// TileObject subclasses read connections from the chunk's object connections, and
			// plain tiles from its tile connections.
			if(this instanceof TileObject) {
				renderType = TileRenderType.ConnectionsObject;
			}else {
				renderType = TileRenderType.ConnectionsTile;
			}
		}
		
		if(imageData != null) {
			width = imageData.getInt("width", WIDTH);
			height = imageData.getInt("height", HEIGHT);
			boundsWidth = imageData.getFloat("boundsWidth", width);
			boundsHeight = imageData.getFloat("boundsHeight", height);
	
			center = imageData.getBoolean("center", false);
			
			boolean animated = imageData.getBoolean("animate", false);
			// This is checked last, so an animated tile renders as Animated even when it has
			// connections.
			if(animated) {
				renderType = TileRenderType.Animated;
			}
		}else {
			width = WIDTH;
			height = HEIGHT;
			boundsWidth = width;
			boundsHeight = height;
		}
		
		this.drawable = new TextureRegionDrawable(regions[0]);
		
		// Registration runs before particleColor is set and before any subclass constructor body,
		// so subclass fields still hold their defaults at that point.
		Tiles.registerTile(this);
		
		particleColor = Colors.WOOD_BROWN;
	}
	
	public void tick(Level level, Chunk chunk, int x, int y) {
		
	}
	
	public void render(Batch batch, Level level, Chunk chunk, int x, int y){
		renderType.render(batch, this, level, chunk, x, y);
	}
	
	public void renderPreview(Batch batch, Level level, Chunk chunk, int x, int y, float progress) {
		// Alpha rises linearly from 0.25 at progress 0 to 1 at progress 1, so progress 0.5 gives
		// 0.625.
		float alpha = Interpolation.linear.apply(0.25f, 1f, progress);
		batch.setColor(1f, 1f, 1f, alpha);
		TileRenderType.Preview.render(batch, this, level, chunk, x, y);
		// Restores white so that later draws on the shared batch are not faded.
		batch.setColor(Color.WHITE);
	}
	
	public void addConnection(Tile... tiles) {
		for(Tile connection : tiles) {
			connectsTo.add(connection);
		}
	}
	
	public boolean connectsTo(Tile tile) {
		// Without hasConnections this is false, even for tiles added through addConnection.
		return hasConnections && connectsTo.contains(tile, true);
	}
	
	public void onPlace(Level level, int x, int y) {
		
	}
	
	public void onDestroy(Level level, int x, int y, boolean drop) {
		if(drop) {
			LootTable lootTable = getLootTable();
			if(lootTable != null) {
				Array<ItemContainer> loot = lootTable.getRandomLootTable();
				// Each call rolls the loot table again, and items spawn at the tile's center, half
				// a tile in from its corner.
				for(ItemContainer itemContainer : loot) {
					Item item = itemContainer.getItem();
					int count = itemContainer.getCount();
					level.spawnItem(item, count, x + 0.5f, y + 0.5f);
				}
			}
		}
	}
	
	public int getId() {
		return id;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public float getBoundsWidth() {
		return boundsWidth;
	}
	
	public float getBoundsHeight() {
		return boundsHeight;
	}
	
	public float getMaxBound() {
		return Math.max(boundsWidth, boundsHeight);
	}
	
	public boolean isSolid(DynamicGameObject dynamicObject) {
		// Ignores the object passed in, so subclasses can vary solidity per object.
		return solid;
	}
	
	public String getName() {
		return name;
	}
	
	public boolean supportsObjects() {
		return supportsObjects;
	}
	
	public void setSupportsObjects(boolean supportsObjects) {
		this.supportsObjects = supportsObjects;
	}
	
	public void setCanOverwrite(boolean canOverwrite) {
		this.canOverwrite = canOverwrite;
	}
	
	public boolean canOverwrite() {
		return canOverwrite;
	}
	
	public Tile[] getCanBePlacedOn() {
		return canBePlacedOn;
	}
	
	public void setCanBePlacedOn(Tile... canBePlacedOn) {
		this.canBePlacedOn = canBePlacedOn;
	}
	
	public TileData createTileData(int x, int y, boolean isSpawn) {
		// Plain tiles return null; ContainerObject overrides this to build ContainerData.
		return null;
	}

	public int getRandomSelection() {
		// MathUtils.random(int) includes its bound, so the result spans 0 to regions.length - 1.
		return regions.length > 1 ? MathUtils.random(regions.length - 1) : 0;
	}

	public int getNextSelection(int selection) {
		selection++;
		// Wraps to 0 past the last region, so with 3 regions a selection of 2 becomes 0.
		if(selection > regions.length - 1) {
			selection = 0;
		}
		return selection;
	}

	public TextureRegion[] getRegions() {
		return regions;
	}
	
	public Light createLight(int tX, int tY) {
		return null;
	}
	
	public void enter(GameObject o, Level l, int tX, int tY) {
		
	}
	
	public void steppedOn(GameObject o, Level l, int tX, int tY) {
	
	}
	
	public float getOffsetY() {
		return center ? 0.5f : 0f; // center tiles are drawn half a tile higher
	}
	
	public ToolType[] getToolTypes() {
		return toolTypes;
	}
	
	public void setToolTypes(ToolType... toolTypes) {
		if(toolTypes != null && toolTypes.length > 0) {
			// Only the first entry is checked; Any there also turns on instant destroy, and later
			// calls never turn it off.
			if(toolTypes[0] == ToolType.Any) {
				setInstantDestroy(true);
			}
		}
		
		this.toolTypes = toolTypes;
	}
	
	public boolean canSpawn() {
		return canSpawn;
	}
	
	public void setCanSpawn(boolean canSpawn) {
		this.canSpawn = canSpawn;
	}
	
	public boolean isCanDestroy() {
		return canDestroy;
	}
	
	public void setCanDestroy(boolean canDestroy) {
		this.canDestroy = canDestroy;
	}
	
	public int getHealth() {
		return health;
	}
	
	public void setHealth(int health) {
		this.health = health;
	}
	
	public LootTable getLootTable() {
		return lootTable;
	}
	
	public void setLootTable(LootTable lootTable) {
		this.lootTable = lootTable;
	}
	
	public boolean isInstantDestroy() {
		return isInstantDestroy;
	}
	
	public void setInstantDestroy(boolean instantDestroy) {
		isInstantDestroy = instantDestroy;
	}
	
	public boolean hasSelections() {
		// Only single-art tiles with more than one region can be cycled by a wand.
		return regions.length > 1 && renderType == TileRenderType.Single;
	}
	
	@Override
	public boolean canInteract(Level level, Creature creature, float x, float y) {
		boolean canInteract = false;
		// The tile must actually sit at that point on the object or tile layer, because one
		// instance serves every cell of its type.
		if(level.getTileObject((int) x, (int) y) == this || level.getTile((int) x, (int) y) == this) {
			// Any lets every creature interact, humanoid or not.
			if(ArrayUtils.contains(toolTypes, ToolType.Any, true)) {
				canInteract = true;
			}else if(creature instanceof Humanoid) {
				Humanoid humanoid = (Humanoid) creature;
				Item item = humanoid.getActiveItem();
				if(item instanceof ToolItem) {
					ToolItem toolItem = (ToolItem) item;
					// A wand qualifies only on tiles with selections; otherwise its type goes
					// through the same toolTypes match as any other tool.
					if(toolItem.getToolType() == ToolType.Wand && hasSelections()) {
						canInteract = true;
					}else {
						for(ToolType type : toolTypes) {
							if(toolItem.getToolType() == type) {
								canInteract = true;
								break;
							}
						}
					}
				}
			}
		}
		
		return canInteract;
	}
	
	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
		int tX = (int) x;
		int tY = (int) y;
		// Non-humanoid creatures do nothing here, even when canInteract allowed them.
		if(creature instanceof Humanoid) {
			Humanoid humanoid = (Humanoid) creature;
			Item item = humanoid.getActiveItem();
			int damage = 1;
			if(item instanceof ToolItem) {
				ToolItem toolItem = (ToolItem) item;
				if(toolItem.getToolType() == ToolType.Wand) {
					// Using a wand stores the next region index in the chunk and ends the event
					// without damaging the tile.
					int nextSelection = getNextSelection(level.getChunkFromTile(tX, tY).getSelection(tX, tY, false));
					
					level.getChunkFromTile(tX, tY).setSelection(tX, tY, false, nextSelection);
					
					interactEvent.finish();
					
					return;
				}
				
				// Tool damage grows with tier: tier 2 gives 20 + 20 = 40, against 1 with no tool.
				damage = 20 + toolItem.getTier() * 10;
			}
			
			// The event ends only when hitTile returns true; otherwise it stays open for more
			// hits, and the hit sound plays either way.
			if(!level.hitTile(creature, tX, tY, damage)) {
				level.spawnParticle(Level.PARTICLE_DUST_POINT, tX + 0.5f, tY + 0.5f, getParticleColor());
				level.shakeScreen(0.025f, 0.05f);
			}else {
				level.spawnParticle(Level.PARTICLE_DUST_SQUARE, tX + 0.5f, tY + 0.5f, getParticleColor());
				level.shakeScreen(0.025f, 0.05f);
				interactEvent.finish();
			}
			GdxGame.getInstance().playSound(getHitSound(), false);
		}
	}
	
	/**
	 * Does nothing by default; OreTile overrides it to play a sound.
	 */
	@Override
	public void cancelInteract(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
	
	}
	
	public String getHitSound() {
		return hitSound;
	}
	
	public void setHitSound(String hitSound) {
		this.hitSound = hitSound;
	}
	
	@Override
	public Drawable getIcon() {
		return drawable;
	}
	
	@Override
	public float getInteractableWidth() {
		return boundsWidth;
	}
	
	@Override
	public float getInteractableHeight() {
		return boundsHeight;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public Tile getReplaceTile() {
		return replaceTile;
	}
	
	public void setReplaceTile(Tile replaceTile) {
		this.replaceTile = replaceTile;
	}
	
	public Color getParticleColor() {
		return particleColor;
	}
	
	public void setParticleColor(Color particleColor) {
		this.particleColor = particleColor;
	}
	
	/**
	 * Each constant takes its region index from a different source, and all share the drawing code
	 * below.
	 */
	private enum TileRenderType {
		Single {
			@Override
			void render(Batch batch, Tile tile, Level level, Chunk chunk, int x, int y) {
				// The region index comes from the chunk's per-cell selection, which a wand cycles
				// through interact.
				render(tile.regions[chunk.getSelection(x, y, true)], batch, tile, level, chunk, x, y);
			}
		},
		ConnectionsTile {
			@Override
			void render(Batch batch, Tile tile, Level level, Chunk chunk, int x, int y) {
				// The index comes from the chunk's connection value for this cell, so regions must
				// cover every value it can return.
				render(tile.regions[chunk.getTileConnection(x, y)], batch, tile, level, chunk, x, y);
			}
		},
		ConnectionsObject {
			@Override
			void render(Batch batch, Tile tile, Level level, Chunk chunk, int x, int y) {
				render(tile.regions[chunk.getObjectConnections(x, y)], batch, tile, level, chunk, x, y);
			}
		},
		Animated {
			@Override
			void render(Batch batch, Tile tile, Level level, Chunk chunk, int x, int y) {
				// The frame is the level frame modulo the region count, so frame 7 with 3 regions
				// shows region 1.
				int i = level.getAnimFrame() % tile.regions.length;
				render(tile.regions[i], batch, tile, level, chunk, x, y);
			}
		},
		Preview {
			@Override
			void render(Batch batch, Tile tile, Level level, Chunk chunk, int x, int y) {
				render(tile.regions[0], batch, tile, level, chunk, x, y);
			}
		};
		
		/**
		 * x and y are local to the chunk, so the world position adds the chunk origin scaled by
		 * the Chunk size. The region size is an int divided by an int, so a 24-pixel-wide region
		 * draws 1 tile wide and the remainder is dropped.
		 */
		void render(TextureRegion region, Batch batch, Tile tile, Level level, Chunk chunk, int x, int y) {
			final float offsetY = tile.getOffsetY(); // center tiles are vertically aligned with the tile's position, not bottom aligned
			// chunks are 32 tiles wide and high; region size is converted from pixels to tiles
			batch.draw(region, chunk.getX() * Chunk.WIDTH + x * WIDTH, chunk.getY() * Chunk.HEIGHT + y * HEIGHT + offsetY, region.getRegionWidth() / WIDTH_PIXELS, region.getRegionHeight() / HEIGHT_PIXELS);
		}
		
		abstract void render(Batch batch, Tile tile, Level level, Chunk chunk, int x, int y);
	}
}
