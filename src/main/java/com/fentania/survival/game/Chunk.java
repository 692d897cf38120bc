/*
 * Holds one fixed 32 by 32 square of a level: per cell a ground tile id, an object id, a sprite
 * selection, a health value and two neighbour connection bitmasks, plus lights, particle effects,
 * tile data and the entities standing in each cell. The level drives its life: init sets the chunk
 * coordinates, onAddedToLevel computes connections, runs tile placement hooks, registers lights
 * and particles and spawns entities that read queued, onRemovedFromLevel lets particles finish,
 * and reset clears everything so a pool can reuse the instance. Most accessors take either
 * chunk-local or world coordinates, chosen by a boolean, and convert through the chunk position
 * times WIDTH or HEIGHT. Saving writes the grid as one compact string through ChunkSaveData, then
 * tile data and every entity that wants saving.
 */
package com.fentania.survival.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entries;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.ObjectMap.Values;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.StringBuilder;
import com.fentania.survival.game.io.ReusableStringTokenizer;
import com.fentania.survival.game.level.Layerable;
import com.fentania.survival.game.level.Light;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileData;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.ui.Pair;

import java.util.Comparator;

public class Chunk implements Json.Serializable, Poolable {

	public static final int WIDTH = 32;
	public static final int HEIGHT = 32;

	private static final String JSON_X = "x";
	private static final String JSON_Y = "y";
	private static final String JSON_TILES = "tiles";
	private static final String JSON_OBJECTS = "objects";
	private static final String JSON_SELECTIONS = "seletions";
	private static final String JSON_TILEDATA = "tileData";

	/**
	 * Orders chunks by descending chunk y, so higher rows come first; with c0.y = 3 and c1.y = 1
	 * the comparison returns -1 and c0 sorts before c1.
	 */
	public static final Comparator<Chunk> CHUNK_SORTER = new Comparator<Chunk>() {
		@Override
		public int compare(Chunk c0, Chunk c1) {
			return c1.getY() < c0.getY() ? -1 : (c1.getY() > c0.getY() ? 1 : 0);
		}
	};

	/**
	 * Level this chunk was last added to; set by onAddedToLevel and used when tiles tick,
	 * particles are spawned, and cells are replaced after damage.
	 */
	private Level currentLevel;

	/**
	 * Chunk coordinates in chunk units, not tiles; world tile x is x * WIDTH plus the local x.
	 */
	private int x;
	private int y;

	/**
	 * Set by every mutating setter and by setDirty; together with present entities it decides
	 * whether shouldSave asks for the chunk to be written.
	 */
	private boolean isDirty = false;

	private int[][] tiles;
	private int[][] objects;
	/**
	 * Per-cell 4-bit masks of which neighbours this cell connects to: 1 above (y - 1), 2 right, 4
	 * below (y + 1), 8 left. A tile joined above and to the left stores 9.
	 */
	private int[][] tileConnections;
	private int[][] objectConnections;
	private int[][] selections;
	/**
	 * Remaining hit points of whatever damage would hit in the cell: the object if present,
	 * otherwise the ground tile.
	 */
	private int[][] healths;

	/**
	 * One render handle per cell, created once in the constructor and kept across reset, since it
	 * reads the chunk position on each call.
	 */
	private Layerable[][] layerables;
	/**
	 * Entity lists per cell, created lazily by getEntitiesInTile; null means no entity has ever
	 * entered that cell since construction.
	 */
	private Array<GameObject>[][] objectsInTiles;

	private ObjectMap<Pair, TileData> tileData;
	private ObjectMap<Pair, Light> lights;
	private ObjectMap<Pair, PooledEffect> particleEffects;
	
	/**
	 * Entities parsed by read are parked here, because no level exists yet to spawn them into;
	 * onAddedToLevel spawns them and empties the queue.
	 */
	private Array<GameObject> onLoadSpawnQueue;

	public Chunk() {
		tiles = new int[HEIGHT][WIDTH];
		objects = new int[HEIGHT][WIDTH];
		tileConnections = new int[HEIGHT][WIDTH];
		objectConnections = new int[HEIGHT][WIDTH];
		selections = new int[HEIGHT][WIDTH];
		healths = new int[HEIGHT][WIDTH];

		layerables = new Layerable[HEIGHT][WIDTH];
		objectsInTiles = new Array[HEIGHT][WIDTH];

		tileData = new ObjectMap<Pair, TileData>();
		lights = new ObjectMap<Pair, Light>();
		particleEffects = new ObjectMap<Pair, PooledEffect>();
		onLoadSpawnQueue = new Array<GameObject>();
		
		// Each layerable captures its own cell through the final copies tX and tY, because the
		// loop variables cannot be captured by the anonymous class.
		for (int y = 0; y < layerables.length; y++) {
			for (int x = 0; x < layerables[y].length; x++) {
				final int tX = x;
				final int tY = y;
				layerables[y][x] = new Layerable() {
					@Override
					public void render(Batch batch) {
						// Draws the object in this cell; getObject returns null for an empty or
						// non-object cell, so this handle is only usable where an object stands.
						getObject(tX, tY, true).render(batch, currentLevel, Chunk.this, tX, tY);
					}

					@Override
					public float getLayerableY() {
						// Depth key for sorting: world tile y plus 0.5, so with chunk y 2 and
						// local row 5 the value is 2 * 32 + 5 + 0.5 = 69.5.
						return getY() * HEIGHT + tY + 0.5f;
					}
				};
			}
		}
	}

	/**
	 * Only stores the coordinates; it does not touch the grids, so a pooled chunk keeps whatever
	 * reset or read left in them.
	 */
	public void init(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Must run after read or loadAsCorrupted, because it derives connections, health and effects
	 * from the stored ids. Health is first taken from the tile and then overwritten by the object,
	 * so cells with an object end up with the object's health.
	 */
	public void onAddedToLevel(Level level) {
		this.currentLevel = level;
		
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				final int worldX = this.localToWorldX(x);
				final int worldY = this.localToWorldY(y);
				// Passes world coordinates, so neighbours across a chunk border are looked up
				// through the level rather than treated as empty.
				this.updateSingleConnection(level, worldX, worldY);
				Tile tile = Tiles.getTile(tiles[y][x]);
				if (tile != null) {
					tile.onPlace(level, worldX, worldY);
					this.healths[y][x] = tile.getHealth();
				}
				TileObject object = (TileObject) Tiles.getTile(objects[y][x]);
				if (object != null) {
					// Registers the object's light and particle effect; this needs currentLevel,
					// which is why the level is stored above before the loop.
					this.onObjectSet(x, y, (TileObject) Tiles.getTile(objects[y][x]));
					object.onPlace(level, worldX, worldY);
					this.healths[y][x] = object.getHealth();
				}
			}
		}
		
		for (GameObject object : this.onLoadSpawnQueue) {
			level.spawn(object, object.getX(), object.getY());
		}
		this.onLoadSpawnQueue.clear();
	}

	/**
	 * Lets each particle effect play out instead of cutting it off, then drops the references;
	 * lights are kept and are only cleared by reset.
	 */
	public void onRemovedFromLevel() {
		Entries<Pair, PooledEffect> particleEntries = this.particleEffects.entries();
		for (Entry<Pair, PooledEffect> entry : particleEntries) {
			entry.value.allowCompletion();
		}
		this.particleEffects.clear();
	}

	/**
	 * Recomputes connections for the four border rows and columns, e.g. i = 0 refreshes the cells
	 * (0,0), (0,31) and both corners, which is needed when a neighbouring chunk appears or
	 * changes.
	 */
	public void updateEdges(Level level) {
		for (int i = 0; i < Chunk.HEIGHT; i++) {
			this.updateConnection(level, i, 0);
			this.updateConnection(level, i, Chunk.HEIGHT - 1);
			this.updateConnection(level, 0, i);
			this.updateConnection(level, Chunk.HEIGHT - 1, i);
		}
	}

	/**
	 * Takes world coordinates and recomputes both masks for one cell of this chunk. Neighbours
	 * that fall outside the chunk are fetched from the level by their world position, so a border
	 * cell can connect across chunks. A cell without a ground tile is left unchanged.
	 */
	public void updateSingleConnection(Level level, int wX, int wY) {
		int x = wX - this.getX() * Chunk.WIDTH;
		int y = wY - this.getY() * Chunk.HEIGHT;
		int tNum = 0;
		int oNum = 0;
		Tile tile;
		TileObject object;
		final Tile rootTile = this.getTile(x, y, true);
		final TileObject rootObject = this.getObject(x, y, true);
		if (rootTile == null) {
			return;
		}
		tile = this.getTile(level, x, y - 1, wX, wY - 1);
		if (tile != null && rootTile.connectsTo(tile)) {
			tNum += 1;
		}
		tile = this.getTile(level, x + 1, y, wX + 1, wY);
		if (tile != null && rootTile.connectsTo(tile)) {
			tNum += 2;
		}
		tile = this.getTile(level, x, y + 1, wX, wY + 1);
		if (tile != null && rootTile.connectsTo(tile)) {
			tNum += 4;
		}
		tile = this.getTile(level, x - 1, y, wX - 1, wY);
		if (tile != null && rootTile.connectsTo(tile)) {
			tNum += 8;
		}
		// Object bits are only computed when the cell holds an object; otherwise oNum stays 0 and
		// the stored object mask is cleared.
		if (rootObject != null) {
			object = this.getObject(level, x, y - 1, wX, wY - 1);
			if (object != null && rootObject.connectsTo(object)) {
				oNum += 1;
			}
			object = this.getObject(level, x + 1, y, wX + 1, wY);
			if (object != null && rootObject.connectsTo(object)) {
				oNum += 2;
			}
			object = this.getObject(level, x, y + 1, wX, wY + 1);
			if (object != null && rootObject.connectsTo(object)) {
				oNum += 4;
			}
			object = this.getObject(level, x - 1, y, wX - 1, wY);
			if (object != null && rootObject.connectsTo(object)) {
				oNum += 8;
			}
		}
		this.tileConnections[y][x] = tNum;
		this.objectConnections[y][x] = oNum;
	}

	/**
	 * Public entry that accepts world coordinates when local is false, converting them before
	 * delegating to the local-coordinate version.
	 */
	public void updateConnection(Level level, int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		this.updateConnection(level, x, y);
	}

	/**
	 * Local coordinates may lie one step outside the chunk; such a call is forwarded to the
	 * neighbouring chunk with the coordinate wrapped, for example x = -1 becomes 32 - 1 = 31 in
	 * the chunk to the left. Only one axis is checked per call, in the order left, top, right,
	 * bottom.
	 */
	private void updateConnection(Level level, int x, int y) {

		int tNum = 0;
		int oNum = 0;
		Chunk chunk;
		if (x < 0) {
			chunk = level.getChunk(this.x - 1, this.y);
			if (chunk != null) {
				chunk.updateConnection(level, Chunk.WIDTH - x * -1, y);
			}
		} else if (y < 0) {
			chunk = level.getChunk(this.x, this.y - 1);
			if (chunk != null) {
				chunk.updateConnection(level, x, Chunk.HEIGHT - y * -1);
			}
		} else if (x >= Chunk.WIDTH) {
			chunk = level.getChunk(this.x + 1, this.y);
			if (chunk != null) {
				chunk.updateConnection(level, x - Chunk.WIDTH, y);
			}
		} else if (y >= Chunk.HEIGHT) {
			chunk = level.getChunk(this.x, this.y + 1);
			if (chunk != null) {
				chunk.updateConnection(level, x, y - Chunk.HEIGHT);
			}
		} else {
			// Cells without a ground tile keep their old masks.
			if (this.getTile(x, y, true) == null) {
				return;
			}
			final Tile rootTile = this.getTile(x, y, true);
			final TileObject rootObject = this.getObject(x, y, true);
			if (y - 1 >= 0) {// Top
				if (this.getTile(x, y, true) != null && rootTile.connectsTo(this.getTile(x, y - 1, true))) {
					tNum += 1;
				}
				if (rootObject != null && this.getObject(x, y, true) != null
						&& rootObject.connectsTo(this.getObject(x, y - 1, true))) {
					oNum += 1;
				}
			} else {
				// Top neighbour lies in the chunk above, in its last row; a missing chunk simply
				// leaves bit 1 unset.
				chunk = level.getChunk(this.x, this.y - 1);
				if (chunk != null) {
					if (chunk.getTile(x, Chunk.HEIGHT - 1, true) != null
							&& rootTile.connectsTo(chunk.getTile(x, Chunk.HEIGHT - 1, true))) {
						tNum += 1;
					}
					if (rootObject != null && chunk.getObject(x, Chunk.HEIGHT - 1, true) != null
							&& rootObject.connectsTo(chunk.getObject(x, Chunk.HEIGHT - 1, true))) {
						oNum += 1;
					}
				}
			}
			if (x + 1 < Chunk.WIDTH) {
				if (this.getTile(x + 1, y, true) != null && rootTile.connectsTo(this.getTile(x + 1, y, true))) {
					tNum += 2;
				}
				if (rootObject != null && this.getObject(x + 1, y, true) != null
						&& rootObject.connectsTo(this.getObject(x + 1, y, true))) {
					oNum += 2;
				}
			} else {
				// Right neighbour lies in column 0 of the chunk to the right.
				chunk = level.getChunk(this.x + 1, this.y);
				if (chunk != null) {
					if (chunk.getTile(0, y, true) != null && rootTile.connectsTo(chunk.getTile(0, y, true))) {
						tNum += 2;
					}
					if (rootObject != null && chunk.getObject(0, y, true) != null
							&& rootObject.connectsTo(chunk.getObject(0, y, true))) {
						oNum += 2;
					}
				}
			}
			if (y + 1 < Chunk.HEIGHT) {
				if (this.getTile(x, y + 1, true) != null && rootTile.connectsTo(this.getTile(x, y + 1, true))) {
					tNum += 4;
				}
				if (rootObject != null && this.getObject(x, y + 1, true) != null
						&& rootObject.connectsTo(this.getObject(x, y + 1, true))) {
					oNum += 4;
				}
			} else {
				// Bottom neighbour lies in row 0 of the chunk below.
				chunk = level.getChunk(this.x, this.y + 1);
				if (chunk != null) {
					if (chunk.getTile(x, 0, true) != null && rootTile.connectsTo(chunk.getTile(x, 0, true))) {
						tNum += 4;
					}
					if (rootObject != null && chunk.getObject(x, 0, true) != null
							&& rootObject.connectsTo(chunk.getObject(x, 0, true))) {
						oNum += 4;
					}
				}
			}
			if (x - 1 >= 0) {
				if (this.getTile(x - 1, y, true) != null && rootTile.connectsTo(this.getTile(x - 1, y, true))) {
					tNum += 8;
				}
				if (rootObject != null && this.getObject(x - 1, y, true) != null
						&& rootObject.connectsTo(this.getObject(x - 1, y, true))) {
					oNum += 8;
				}
			} else {
				// Left neighbour lies in the last column of the chunk to the left.
				chunk = level.getChunk(this.x - 1, this.y);
				if (chunk != null) {
					if (chunk.getTile(Chunk.WIDTH - 1, y, true) != null
							&& rootTile.connectsTo(chunk.getTile(Chunk.WIDTH - 1, y, true))) {
						tNum += 8;
					}
					if (rootObject != null && chunk.getObject(Chunk.WIDTH - 1, y, true) != null
							&& rootObject.connectsTo(chunk.getObject(Chunk.WIDTH - 1, y, true))) {
						oNum += 8;
					}
				}
			}
			this.tileConnections[y][x] = tNum;
			this.objectConnections[y][x] = oNum;
		}

	}

	/**
	 * Ticks the ground tile and then the object of one cell, handing them world coordinates and
	 * this chunk.
	 */
	public void tickTile(int x, int y) {
		int wX = this.localToWorldX(x);
		int wY = this.localToWorldY(y);
		Tile tile = Tiles.getTile(tiles[y][x]), object = Tiles.getTile(objects[y][x]);
		if (tile != null) {
			tile.tick(currentLevel, this, wX, wY);
		}
		if (object != null) {
			object.tick(currentLevel, this, wX, wY);
		}
	}

	/**
	 * Same per-cell tick as tickTile, applied to every cell row by row.
	 */
	public void tickTiles() {
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				int wX = this.localToWorldX(x);
				int wY = this.localToWorldY(y);
				Tile tile = Tiles.getTile(tiles[y][x]), object = Tiles.getTile(objects[y][x]);
				if (tile != null) {
					tile.tick(currentLevel, this, wX, wY);
				}
				if (object != null) {
					object.tick(currentLevel, this, wX, wY);
				}
			}
		}
	}

	/**
	 * Returns -1 for coordinates outside the chunk instead of throwing, so callers can probe
	 * neighbours freely; world coordinates are converted first.
	 */
	public int getTileId(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		if (x >= 0 && y >= 0 && x < tiles[0].length && y < tiles.length) {
			return tiles[y][x];
		} else {
			return -1;
		}
	}

	public int getObjectId(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		// Bounds use the tile grid's size, which equals the object grid's since both are HEIGHT by
		// WIDTH.
		if (x >= 0 && y >= 0 && x < tiles[0].length && y < tiles.length) {
			return objects[y][x];
		} else {
			return -1;
		}
	}

	public Tile getTile(int x, int y, boolean local) {
		return Tiles.getTile(this.getTileId(x, y, local));
	}

	/**
	 * Filters by type: an id whose tile is not a TileObject yields null just like an empty cell.
	 */
	public TileObject getObject(int x, int y, boolean local) {
		Tile tile = Tiles.getTile(this.getObjectId(x, y, local));
		return (tile instanceof TileObject) ? (TileObject) tile : null;
	}

	/**
	 * Local coordinates decide whether the cell is in this chunk; if not, the world coordinates
	 * find the owning chunk through the level, and a missing chunk yields null.
	 */
	private Tile getTile(Level level, int x, int y, int wX, int wY) {
		Tile tile = null;
		if (x >= 0 && x < Chunk.WIDTH && y >= 0 && y < Chunk.HEIGHT) {
			tile = this.getTile(x, y, true);
		} else {
			Chunk chunk = level.getChunkFromTile(wX, wY);
			if (chunk != null) {
				tile = chunk.getTile(wX, wY, false);
			}
		}
		return tile;
	}

	/**
	 * Object counterpart of the private getTile above, resolving out-of-chunk cells through the
	 * level by world position.
	 */
	public TileObject getObject(Level level, int x, int y, int wX, int wY) {
		TileObject object = null;
		if (x >= 0 && x < Chunk.WIDTH && y >= 0 && y < Chunk.HEIGHT) {
			object = this.getObject(x, y, true);
		} else {
			Chunk chunk = level.getChunkFromTile(wX, wY);
			if (chunk != null) {
				object = chunk.getObject(wX, wY, false);
			}
		}
		return object;
	}

	/**
	 * Replaces the ground tile and marks the chunk dirty. Health only follows the new tile when no
	 * object sits on it. If the object lists the tiles it may stand on and the new tile is not
	 * among them, the object is removed through the level with drops enabled; an object with no
	 * such list stays.
	 */
	public void setTile(int x, int y, boolean local, Tile tile) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		this.isDirty = true;
		this.tiles[y][x] = tile.getId();
		if (this.objects[y][x] == -1) {
			this.healths[y][x] = tile.getHealth();
		}
		if (this.getObject(x, y, true) != null && this.getObject(x, y, true).getCanBePlacedOn() != null) {
			Tile[] place = this.getObject(x, y, true).getCanBePlacedOn();
			for (int i = 0; i < place.length; i++) {
				if (place[i].equals(tile)) {
					return;
				}
			}
			this.currentLevel.setObject(null, this.localToWorldX(x), this.localToWorldY(y), true);
		}
	}

	public void setObject(int x, int y, boolean local, TileObject object) {
		// Picks a random sprite selection from the object; a null object uses selection 0 and
		// clears the cell.
		this.setObject(x, y, local, object, object != null ? object.getRandomSelection() : 0);
	}

	public void setObject(int x, int y, boolean local, TileObject object, int selection) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		// Removes the old object's light and particle first, so replacing an object does not leave
		// its effects behind.
		this.onObjectUnSet(x, y);

		this.isDirty = true;
		if (object != null) {
			this.objects[y][x] = object.getId();
			this.selections[y][x] = selection;
			this.healths[y][x] = object.getHealth();
			this.onObjectSet(x, y, object);
		} else {
			this.objects[y][x] = -1;
			this.selections[y][x] = 0;
		}
	}

	public void setDirty() {
		this.isDirty = true;
	}

	public void setSelection(int x, int y, boolean local, int selection) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		this.isDirty = true;
		selections[y][x] = selection;
	}

	/**
	 * Keys lights and particles by local coordinates with fresh Pair instances, because these keys
	 * stay in the maps. The particle is spawned at the cell centre, e.g. world tile (70, 5) gives
	 * (70.5, 5.5).
	 */
	private void onObjectSet(int x, int y, TileObject object) {
		Light light = object.createLight(x, y);
		if (light != null) {
			Pair lightPos = new Pair();
			lightPos.set(x, y);
			this.lights.put(lightPos, light);
		}

		int particleEffect = object.getParticleEffect();
		if (particleEffect != -1) {
			Pair particlePos = new Pair();
			particlePos.set(x, y);
			int worldX = this.localToWorldX(x);
			int worldY = this.localToWorldY(y);
			this.particleEffects.put(particlePos,
					this.currentLevel.spawnParticle(particleEffect, worldX + 0.5f, worldY + 0.5f));
		}
	}

	/**
	 * Uses one pooled Pair only as a lookup key and returns it to the pool afterwards; the keys
	 * stored in the maps are separate instances.
	 */
	private void onObjectUnSet(int x, int y) {
		Pair lightPos = Pools.obtain(Pair.class);
		lightPos.set(x, y);
		Light existingLight = this.lights.get(lightPos);
		if (existingLight != null) {
			this.lights.remove(lightPos);
		}

		lightPos.set(x, y);
		PooledEffect existingParticle = this.particleEffects.get(lightPos);
		if (existingParticle != null) {
			existingParticle.allowCompletion();
			this.particleEffects.remove(lightPos);
		}
		
		Pools.free(lightPos);
	}

	/**
	 * Allocates a new key so the stored entry owns its Pair.
	 */
	public void setTileData(int x, int y, boolean local, TileData data) {
		this.setTileData(x, y, local, new Pair(), data);
	}

	/**
	 * The stored value is cast unchecked to whatever T the caller expects, so a mismatch only
	 * fails where the result is used.
	 */
	@SuppressWarnings("unchecked")
	public <T extends TileData> T getTileData(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		Pair pair = new Pair();
		pair.set(x, y);
		return (T) this.tileData.get(pair);
	}

	/**
	 * Local coordinates only, without bounds handling.
	 */
	public Layerable getLayerable(int x, int y) {
		return layerables[y][x];
	}

	public int getSelection(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		return selections[y][x];
	}

	/**
	 * The given pair is overwritten with local coordinates and stored as the map key, so the
	 * caller must not reuse or free it afterwards.
	 */
	public void setTileData(int x, int y, boolean local, Pair pair, TileData data) {
		if (!local) {
			pair.set(this.worldToLocalX(x), this.worldToLocalY(y));
		} else {
			pair.set(x, y);
		}
		this.tileData.put(pair, data);
	}

	/**
	 * Takes world coordinates. Registers the entity in the cell and then fires the object's step
	 * hook before the ground tile's; the tile must exist here, since its result is used without a
	 * null check.
	 */
	public void enter(GameObject gameObject, Level level, int x, int y) {
		this.getEntitiesInTile(x, y, false).add(gameObject);
		if (this.getObject(x, y, false) != null) {
			this.getObject(x, y, false).steppedOn(gameObject, level, x, y);
		}
		this.getTile(x, y, false).steppedOn(gameObject, level, x, y);
	}

	/**
	 * Removes by identity, so only this exact instance leaves the cell list.
	 */
	public void exit(GameObject gameObject, Level level, int x, int y) {
		this.getEntitiesInTile(x, y, false).removeValue(gameObject, true);
	}

	/**
	 * Local coordinates; the bit layout is 1 up, 2 right, 4 down, 8 left.
	 */
	public int getTileConnection(int x, int y) {
		return tileConnections[y][x];
	}

	public int getObjectConnections(int x, int y) {
		return objectConnections[y][x];
	}

	public int getHealth(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		return this.healths[y][x];
	}

	/**
	 * @return True if the tile was destroyed, else False
	 */
	public boolean damage(int x, int y, boolean local, int damage, boolean drops) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		Tile toDestroy = null;
		if (this.objects[y][x] >= 0) {
			toDestroy = Tiles.getTile(this.objects[y][x]);
			if (toDestroy.isInstantDestroy()) {
				this.healths[y][x] = 0;
			}
		} else if (this.tiles[y][x] >= 0) {
			toDestroy = Tiles.getTile(this.tiles[y][x]);
			if (toDestroy.isInstantDestroy()) {
				this.healths[y][x] = 0;
			}
		}
		this.healths[y][x] -= damage;

		if (this.healths[y][x] <= 0) {
			if (toDestroy instanceof TileObject) {
				// A destroyed object becomes its replace tile, cast to TileObject; this goes
				// through the level so neighbours and drops are handled there.
				this.currentLevel.setObject((TileObject) toDestroy.getReplaceTile(), this.localToWorldX(x),
						this.localToWorldY(y), drops);
			} else {
				// A destroyed ground tile becomes its replace tile, or the level's base tile when
				// it has none.
				this.currentLevel.setTile(
						toDestroy.getReplaceTile() != null ? toDestroy.getReplaceTile()
								: this.currentLevel.getBaseTile(),
						this.localToWorldX(x), this.localToWorldY(y), drops);
			}
			return true;
		}
		return false;
	}

	/**
	 * Chunk 2 maps world x 70 to 70 - 64 = 6; chunk -1 maps world x -5 to -5 + 32 = 27.
	 */
	public int worldToLocalX(int worldX) {
		return worldX - this.getX() * Chunk.WIDTH;
	}

	public int worldToLocalY(int worldY) {
		return worldY - this.getY() * Chunk.HEIGHT;
	}

	public int localToWorldX(int localX) {
		return this.getX() * Chunk.WIDTH + localX;
	}

	public int localToWorldY(int localY) {
		return this.getY() * Chunk.HEIGHT + localY;
	}

	/**
	 * Creates the list on first use and keeps it afterwards, so the returned list can be added to
	 * directly.
	 */
	public Array<GameObject> getEntitiesInTile(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		if (this.objectsInTiles[y][x] == null) {
			this.objectsInTiles[y][x] = new Array<GameObject>();
		}
		return this.objectsInTiles[y][x];
	}

	@Override
	public void write(Json json) {
		json.writeValue(JSON_X, this.x);
		json.writeValue(JSON_Y, this.y);
		(new ChunkSaveData(this.tiles, this.objects, this.selections)).write(json);
		json.writeArrayStart("tile_data");
		Entries<Pair, TileData> tileDatas = this.tileData.entries();
		for (Entry<Pair, TileData> entry : tileDatas) {
			json.writeArrayStart();
			json.writeValue(entry.key, Pair.class);
			json.writeValue(entry.value, entry.getClass());
			json.writeArrayEnd();
		}
		json.writeArrayEnd();
		json.writeArrayStart("objects");
		for (int y = 0; y < Chunk.HEIGHT; y++) {
			for (int x = 0; x < Chunk.WIDTH; x++) {
				if (this.objectsInTiles[y][x] != null) {
					Array<GameObject> objects = this.objectsInTiles[y][x];
					for (int i = 0; i < objects.size; i++) {
						GameObject object = objects.get(i);
						if (object != null && object.shouldSave()) {
							// A null known type makes the JSON carry the entity's class, which
							// read relies on when it calls readValue with a null type.
							json.writeValue(object, null);
						}
					}
				}
			}
		}
		json.writeArrayEnd();
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		this.x = jsonData.getInt(JSON_X);
		this.y = jsonData.getInt(JSON_Y);
		ChunkSaveData chunkSaveData = new ChunkSaveData(this.tiles, this.objects, this.selections);
		chunkSaveData.read(json, jsonData);
		// Replaces the tile data map, so data from a previous use of the instance does not survive
		// a load.
		this.tileData = new ObjectMap<Pair, TileData>();
		JsonValue array = jsonData.get("tile_data");
		if (array != null && array.size > 0) {
			for (JsonValue e : array) {
				Pair pair = json.readValue(Pair.class, e.get(0));
				TileData data = json.readValue(TileData.class, e.get(1));
				this.tileData.put(pair, data);
			}
		}

		JsonValue objectsValue = jsonData.get(JSON_OBJECTS);
		if (objectsValue != null && objectsValue.size > 0) {
			for (JsonValue e : objectsValue) {
				GameObject object = json.readValue(null, e);
				// Entities are only queued here; they enter the level later in onAddedToLevel.
				onLoadSpawnQueue.add(object);
			}
		}
	}

	/**
	 * Fallback when stored data cannot be used: keeps the requested position, drops tile data and
	 * fills every ground cell with dirt.
	 */
	public void loadAsCorrupted(int cX, int cY) {
		this.x = cX;
		this.y = cY;
		this.tileData = new ObjectMap<Pair, TileData>();

		for (int y = 0; y < Chunk.HEIGHT; y++) {
			for (int x = 0; x < Chunk.WIDTH; x++) {
				this.tiles[y][x] = Tiles.groundDirtTile.getId();
			}
		}
	}

	/**
	 * A cell is solid when either its object or its ground tile reports solid; both are asked with
	 * a null argument.
	 */
	public boolean isSolid(int x, int y, boolean local) {
		if (!local) {
			x = this.worldToLocalX(x);
			y = this.worldToLocalY(y);
		}
		Tile tileObject = Tiles.getTile(objects[y][x]);
		return (tileObject != null && tileObject.isSolid(null))
				|| (Tiles.getTile(tiles[y][x]) != null && Tiles.getTile(tiles[y][x]).isSolid(null));
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Pair) {
			Pair pair = (Pair) obj;
			if (this.x == pair.getX() && this.y == pair.getY()) {
				return true;
			}
		} else if (obj instanceof int[]) {
			int[] pos = (int[]) obj;
			if (pos[0] == x && pos[1] == y) {
				return true;
			}
		}
		return super.equals(obj);
	}

	@Override
	public void reset() {
		this.isDirty = false;
		this.x = -1;
		this.y = -1;
		for (int y = 0; y < this.tiles.length; y++) {
			for (int x = 0; x < this.tiles[y].length; x++) {
				this.tiles[y][x] = -1;
				this.objects[y][x] = -1;
				this.tileConnections[y][x] = 0;
				this.objectConnections[y][x] = 0;
				this.selections[y][x] = 0;
				Array<GameObject> objects = this.objectsInTiles[y][x];
				if (objects != null) {
					for (int i = 0; i < objects.size; i++) {
						objects.get(i).onChunkRemoved(this);
					}
					this.objectsInTiles[y][x].clear();
				}
			}
		}
		this.lights.clear();
		this.tileData.clear();
		this.particleEffects.clear();
		this.onLoadSpawnQueue.clear();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int[][] getTiles() {
		return tiles;
	}

	public int[][] getObjects() {
		return objects;
	}

	public int[][] getSelections() {
		return selections;
	}

	/**
	 * A chunk needs saving when it was modified or any cell holds an entity. The row loop stops
	 * after the row in which an entity is found.
	 */
	public boolean shouldSave() {
		boolean saveEntities = false;

		for (int y = 0; y < HEIGHT && !saveEntities; y++) {
			for (int x = 0; x < WIDTH; x++) {
				Array<GameObject> entities = this.objectsInTiles[y][x];
				if (entities != null && entities.size > 0) {
					saveEntities = true;
				}
			}
		}
		return saveEntities || isDirty;
	}

	/**
	 * Values view over the live light map.
	 */
	public Values<Light> getLights() {
		return this.lights.values();
	}

	/**
	 * Converts the three grids to and from one string: each cell becomes
	 * "tile[,object[,selection]]" followed by '|', row by row. The arrays given to the constructor
	 * are used directly, so read fills the owning chunk.
	 */
	public static class ChunkSaveData implements Json.Serializable {

		public final int[][] tiles;
		public final int[][] objects;
		public final int[][] selections;

		private static final String NAME = "chunk";

		public ChunkSaveData(final int[][] tiles, final int[][] objects, final int[][] selections) {
			this.tiles = tiles;
			this.objects = objects;
			this.selections = selections;
		}

		@Override
		public void write(Json json) {
			StringBuilder builder = new StringBuilder();
			StringBuilder dataBuilder = new StringBuilder();
			int width = tiles[0].length;
			int height = tiles.length;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					builder.append(saveData(dataBuilder, tiles[y][x], objects[y][x], selections[y][x]));
					builder.append('|');
				}
			}
			// A 32 by 32 grid always produces 1024 cell entries in a single string field named
			// "chunk".
			json.writeValue(NAME, builder.toString());
		}

		@Override
		public void read(Json json, JsonValue jsonData) {
			// Parses one '|' separated token per cell; the second tokenizer is reused for each
			// token to split on commas.
			ReusableStringTokenizer reader = new ReusableStringTokenizer(jsonData.getString(NAME), "|");
			ReusableStringTokenizer dataTokenizer = new ReusableStringTokenizer("", ",");
			int width = tiles[0].length;
			int x = 0;
			int y = 0;
			int count = 0;
			while (reader.hasMoreTokens()) {
				String element = reader.nextElement();
				// Defaults before parsing let omitted fields mean no object (-1) and selection 0,
				// matching what saveData leaves out.
				tiles[y][x] = 0;
				objects[y][x] = -1;
				selections[y][x] = 0;
				dataTokenizer.set(element);
				int dataSet = 0;
				while (dataTokenizer.hasMoreTokens()) {
					switch (dataSet) {
					case 0:
						tiles[y][x] = Integer.parseInt(dataTokenizer.nextElement());
						break;
					case 1:
						objects[y][x] = Integer.parseInt(dataTokenizer.nextElement());
						break;
					case 2:
						selections[y][x] = Integer.parseInt(dataTokenizer.nextElement());
						break;
					default:
						// More than three comma separated values in one cell means the data is
						// malformed.
						throw new IllegalStateException("Error in world file");
					}
					dataSet++;
				}
				count++;
				// Advances in row-major order: after 33 cells with width 32, y = 1 and x = 1.
				y = count / width;
				x = count % width;
			}
		}

		/**
		 * Omits the object when it is -1 and the selection when it is 0, e.g. tile 3, object 12,
		 * selection 0 gives "3,12" and tile 5 without an object gives "5". A selection is never
		 * written without an object. The builder is cleared and reused for each cell.
		 */
		private String saveData(StringBuilder builder, int tile, int object, int selection) {
			builder.setLength(0);
			builder.append(tile);
			if (object != -1) {
				builder.append(",").append(object);
				if (selection != 0) {
					builder.append(",").append(selection);
				}
			}
			return builder.toString();
		}
	}

}
