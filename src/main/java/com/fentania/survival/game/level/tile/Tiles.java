/*
 * Builds and holds the game's catalogue of ground tiles, walls and placeable objects as static
 * fields, together with an id index and a name index. initTiles creates both indexes and then
 * constructs each tile; many are anonymous subclasses that override interaction, stepping,
 * ticking, lighting, particle or rendering hooks. applyTileProperties then sets tool types, loot
 * tables, sounds, particle colours, connections, placement rules and growth stages on those same
 * instances, so it must run after initTiles or it dereferences null fields. registerTile fills
 * both indexes and rejects a second tile with an id already in use, and the two getTile methods
 * read them back by id or by name.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Colors;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.LevelType;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.Light;
import com.fentania.survival.game.level.OverworldLevel;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.Recipes;
import com.fentania.survival.game.level.item.ToolItem;
import com.fentania.survival.game.level.item.ToolType;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.DynamicGameObject;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.Humanoid;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.object.Zombie;

/**
 * Holds no instance state, so every level shares the same tile instances, and any behaviour
 * overridden below applies wherever that tile appears.
 */
public class Tiles {
	/**
	 * Name-to-tile index written by registerTile and read by getTile(String); it is null until
	 * initTiles runs.
	 */
	private static ObjectMap<String, Tile> tileMap;
	/**
	 * Id-to-tile index that registerTile checks for duplicate ids and getTile(int) reads; it is
	 * null until initTiles runs.
	 */
	private static IntMap<Tile> tiles;
	
	public static Tile groundGrassTile, groundDirtTile;
	public static Tile wallStoneTile;
	public static Tile wallStoneCopperTile, wallStoneMarbleTile, wallStoneSilverTile, wallStoneGoldTile, wallStoneCoalTile;
	public static Tile wallStoneSmoothTile;
	public static Tile floorStoneTile;
	public static Tile groundStoneTile;
	public static Tile groundSandTile;
	public static Tile wallObsidianSmoothTile;
	public static Tile groundWaterTile;
	public static Tile groundDirtFertileTile;
	public static Tile blankTile;
	public static Tile wallWoodSmoothTile;
	public static Tile floorWoodTile, floorWoodPlankTile;
	public static Tile floorObsidianTile;
	
	/**
	 * Several object fields use narrower types so that applyTileProperties can call their extra
	 * setters: setContainerLoot on the ContainerObject fields and setNextStage on the SeedObject
	 * fields.
	 */
	public static TileObject houseObject;
	public static TileObject treeObject;
	public static TileObject bunkObject;
	public static TileObject cactusObject;
	public static TileObject cactusBerryObject;
	public static TileObject bushSingleObject;
	public static ContainerObject barrelObject;
	public static TileObject bushBerryObject;
	public static TileObject campfireLitObject;
	public static TileObject chairWoodObject;
	public static TileObject grassObject;
	public static TileObject signObject;
	public static TileObject tentObjectBeige, tentObjectGreen;
	public static TileObject blankObject;
	public static TileObject pillarSandObject;
	public static TileObject pillarWoodObject;
	public static TileObject pillarStoneObject;
	public static TileObject graveCrossObject;
	public static TileObject graveFlatObject;
	public static TileObject graveWoodObject;
	public static TileObject sackObject;
	public static TileObject statueObject;
	public static ContainerObject crateMetalOpenObject;
	public static ContainerObject crateWoodOpenObject;
	public static TileObject boatObject;
	public static TileObject bucketObject;
	public static TileObject rackFishObject;
	public static TileObject craftingBenchObject;
	public static TileObject anvilObject;
	public static TileObject furnaceObject;
	public static TileObject carpenterLogObject;
	public static TileObject bedObject;
	public static TileObject fenceObject;
	public static WarpTileObject stairsUpObject;
	public static WarpTileObject stairsDownObject;
	public static WarpTileObject minotaurStairsUpObject;
	public static ContainerObject chestObject;
	public static ContainerObject barrelAxeObject;

	public static TileObject cragHighObject;
	public static TileObject bonesObject;
	public static TileObject mushroomsObject;
	public static TileObject rubyObject;
	
	public static TileObject bookshelfObject;
	public static TileObject tableWoodObject;
	public static TileObject lanternObject;
	public static TileObject cragWaterObject;
	public static TileObject houseLargeObject;
	public static TileObject houseMediumObject;
	public static TileObject logsObject;
	public static TileObject stumpObject;
	public static TileObject ovenObject;
	public static TileObject bushObject;
	public static TileObject saplingObject;
	public static TileObject torchObject;
	public static TileObject barsObject;
	public static TileObject pianoObject;
	public static TileObject barsCopperObject;
	public static TileObject barsMarbleObject;
	public static TileObject barsSilverObject;
	public static TileObject barsGoldObject;
	public static TileObject woodStrutObject;
	public static TileObject lightGoldObject;
	public static WarpTileObject ladderObject;
	public static TileObject brokenMastObject;
	public static TileObject blockWoodObject;
	public static TileObject moorObject;
	public static TileObject fruitCrateObject;
	public static TileObject stoolWoodObject;
	public static TileObject fireObject;
	public static TileObject tableGrandObject;
	public static WarpTileObject boatEscapeObject;
	public static TileObject armorStandObject;
	public static WarpTileObject libraryStairsDownObject;
	public static SeedObject wheat0Object;
	public static SeedObject wheat1Object;
	public static SeedObject wheat2Object;
	public static TileObject wheatFinalObject;
	public static TileObject railsObject;
	
	/**
	 * Both indexes are recreated first, so any registerTile call from this point on has maps to
	 * write into, and a second call to initTiles starts from empty indexes.
	 */
	public static void initTiles() {
		tileMap = new ObjectMap<String, Tile>();
		tiles = new IntMap<Tile>();
		
		{
			// The grass tick below spreads grass onto this tile, and applyTileProperties gives it
			// hoe as its tool type and fertile mud as its replacement tile.
			groundDirtTile = new Tile("tile_ground_dirt", 0, false, true);
	
			//Grass
			groundGrassTile = new Tile("tile_ground_grass", 1, false, true) {
				@Override
				public void interact(InteractEvent event, Level level, Creature creature, float x, float y) {
					super.interact(event, level, creature, x, y);
					int tX = (int)x;
					int tY = (int)y;
					// This check runs after super.interact, so the hoe conversion happens only
					// when the cell no longer holds this grass tile. A Humanoid holding a ToolItem
					// of type Hoe then turns the cell into fertile mud; other creatures and other
					// items leave it unchanged.
					if (level.getTile(tX, tY) != this && creature instanceof Humanoid) {
						Humanoid humanoid = (Humanoid) creature;
						Item item = humanoid.getActiveItem();
						if (item instanceof ToolItem) {
							ToolItem tool = (ToolItem) item;
							if (tool.getToolType() == ToolType.Hoe) {
								level.setTile(groundDirtFertileTile, tX, tY, false);
							}
						}
					}
				}

				@Override
				public void tick(Level level, Chunk chunk, int x, int y) {
					// The four neighbours are tried in a fixed order: (x, y+1), (x+1, y), (x,
					// y-1), then (x-1, y). The first conversion ends the tick, so grass spreads to
					// at most one cell per tick, and earlier neighbours are favoured. With all
					// four neighbours dirt, the chance that some spread happens is 1 - 0.9^4,
					// about 34%.
					if(checkAndUpdateTile(level, x, y + 1)) {
						return;
					}
					if(checkAndUpdateTile(level, x + 1, y)) {
						return;
					}
					if(checkAndUpdateTile(level, x, y - 1)) {
						return;
					}
					if(checkAndUpdateTile(level, x - 1, y)) {
						return;
					}
				}
				
				// Converts a dirt cell to grass with a 10% chance and reports whether it did.
				// Because && short-circuits, any other tile, including fertile mud or a null
				// result, returns false without drawing a random number.
				private boolean checkAndUpdateTile(Level level, int x, int y) {
					boolean updated = false;
					Tile tile = level.getTile(x, y);
					if(tile != null && tile == groundDirtTile && MathUtils.randomBoolean(0.1f)) {
						//Take over this tile with grass
						level.setTile(groundGrassTile, x, y, false);
						updated = true;
					}
					return updated;
				}
			};
	
			//Wall
			wallStoneSmoothTile = new Tile("obj_wall_stone", 2, true, true);
		
			{
				groundWaterTile = new Tile("tile_ground_water", 3, false, true) {
					@Override
					public boolean isSolid(DynamicGameObject object) {
						// Water blocks only creatures whose canSwim returns false; a dynamic
						// object that is not a Creature never finds water solid.
						if(object instanceof Creature) {
							Creature creature = (Creature) object;
							return !creature.canSwim();
						}
						return false;
					}
				};
			}
			{
				groundSandTile = new Tile("tile_ground_sand", 4, false, true);
			}
			{
				// The blank tile refuses to be overwritten. Its tile data holds only the position:
				// the artificial flag is ignored, and the base createTileData is not called.
				blankTile = new Tile("tile_blank", 5, true, false) {					
					@Override
					public boolean canOverwrite() {
						return false;
					}
					
					@Override
					public TileData createTileData(int x, int y, boolean artificial) {
						TileData data = new TileData();
						data.initPosition(x, y);
						return data;
					}
				};
			}
			{
				floorWoodTile = new Tile("tile_floor_wood", 9, false, true);
			}
			{
				floorStoneTile = new Tile("tile_floor_stone", 11, false, true);
			}
			{
				groundStoneTile = new Tile("tile_ground_stone", 12, false, true);
			}
			{
				wallStoneTile = new Tile("tile_wall_rock", 13, true, true);
			}
			{
				wallStoneCopperTile = new OreTile("tile_wall_copper", 14, true, true, 0);
			}
			{
				wallStoneMarbleTile = new OreTile("tile_wall_marble", 15, true, true, 1);
			}
			{
				wallStoneSilverTile = new OreTile("tile_wall_silver", 16, true, true, 2);
			}
			{
				wallStoneGoldTile = new OreTile("tile_wall_gold", 17, true, true, 3);
			}
			{
				// Fertile mud is reached by hoeing grass or dirt.
				groundDirtFertileTile = new Tile("tile_ground_mud", 18, false, true) {
					@Override
					public void steppedOn(GameObject object, Level level, int tX, int tY) {
						// Each step has a 5% chance to turn the mud back into plain dirt, so on
						// average it survives about 1 / 0.05 = 20 steps before it reverts.
						if(MathUtils.randomBoolean(0.05f)) {
							level.setTile(groundDirtTile, tX, tY, false);
						}
					}
				};
			}
			{
				wallWoodSmoothTile = new Tile("obj_wall_wood", 19, true, true);
			}
			{
				wallStoneCoalTile = new Tile("tile_wall_coal", 20, true, true);
			}
			{
				floorWoodPlankTile = new Tile("tile_floor_wood", 21, false, true);
			}
			{
				// Obsidian wall permits interaction only when all four conditions hold: the
				// creature is a Humanoid, its active item is a ToolItem, the base canInteract
				// passes, and that item is the very Items.toolPickaxeObsidian instance. The last
				// test compares references, so any other pickaxe is refused.
				wallObsidianSmoothTile = new Tile("obj_wall_obsidian", 22, true, true) {
					@Override
					public boolean canInteract(Level level, Creature creature, float x, float y) {
						boolean result = false;
						if(creature instanceof Humanoid) {
							Humanoid humanoid = (Humanoid) creature;
							if(humanoid.getActiveItem() instanceof ToolItem) {
								ToolItem toolItem = (ToolItem)humanoid.getActiveItem();
								if (super.canInteract(level, creature, x, y)) {
									if(toolItem == Items.toolPickaxeObsidian) {
										result = true;
									}
								}
							}
						}
						return result;
					}
				};
			}
			{
				floorObsidianTile = new Tile("tile_floor_obsidian", 32, false, true);
			}
		
			//Objects
			houseObject = new TileObject("obj_house_small", 101, true, false);
			treeObject = new TileObject("obj_tree", 102, true, false);
			bunkObject = new TileObject("obj_bunk", 103, true, false);
			{
				// A cactus hurts any Creature that steps on it; the object's base stepping
				// behaviour still runs first.
				cactusObject = new TileObject("obj_cactus", 108, true, false) {
					@Override
					public void steppedOn(GameObject object, Level level, int tX, int tY) {
						super.steppedOn(object, level, tX, tY);
						if(object instanceof Creature) {
							float x = tX + 0.5f;
							float y = tY + 0.5f;
							// The angle points from the creature toward the tile centre. For
							// example, a creature at (3.2, 5.5) on tile (4, 5) sees the centre at
							// (4.5, 5.5), giving atan2(0, 1.3) = 0.
							float angle = MathUtils.atan2(y - object.getY(), x - object.getX());
							((Creature)object).hit(2, 4f, angle);
						}
					}
				};
			}
			{
				barrelObject = new ContainerObject("obj_barrel", 110, true, false, 2, 3);
			}
			bushSingleObject = new TileObject("obj_bush_single", 111, true, false);
			bushBerryObject = new TileObject("obj_bush_berry", 112, true, false);
			// The campfire both emits smoke particles and casts light.
			campfireLitObject = new TileObject("obj_campfire_lit", 114, true, false) {
				@Override
				public int getParticleEffect() {
					return Level.PARTICLE_SMOKE;
				}
				
				@Override
				public Light createLight(int tX, int tY) {
					// The Light is taken from libGDX's shared Pools, so it may be a reused
					// instance; init places it on this tile before the colour and size are set.
					Light light = Pools.obtain(Light.class);
					light.init(tX, tY);
					light.setColor(Color.ORANGE);
					light.setSize(4f);
					return light;
				}
			};
			chairWoodObject = new TileObject("obj_chair_wood", 115, true, false);
			{
				grassObject = new TileObject("obj_grass", 116, false, false);
			}
			signObject = new TileObject("obj_sign", 118, true, false);
			tentObjectBeige = new TileObject("obj_tent_beige", 119, true, false);
			tentObjectGreen = new TileObject("obj_tent_green", 120, true, false);
			{
				// The torch uses the same pooled-light setup as the campfire, with size 5 instead
				// of 4. It gets its smoke through setParticleEffect in applyTileProperties rather
				// than an override.
				torchObject = new TileObject("obj_torch", 121, false, false) {
					@Override
					public Light createLight(int tX, int tY) {
						Light light = Pools.obtain(Light.class);
						light.init(tX, tY);
						light.setColor(Color.ORANGE);
						light.setSize(5f);
						return light;
					}
				};
			}
			{
				// An invisible placeholder object. Like blankTile, it cannot be overwritten and
				// its tile data carries only the position, and its render override draws nothing
				// at all.
				blankObject = new TileObject("obj_blank", 122, true, false) {
					@Override
					public boolean canOverwrite() {
						return false;
					}
					
					@Override
					public TileData createTileData(int x, int y, boolean artificial) {
						TileData data = new TileData();
						data.initPosition(x, y);
						return data;
					}

					@Override
					public void render(Batch batch, Level level, Chunk chunk, int x, int y) {
						//Do not render anything
					}
				};
			}
			{
				pillarSandObject = new TileObject("obj_pillar_sand", 123, true, false);
			}
			{
				pillarWoodObject = new TileObject("obj_pillar_wood", 124, true, false);
			}
			{
				pillarStoneObject = new TileObject("obj_pillar_stone", 125, true, false);
			}
			{
				graveCrossObject = new TileObject("obj_grave_cross", 126, true, false);
			}
			{
				graveFlatObject = new TileObject("obj_grave_flat", 127, true, false);
			}
			{
				sackObject = new TileObject("obj_sack", 128, true, false);	
			}
			{
				statueObject = new TileObject("obj_statue", 129, true, false) {
					@Override
					public void tick(Level level, Chunk chunk, int x, int y) {
						// The statue counts every entity in a box reaching 6 tiles each way from
						// it. Only when fewer than 3 are present does it try to spawn a zombie.
						Array<GameObject> objects = level.getEntities(x - 6, y - 6, x + 6, y + 6);
						if(objects.size < 3) {
							for(int tries = 0; tries < 100; tries++) {
								// Each offset is 1 or 2 with a random sign and is never 0, so
								// candidates fall on the 16 cells of the ring around the statue at
								// Chebyshev distance 1 or 2, never on the statue itself. For
								// example, random(1, 2) = 2 with sign -1 gives oX = -2.
								int oX = MathUtils.random(1, 2) * MathUtils.randomSign();
								int oY = MathUtils.random(1, 2) * MathUtils.randomSign();
								
								// Spawns at the first non-solid candidate, at a depth matching the
								// level, adds a stone-grey dust burst, and stops, so at most one
								// zombie appears per tick. If all 100 tries hit solid cells,
								// nothing spawns this tick.
								if(!level.isSolid(x + oX, y + oY)) {
									level.spawn(new Zombie(level.getDepth()), x + oX, y + oY);
									level.spawnParticle(Level.PARTICLE_DUST_SQUARE, x + oX, y + oY, Colors.STONE_GRAY);
									break;
								}
							}
						}
					}
				};
			}
			{
				crateMetalOpenObject = new ContainerObject("obj_crate_metal_open", 130, true, false, 3, 4);
			}
			{
				crateWoodOpenObject = new ContainerObject("obj_crate_wood_open", 131, true, false, 3, 3);
			}
			{
				boatObject = new TileObject("obj_boat", 132, true, false);
			}
			{
				bucketObject = new TileObject("obj_bucket", 133, true, false);
			}
			{
				rackFishObject = new TileObject("obj_rack_fish", 134, true, false);
			}
			{
				// Crafting stations take their recipe list at construction; tools and loot are
				// added in applyTileProperties.
				craftingBenchObject = new CraftingObject("obj_craftingbench", 135, Recipes.RECIPES_CRAFTINGBENCH);
			}
			{
				anvilObject = new CraftingObject("obj_anvil", 136, Recipes.RECIPES_ANVIL);
			}
			{
				// Unlike the other light sources, the furnace sets only the position and colour of
				// its pooled Light.
				furnaceObject = new CraftingObject("obj_furnace", 137, Recipes.RECIPES_FURNACE) {
					@Override
					public Light createLight(int tX, int tY) {
						Light light = Pools.obtain(Light.class);
						light.init(tX, tY);
						light.setColor(Color.ORANGE);
						return light;
					}
				};
			}
			{
				carpenterLogObject = new CraftingObject("obj_carpenterlog", 138, Recipes.RECIPES_CARPENTERLOG);
			}
			{
				// The bed lets players skip the night and stores their respawn point.
				bedObject = new TileObject("obj_bed", 139, false, false) {
					@Override
					public boolean canInteract(Level level, Creature creature, float x, float y) {
						//Only allow to sleep in the overworld
						return level instanceof OverworldLevel;
					}
					
					@Override
					public void interact(InteractEvent event, Level level, Creature creature, float x, float y) {
						super.interact(event, level, creature, x, y);
						// Only a Player triggers the effects below; other creatures get just the
						// base interaction.
						if(creature instanceof Player) {
							if (level instanceof OverworldLevel) {
								//If it is night, set daytime
								OverworldLevel overworldLevel = (OverworldLevel) level;
								// Daytime is forced only while it is night; using the bed by day
								// leaves the clock unchanged.
								if(overworldLevel.isNightTime()) {
									overworldLevel.setDayTime();
								}
							}
							
							//Set our respawn level to the level we are currently on
							level.getGameWorld().setBedPosition(level.getId(), (int)x, (int)y);

							//We have finished interacting
							event.finish();
						}
					}

					@Override
					public void onDestroy(Level level, int x, int y, boolean dropped) {
						super.onDestroy(level, x, y, dropped);
						
						//Reset our respawn position
						level.getGameWorld().setBedPosition(-1, -1, -1);
					}
				};
			}
			{
				stairsUpObject = new WarpTileObject("obj_stairs_up", 140, false);
			}
			{
				stairsDownObject = new WarpTileObject("obj_stairs_down", 141, false);
			}
			{
				// Four growth stages; applyTileProperties links them as wheat0, wheat1, wheat2,
				// wheatFinal through setNextStage.
				wheat0Object = new SeedObject("obj_wheat0", 142);
			}
			{
				wheat1Object = new SeedObject("obj_wheat1", 143);
			}
			{
				wheat2Object = new SeedObject("obj_wheat2", 144);
			}
			{
				wheatFinalObject = new SeedObject("obj_wheat3", 145);
			}
			{
				cragHighObject = new TileObject("obj_crag_high", 147, true, false);
			}
			{
				mushroomsObject = new TileObject("obj_mushrooms", 148, false, false);
			}
			{
				bonesObject = new TileObject("obj_bones", 149, false, false);
			}
			{
				// The ruby is an ore-style object built from the class nested in OreTile rather
				// than a wall tile.
				rubyObject = new OreTile.OreTileObject("obj_ruby", 151, true, false, 4);
			}
			{
				bookshelfObject = new TileObject("obj_bookshelf", 152, true, false);
			}
			{
				chestObject = new ContainerObject("obj_chest", 153, true, false, 3, 3);
			}
			{
				railsObject = new TileObject("obj_rails", 154, false, true);
			}
			{
				tableWoodObject = new TileObject("obj_table_wood", 155, true, false);
			}
			{
				lanternObject = new TileObject("obj_lantern", 156, true, false) {
					@Override
					public Light createLight(int tX, int tY) {
						Light light = Pools.obtain(Light.class);
						light.init(tX, tY);
						light.setColor(Color.ORANGE);
						light.setSize(1.5f);
						return light;
					}
				};
			}
			{
				cragWaterObject = new TileObject("obj_crag_water", 157, true, false);
			}
			{
				graveWoodObject = new TileObject("obj_grave_wood", 158, false, false);
			}
			{
				houseLargeObject = new TileObject("obj_house_large", 159, true, false);
			}
			{
				houseMediumObject = new TileObject("obj_house_medium", 160, true, false);
			}
			{
				logsObject = new TileObject("obj_logs", 161, true, false);
			}
			{
				stumpObject = new TileObject("obj_stump", 162, true, false);
			}
			{
				ovenObject = new CraftingObject("obj_oven", 163, Recipes.RECIPES_OVEN);
			}
			{
				bushObject = new TileObject("obj_bush", 164, false, true);
			}
			{
				saplingObject = new TileObject("obj_sapling", 165, false, false) {
					@Override
					public void tick(Level level, Chunk chunk, int x, int y) {
						if(MathUtils.randomBoolean(0.015f)) {
							level.setObject(treeObject, x, y, false);
						}
					}
				};
			}
			{
				barsObject = new TileObject("obj_bars", 166, true, false);
			}
			{
				pianoObject = new TileObject("obj_piano", 167, true, false);
			}
			{
				barsCopperObject = new TileObject("obj_bars_copper", 168, true, false);
			}
			{
				barsMarbleObject = new TileObject("obj_bars_marble", 169, true, false);
			}
			{
				barsSilverObject = new TileObject("obj_bars_silver", 170, true, false);
			}
			{
				barsGoldObject = new TileObject("obj_bars_gold", 171, true, false);
			}
			{
				woodStrutObject = new TileObject("obj_strut", 172, true, false);
			}
			{
				lightGoldObject = new TileObject("obj_chandelier_gold", 173, true, false) {
					@Override
					public Light createLight(int tX, int tY) {
						Light light = Pools.obtain(Light.class);
						light.init(tX, tY);
						light.setColor(Color.ORANGE);
						light.setSize(3f);
						return light;
					}
				};
			}
			{
				ladderObject = new WarpTileObject("obj_ladder", 174, true) {
					@Override
					public Light createLight(int tX, int tY) {
						Light light = Pools.obtain(Light.class);
						light.init(tX, tY);
						// The copy is needed because libGDX Color.lerp changes its receiver;
						// lerping Color.BLUE directly would alter that shared constant. Halfway
						// between blue (0,0,1) and white (1,1,1) gives (0.5,0.5,1).
						light.setColor(new Color(Color.BLUE).lerp(Color.WHITE, 0.5f));
						light.setSize(3f);
						light.setIntensity(5f);
						return light;
					}
				};
			}
			{
				brokenMastObject = new TileObject("obj_mast", 175, true, false);
			}
			{
				blockWoodObject = new TileObject("obj_block_wood", 176, true, false) {
					// This block and the axe barrel and escape boat below mark themselves with the
					// objective particle effect.
					@Override
					public int getParticleEffect() {
						return Level.PARTICLE_OBJECTIVE;
					}
				};
			}
			{
				moorObject = new TileObject("obj_moor", 177, true, false);
			}
			{
				fruitCrateObject = new TileObject("obj_fruitcrate", 178, true, false);
			}
			{
				stoolWoodObject = new TileObject("obj_stool_wood", 179, true, false);
			}
			{
				fireObject = new TileObject("obj_fire", 180, false, false) {
					@Override
					public Light createLight(int tX, int tY) {
						Light light = Pools.obtain(Light.class);
						light.init(tX, tY);
						// The copy keeps Color.RED unchanged, since add modifies its receiver;
						// each component of the sum is clamped to 1.
						light.setColor(new Color(Color.RED).add(Color.ORANGE));
						light.setSize(3f);
						return light;
					}
					
					@Override
					public void steppedOn(GameObject object, Level level, int tX, int tY) {
						super.steppedOn(object, level, tX, tY);
						if(object instanceof Creature) {
							float x = tX + 0.5f;
							float y = tY + 0.5f;
							float angle = MathUtils.atan2(y - object.getY(), x - object.getX());
							((Creature)object).hit(3, 4f, angle);
						}
					}
				};
			}
			{
				tableGrandObject = new TileObject("obj_table_grand", 182, true, false);
			}
			{
				barrelAxeObject = new ContainerObject("obj_barrel_axe", 183, true, false, 2, 2) {
					@Override
					public int getParticleEffect() {
						return Level.PARTICLE_OBJECTIVE;
					}
				};
			}
			{
				boatEscapeObject = new WarpTileObject("obj_boat_escape", 184, true) {
					@Override
					public int getParticleEffect() {
						return Level.PARTICLE_OBJECTIVE;
					}
				};
			}
			{
				armorStandObject = new CraftingObject("obj_armorstand", 185, Recipes.RECIPES_ARMOR);
			}
			{
				libraryStairsDownObject = new WarpTileObject("obj_stairs_down_library", 186, false) {
					@Override
					public WarpTileData createTileData(int x, int y, boolean artificial) {
						WarpTileData data = super.createTileData(x, y, artificial);
						data.setTargetLevelType(LevelType.LibraryLarge.getTypeId());
						return data;
					}
				};
			}
			{
				fenceObject = new TileObject("obj_fence", 187, true, true);
			}
			{
				minotaurStairsUpObject = new WarpTileObject("obj_stairs_up_minotaur", 188, false) {
					@Override
					public void interact(InteractEvent event, Level level, Creature creature, float x, float y) {
						
						//Fetch the warp data of this tile
						WarpTileData data = (WarpTileData) level.getTileData((int)x, (int)y);
						
						//Set the target level to the base level id
						data.setTargetLevelId(level.getGameWorld().getBaseLevelId());
						
						//Set the world to respawn
						level.getGameWorld().setShouldRespawn();

						//Switch to the target level
						level.getGameWorld().switchLevel(data);
					}
				};
			}
		}
	}

	//Apply tools, loot, sounds and other properties to the tiles
	public static void applyTileProperties() {
		// Water is marked with canSpawn false and stays overwritable, and it has no tool type or
		// loot table.
		groundWaterTile.setCanSpawn(false);
		groundWaterTile.setCanOverwrite(true);
		
		// Grass accepts both shovel and hoe; the hoe path is the one handled in its interact
		// override.
		groundGrassTile.setToolTypes(ToolType.Shovel, ToolType.Hoe);
		groundGrassTile.setLootTable(Loot.grassTable);
		groundGrassTile.setCanOverwrite(true);
		groundGrassTile.setParticleColor(Colors.GRASS_GREEN);
		groundGrassTile.setHitSound(Assets.SOUND_FOOTSTEP_MUD);

		// Dirt pairs hoe as its only tool with fertile mud as its replacement tile.
		groundDirtTile.setReplaceTile(groundDirtFertileTile);
		groundDirtTile.setToolTypes(ToolType.Hoe);
		groundDirtTile.setCanOverwrite(true);
		groundDirtTile.setHitSound(Assets.SOUND_FOOTSTEP_MUD);
		
		groundSandTile.setToolTypes(ToolType.Shovel);
		groundSandTile.setLootTable(Loot.groundSandTable);
		groundSandTile.setCanOverwrite(true);
		groundSandTile.setParticleColor(Colors.SAND_BEIGE);
		groundSandTile.setHitSound(Assets.SOUND_FOOTSTEP_MUD);

		wallStoneSmoothTile.setLootTable(Loot.stoneTable);
		wallStoneSmoothTile.setToolTypes(ToolType.Pickaxe);

		bushObject.setInstantDestroy(true);
		bushObject.setToolTypes(ToolType.Any);
		bushObject.setParticleColor(Colors.GRASS_GREEN);
		bushObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);
		
		bushBerryObject.setLootTable(Loot.bushBerryTable);
		bushBerryObject.setReplaceTile(bushSingleObject);
		bushBerryObject.setInstantDestroy(true);
		bushBerryObject.setToolTypes(ToolType.Any);
		bushBerryObject.setParticleColor(Colors.GRASS_GREEN);
		bushBerryObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		bushSingleObject.setToolTypes(ToolType.Any);
		bushSingleObject.setParticleColor(Colors.GRASS_GREEN);
		bushSingleObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		wallWoodSmoothTile.setLootTable(Loot.wallWoodSmoothTable);
		wallWoodSmoothTile.setToolTypes(ToolType.Axe);
		wallWoodSmoothTile.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		// This shared array gives every stone and ore wall a connection to all six family members,
		// itself included, so the plain and ore walls are all linked to each other.
		final Tile[] stoneFamily = new Tile[] {wallStoneTile, wallStoneCopperTile, wallStoneGoldTile, wallStoneMarbleTile, wallStoneSilverTile, wallStoneCoalTile};
		wallStoneTile.setLootTable(Loot.stoneTable);
		wallStoneTile.setToolTypes(ToolType.Pickaxe);
		wallStoneTile.addConnection(stoneFamily);
		wallStoneTile.setParticleColor(Colors.STONE_GRAY);
		
		wallStoneCopperTile.setLootTable(Loot.copperTable);
		wallStoneCopperTile.setToolTypes(ToolType.Pickaxe);
		wallStoneCopperTile.addConnection(stoneFamily);
		wallStoneCopperTile.setParticleColor(Colors.STONE_GRAY);

		wallStoneMarbleTile.setLootTable(Loot.marbleTable);
		wallStoneMarbleTile.setToolTypes(ToolType.Pickaxe);
		wallStoneMarbleTile.addConnection(stoneFamily);
		wallStoneMarbleTile.setParticleColor(Colors.STONE_GRAY);
		
		wallStoneSilverTile.setLootTable(Loot.silverTable);
		wallStoneSilverTile.setToolTypes(ToolType.Pickaxe);
		wallStoneSilverTile.addConnection(stoneFamily);
		wallStoneSilverTile.setParticleColor(Colors.STONE_GRAY);

		wallStoneGoldTile.setLootTable(Loot.goldTable);
		wallStoneGoldTile.setToolTypes(ToolType.Pickaxe);
		wallStoneGoldTile.addConnection(stoneFamily);
		wallStoneGoldTile.setParticleColor(Colors.STONE_GRAY);
		
		wallStoneCoalTile.setLootTable(Loot.coalTable);
		wallStoneCoalTile.setToolTypes(ToolType.Pickaxe);
		wallStoneCoalTile.addConnection(stoneFamily);
		wallStoneCoalTile.setParticleColor(Colors.STONE_GRAY);

		floorStoneTile.setToolTypes(ToolType.Shovel);
		floorStoneTile.setLootTable(Loot.floorStoneTable);
		floorStoneTile.setParticleColor(Colors.STONE_GRAY);
		// The stone floor is linked to the obsidian wall, and the wood floors to the wood wall.
		floorStoneTile.addConnection(wallObsidianSmoothTile);
		
		floorWoodTile.setToolTypes(ToolType.Shovel);
		floorWoodTile.setLootTable(Loot.floorWoodTable);
		floorWoodTile.addConnection(wallWoodSmoothTile);
		floorWoodTile.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		floorWoodPlankTile.setToolTypes(ToolType.Shovel);
		floorWoodPlankTile.addConnection(wallWoodSmoothTile);
		floorWoodPlankTile.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		// Houses, tents, crag water, the ladder, the axe barrel and the obsidian floor are all
		// marked with setCanDestroy(false); most of them get no tool type or loot table.
		houseObject.setCanDestroy(false);
		
		tentObjectBeige.setCanDestroy(false);
		tentObjectGreen.setCanDestroy(false);

		crateWoodOpenObject.setToolTypes(ToolType.Axe);
		crateWoodOpenObject.setLootTable(Loot.crateWoodTable);
		// Containers take two tables: the object's own loot table and a separate container loot
		// table.
		crateWoodOpenObject.setContainerLoot(Loot.crateWoodContainerTable);
		crateWoodOpenObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		crateMetalOpenObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		crateMetalOpenObject.setLootTable(Loot.crateMetalTable);
		crateMetalOpenObject.setContainerLoot(Loot.crateMetalContainerTable);

		craftingBenchObject.setToolTypes(ToolType.Axe);
		craftingBenchObject.setLootTable(Loot.craftingBenchTable);
		craftingBenchObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		anvilObject.setToolTypes(ToolType.Pickaxe);
		anvilObject.setLootTable(Loot.anvilTable);
		anvilObject.setParticleColor(Colors.STONE_GRAY);

		furnaceObject.setToolTypes(ToolType.Pickaxe);
		furnaceObject.setLootTable(Loot.furnaceTable);
		furnaceObject.setParticleColor(Colors.STONE_GRAY);

		treeObject.setToolTypes(ToolType.Any);
		treeObject.setInstantDestroy(false);
		treeObject.setLootTable(Loot.treeHighTable);
		treeObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		cactusObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		cactusObject.setLootTable(Loot.cactusTable);
		cactusObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);
		
		barrelObject.setLootTable(Loot.barrelTable);
		barrelObject.setToolTypes(ToolType.Axe);
		barrelObject.setContainerLoot(Loot.barrelContainerTable);
		barrelObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		// The axe barrel gets only container loot and no tool type or loot table, since it cannot
		// be destroyed.
		barrelAxeObject.setCanDestroy(false);
		barrelAxeObject.setContainerLoot(Loot.barrelAxeContainerTable);
		
		carpenterLogObject.setToolTypes(ToolType.Axe);
		carpenterLogObject.setLootTable(Loot.carpenterLogTable);
		carpenterLogObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		// Each early wheat stage names its successor. The final stage has no next stage and uses
		// the wheat loot table instead of the seed table.
		wheat0Object.setNextStage(wheat1Object);
		wheat0Object.setToolTypes(ToolType.Any);
		wheat0Object.setInstantDestroy(true);
		wheat0Object.setLootTable(Loot.seedTable);
		// Only the first stage is restricted to fertile mud; later stages get no placement rule
		// here.
		wheat0Object.setCanBePlacedOn(groundDirtFertileTile);
		wheat0Object.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		wheat1Object.setNextStage(wheat2Object);
		wheat1Object.setToolTypes(ToolType.Any);
		wheat1Object.setInstantDestroy(true);
		wheat1Object.setLootTable(Loot.seedTable);
		wheat1Object.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		wheat2Object.setNextStage(wheatFinalObject);
		wheat2Object.setToolTypes(ToolType.Any);
		wheat2Object.setInstantDestroy(true);
		wheat2Object.setLootTable(Loot.seedTable);
		wheat2Object.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		wheatFinalObject.setLootTable(Loot.wheatFinalTable);
		wheatFinalObject.setToolTypes(ToolType.Any);
		wheatFinalObject.setInstantDestroy(true);
		wheatFinalObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		grassObject.setInstantDestroy(true);
		grassObject.setToolTypes(ToolType.Any);
		grassObject.setLootTable(Loot.grassTable);
		grassObject.setCanOverwrite(true);
		grassObject.setParticleColor(Colors.GRASS_GREEN);
		grassObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);

		cragWaterObject.setCanDestroy(false);

		houseLargeObject.setCanDestroy(false);
		houseMediumObject.setCanDestroy(false);
		
		// Logs and stumps both drop tree loot, the stump from the lower tree table.
		logsObject.setLootTable(Loot.treeHighTable);
		logsObject.setToolTypes(ToolType.Axe);
		logsObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		stumpObject.setLootTable(Loot.treeLowTable);
		stumpObject.setToolTypes(ToolType.Axe);
		stumpObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		campfireLitObject.setLootTable(Loot.campfireTable);
		campfireLitObject.setToolTypes(ToolType.Axe);
		campfireLitObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		// Fire gets smoke through this setter, whereas the campfire returns it from its
		// getParticleEffect override.
		fireObject.setParticleEffect(Level.PARTICLE_SMOKE);
		
		chairWoodObject.setLootTable(Loot.chairWoodTable);
		chairWoodObject.setToolTypes(ToolType.Axe);
		chairWoodObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		signObject.setLootTable(Loot.signTable);
		signObject.setToolTypes(ToolType.Axe);
		signObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);

		pillarSandObject.setLootTable(Loot.pillarSandTable);
		pillarSandObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		pillarSandObject.setParticleColor(Colors.SAND_BEIGE);

		pillarWoodObject.setLootTable(Loot.pillarWoodTable);
		pillarWoodObject.setToolTypes(ToolType.Axe);

		pillarStoneObject.setLootTable(Loot.pillarStoneTable);
		pillarStoneObject.setToolTypes(ToolType.Pickaxe);
		pillarStoneObject.setParticleColor(Colors.SAND_BEIGE);

		graveCrossObject.setLootTable(Loot.graveCrossTable);
		graveCrossObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		graveCrossObject.setParticleColor(Colors.STONE_GRAY);

		graveFlatObject.setLootTable(Loot.graveFlatTable);
		graveFlatObject.setToolTypes(ToolType.Pickaxe);
		graveFlatObject.setParticleColor(Colors.STONE_GRAY);

		sackObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		sackObject.setLootTable(Loot.sackTable);
		sackObject.setParticleColor(Colors.SAND_BEIGE);
		
		statueObject.setToolTypes(ToolType.Pickaxe);
		statueObject.setParticleColor(Colors.STONE_GRAY);

		boatObject.setToolTypes(ToolType.Axe);
		boatObject.setLootTable(Loot.boatTable);

		bedObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		bedObject.setLootTable(Loot.bedTable);

		cragHighObject.setToolTypes(ToolType.Pickaxe);
		cragHighObject.setLootTable(Loot.stoneTable);
		cragHighObject.setParticleColor(Colors.STONE_GRAY);

		mushroomsObject.setInstantDestroy(true);
		mushroomsObject.setToolTypes(ToolType.Any);
		// Mushrooms, like grass objects, saplings, torches and bones, are marked overwritable.
		mushroomsObject.setCanOverwrite(true);
		mushroomsObject.setLootTable(Loot.mushroomTable);
		mushroomsObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);
		
		rubyObject.setToolTypes(ToolType.Pickaxe);
		rubyObject.setLootTable(Loot.diamondHighTable);
		rubyObject.setParticleColor(Colors.STONE_GRAY);
		
		bookshelfObject.setLootTable(Loot.bookshelfTable);
		bookshelfObject.setToolTypes(ToolType.Axe);
		bookshelfObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		chestObject.setLootTable(Loot.chestTable);
		chestObject.setContainerLoot(Loot.chestContainerTable);
		chestObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		
		railsObject.setLootTable(Loot.railsTable);
		railsObject.setToolTypes(ToolType.Pickaxe, ToolType.Axe);
		railsObject.setInstantDestroy(true);
		
		tableWoodObject.setLootTable(Loot.wallTableWoodTable);
		tableWoodObject.setToolTypes(ToolType.Axe);
		tableWoodObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		
		lanternObject.setLootTable(Loot.lanternTable);
		lanternObject.setToolTypes(ToolType.Any);
		
		saplingObject.setLootTable(Loot.saplingTable);
		saplingObject.setInstantDestroy(true);
		saplingObject.setToolTypes(ToolType.Any);
		saplingObject.setCanOverwrite(true);
		// Saplings may only be placed on grass.
		saplingObject.setCanBePlacedOn(groundGrassTile);
		saplingObject.setHitSound(Assets.SOUND_FOOTSTEP_LEAVES_0);
		
		torchObject.setCanOverwrite(true);
		torchObject.setToolTypes(ToolType.Any);
		torchObject.setLootTable(Loot.torchTable);
		torchObject.setParticleEffect(Level.PARTICLE_SMOKE);
		
		bonesObject.setCanOverwrite(true);
		bonesObject.setInstantDestroy(true);
		bonesObject.setToolTypes(ToolType.Any);
		
		barsObject.setToolTypes(ToolType.Pickaxe);
		barsObject.setLootTable(Loot.barsTable);
		
		pianoObject.setToolTypes(ToolType.Axe);
		
		// Fire is instant-destroy, but no tool types or loot table are set for it here.
		fireObject.setInstantDestroy(true);
		
		barsCopperObject.setToolTypes(ToolType.Pickaxe);
		barsCopperObject.setLootTable(Loot.barsCopperTable);
		
		barsMarbleObject.setToolTypes(ToolType.Pickaxe);
		barsMarbleObject.setLootTable(Loot.barsMarbleTable);
		
		barsSilverObject.setToolTypes(ToolType.Pickaxe);
		barsSilverObject.setLootTable(Loot.barsSilverTable);
		
		barsGoldObject.setToolTypes(ToolType.Pickaxe);
		barsGoldObject.setLootTable(Loot.barsGoldTable);
		
		woodStrutObject.setToolTypes(ToolType.Axe);
		// The strut and the broken mast reuse the boat loot table.
		woodStrutObject.setLootTable(Loot.boatTable);
		
		lightGoldObject.setToolTypes(ToolType.Pickaxe);
		lightGoldObject.setLootTable(Loot.lightGoldTable);
		
		ladderObject.setCanDestroy(false);
		
		brokenMastObject.setToolTypes(ToolType.Axe);
		brokenMastObject.setLootTable(Loot.boatTable);
		
		moorObject.setToolTypes(ToolType.Pickaxe);
		moorObject.setLootTable(Loot.barsSilverTable);
		
		fruitCrateObject.setToolTypes(ToolType.Any);
		fruitCrateObject.setLootTable(Loot.fruitCrateTable);
		
		stoolWoodObject.setToolTypes(ToolType.Axe);
		stoolWoodObject.setLootTable(Loot.stoolWoodTable);
		
		blockWoodObject.setToolTypes(ToolType.Axe);
		
		ovenObject.setToolTypes(ToolType.Axe, ToolType.Pickaxe);
		ovenObject.setLootTable(Loot.ovenTable);
		ovenObject.setParticleColor(Colors.SAND_BEIGE);
		
		armorStandObject.setToolTypes(ToolType.Pickaxe);
		armorStandObject.setLootTable(Loot.armorTable);
		armorStandObject.setParticleColor(Colors.STONE_GRAY);
		
		// Obsidian wall and floor are both marked not overwritable, and the floor cannot be
		// destroyed.
		wallObsidianSmoothTile.setCanOverwrite(false);
		wallObsidianSmoothTile.setToolTypes(ToolType.Pickaxe);
		
		floorObsidianTile.setCanDestroy(false);
		floorObsidianTile.setCanOverwrite(false);
		floorObsidianTile.addConnection(wallObsidianSmoothTile);
		
		fenceObject.setHitSound(Assets.SOUND_FOOTSTEP_WOOD_0);
		fenceObject.setToolTypes(ToolType.Axe);
		fenceObject.setLootTable(Loot.fenceTable);
	}
	
	/**
	 * An id of -1 maps to null without touching the index. Any other id not registered also yields
	 * null, since libGDX IntMap.get returns null for a missing key.
	 */
	public static Tile getTile(int tile) {
		return tile == -1 ? null : tiles.get(tile);
	}
	
	/**
	 * Unlike the id lookup, a name lookup never returns null: an unknown name throws
	 * IllegalArgumentException with the name in the message.
	 */
	public static Tile getTile(String name) {
		Tile tile = tileMap.get(name);
		if(tile == null) {
			throw new IllegalArgumentException("Tile not found with name: " + name);
		}
		return tile;
	}
	
	public static void registerTile(Tile tile) {
		// The duplicate check runs before either put, so a rejected tile leaves both indexes
		// unchanged, and the message names both the existing and the new tile. A call made before
		// initTiles has created the maps fails with NullPointerException.
		if(tiles.get(tile.getId()) != null) {
			throw new IllegalStateException("Duplicate tile at " + tile.getId() + " with " + tiles.get(tile.getId()) + " and " + tile);
		}
		tiles.put(tile.getId(), tile);
		// The name index is keyed by getName; a later tile registered under an existing name
		// replaces the earlier entry for name lookups.
		tileMap.put(tile.getName(), tile);
	}
}
