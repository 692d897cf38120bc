/*
 * Builds the game's crafting data: initRecipes creates one Recipe per craftable item, naming the
 * item it produces from Items plus the items and counts it consumes, and stores each in a public
 * static field. It then files recipes into seven groups keyed by the RECIPES_ constants and held
 * in recipeGroups, an IntMap from group key to an Array of recipes. getRecipeGroup hands a group's
 * Array to callers. All state is static and shared. The fields and recipeGroups stay null until
 * initRecipes runs, so it must run after Items is populated and before any group lookup.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * Every member is static, so one set of recipes and groups is shared by all callers, and no
 * instance is ever needed.
 */
public class Recipes {
	
	/**
	 * Each recipe field is null until initRecipes assigns it. Afterwards, for a recipe that is
	 * filed in a group, the field and the group array refer to the same Recipe object.
	 */
	public static Recipe recipeToolSwordWood;
	public static Recipe recipeToolShovelWood;
	public static Recipe recipeToolHoeWood;
	public static Recipe recipeToolPickaxeWood;
	public static Recipe recipeToolAxeWood;
	public static Recipe recipeToolWandWood;
	public static Recipe recipeToolBowWood;
	
	/**
	 * Tool fields repeat one pattern per material tier: sword, shovel, hoe, pickaxe, axe, wand and
	 * bow.
	 */
	public static Recipe recipeToolSwordCopper;
	public static Recipe recipeToolShovelCopper;
	public static Recipe recipeToolHoeCopper;
	public static Recipe recipeToolPickaxeCopper;
	public static Recipe recipeToolAxeCopper;
	public static Recipe recipeToolWandCopper;
	public static Recipe recipeToolBowCopper;
	
	public static Recipe recipeToolSwordMarble;
	public static Recipe recipeToolShovelMarble;
	public static Recipe recipeToolHoeMarble;
	public static Recipe recipeToolPickaxeMarble;
	public static Recipe recipeToolAxeMarble;
	public static Recipe recipeToolWandMarble;
	public static Recipe recipeToolBowMarble;
	
	public static Recipe recipeToolSwordSilver;
	public static Recipe recipeToolShovelSilver;
	public static Recipe recipeToolHoeSilver;
	public static Recipe recipeToolPickaxeSilver;
	public static Recipe recipeToolAxeSilver;
	public static Recipe recipeToolWandSilver;
	public static Recipe recipeToolBowSilver;
	
	public static Recipe recipeToolSwordGold;
	public static Recipe recipeToolShovelGold;
	public static Recipe recipeToolHoeGold;
	public static Recipe recipeToolPickaxeGold;
	public static Recipe recipeToolAxeGold;
	public static Recipe recipeToolWandGold;
	public static Recipe recipeToolBowGold;
	
	public static Recipe recipeToolSwordDiamond;
	public static Recipe recipeToolShovelDiamond;
	public static Recipe recipeToolHoeDiamond;
	public static Recipe recipeToolPickaxeDiamond;
	public static Recipe recipeToolAxeDiamond;
	public static Recipe recipeToolWandDiamond;
	public static Recipe recipeToolBowDiamond;
	
	public static Recipe recipeToolSwordObsidian;
	public static Recipe recipeToolShovelObsidian;
	public static Recipe recipeToolHoeObsidian;
	public static Recipe recipeToolAxeObsidian;
	public static Recipe recipeToolWandObsidian;
	public static Recipe recipeToolBowObsidian;
	
	/**
	 * Body, helmet and leg fields follow the tier order copper, marble, silver, gold, diamond,
	 * obsidian, the same order the armor group receives them in.
	 */
	public static Recipe recipeArmorCopper;
	public static Recipe recipeArmorMarble;
	public static Recipe recipeArmorSilver;
	public static Recipe recipeArmorGold;
	public static Recipe recipeArmorDiamond;
	public static Recipe recipeArmorObsidian;
	
	public static Recipe recipeHelmetBasicCopper;
	public static Recipe recipeHelmetBasicMarble;
	public static Recipe recipeHelmetBasicSilver;
	public static Recipe recipeHelmetBasicGold;
	public static Recipe recipeHelmetBasicDiamond;
	public static Recipe recipeHelmetObsidian;
	
	public static Recipe recipeHelmetSpikedCopper;
	public static Recipe recipeHelmetSpikedMarble;
	public static Recipe recipeHelmetSpikedSilver;
	public static Recipe recipeHelmetSpikedGold;
	public static Recipe recipeHelmetSpikedDiamond;
	
	public static Recipe recipeHelmetHornedCopper;
	public static Recipe recipeHelmetHornedMarble;
	public static Recipe recipeHelmetHornedSilver;
	public static Recipe recipeHelmetHornedGold;
	public static Recipe recipeHelmetHornedDiamond;
	
	public static Recipe recipeLegsCopper;
	public static Recipe recipeLegsMarble;
	public static Recipe recipeLegsSilver;
	public static Recipe recipeLegsGold;
	public static Recipe recipeLegsDiamond;
	public static Recipe recipeLegsObsidian;
	
	/**
	 * These recipes produce tile items and are spread over the general, crafting bench, carpenter
	 * log and anvil groups.
	 */
	public static Recipe recipeTileCraftingBench;
	public static Recipe recipeTileAnvil;
	public static Recipe recipeTileFurnace;
	public static Recipe recipeTileCarpenterLog;
	public static Recipe recipeTileOven;
	public static Recipe recipeTileArmorStand;
	public static Recipe recipeTileTorch;
	public static Recipe recipeTileBed;
	public static Recipe recipeTileCampfire;
	public static Recipe recipeTileBarrel;
	public static Recipe recipeTileSign;
	public static Recipe recipeTileChairWood;
	public static Recipe recipeTileCrateWood;
	public static Recipe recipeTilePillarWood;
	public static Recipe recipeTilePillarStone;
	public static Recipe recipeTilePillarSand;
	public static Recipe recipeTileBookshelf;
	public static Recipe recipeTileRails;
	public static Recipe recipeTileTableWood;
	public static Recipe recipeTileLantern;
	public static Recipe recipeTileLogs;
	public static Recipe recipeTileChest;
	public static Recipe recipeFence;
	public static Recipe recipeTileFloorWood;
	public static Recipe recipeTileFloorStone;
	public static Recipe recipeTileWallStoneSmooth;
	public static Recipe recipeTileWallStone;
	public static Recipe recipeTileWallWoodSmooth;
	public static Recipe recipeTileCrateMetal;

	/**
	 * Single-bar recipes turn ore and coal into the bars that the metal tool, armor and tile
	 * recipes consume. They are filed under RECIPES_FURNACE.
	 */
	public static Recipe recipeBarCopper;
	public static Recipe recipeBarMarble;
	public static Recipe recipeBarSilver;
	public static Recipe recipeBarGold;
	
	/**
	 * Unlike the bar recipes above, these produce tile items and consume finished bars rather than
	 * ore.
	 */
	public static Recipe recipeBarsCopper;
	public static Recipe recipeBarsMarble;
	public static Recipe recipeBarsSilver;
	public static Recipe recipeBarsGold;
	
	public static Recipe recipeBush;

	public static Recipe recipeFoodBread;
	public static Recipe recipeFoodBeef;
	public static Recipe recipeFoodChicken;

	public static Recipe recipeMaterialArrow;
	
	/**
	 * Group keys run from 0 to 6, and initRecipes maps each to its own Array. Any other int passed
	 * to getRecipeGroup yields null, because IntMap.get returns null for an absent key.
	 */
	public static final int RECIPES_GENERAL = 0;
	public static final int RECIPES_CRAFTINGBENCH = 1;
	public static final int RECIPES_CARPENTERLOG = 2;
	public static final int RECIPES_FURNACE = 3;
	public static final int RECIPES_ANVIL = 4;
	public static final int RECIPES_OVEN = 5;
	public static final int RECIPES_ARMOR = 6;
	/**
	 * Replaced with a fresh map on every initRecipes call, so an Array fetched before a second
	 * call keeps holding the previous Recipe objects.
	 */
	public static IntMap<Array<Recipe>> recipeGroups;
	
	/**
	 * Runs in three phases whose order matters: create the empty groups, build every Recipe, then
	 * file recipes into groups. A Recipe must be assigned before it is filed, or its null field
	 * value would be added. Calling this again rebuilds every recipe and group from scratch rather
	 * than adding to them.
	 */
	public static void initRecipes() {
		// The groups are created first because addRecipe looks them up by key. A key without an
		// Array would make get return null, and the add call would then throw a
		// NullPointerException.
		recipeGroups = new IntMap<Array<Recipe>>();
		recipeGroups.put(RECIPES_GENERAL, new Array<Recipe>());
		recipeGroups.put(RECIPES_CRAFTINGBENCH, new Array<Recipe>());
		recipeGroups.put(RECIPES_CARPENTERLOG, new Array<Recipe>());
		recipeGroups.put(RECIPES_FURNACE, new Array<Recipe>());
		recipeGroups.put(RECIPES_ANVIL, new Array<Recipe>());
		recipeGroups.put(RECIPES_OVEN, new Array<Recipe>());
		recipeGroups.put(RECIPES_ARMOR, new Array<Recipe>());
		
		// Each addCost returns a Recipe, which lets costs chain onto the constructor. The Items
		// fields are read at this moment, so Items must already hold its item objects. Every
		// wooden tool costs 4 wood logs.
		recipeToolSwordWood = new Recipe(Items.toolSwordWood).addCost(Items.materialWoodLog, 4);
		recipeToolShovelWood = new Recipe(Items.toolShovelWood).addCost(Items.materialWoodLog, 4);
		recipeToolHoeWood = new Recipe(Items.toolHoeWood).addCost(Items.materialWoodLog, 4);
		recipeToolPickaxeWood = new Recipe(Items.toolPickaxeWood).addCost(Items.materialWoodLog, 4);
		recipeToolAxeWood = new Recipe(Items.toolAxeWood).addCost(Items.materialWoodLog, 4);
		recipeToolWandWood = new Recipe(Items.toolWandWood).addCost(Items.materialWoodLog, 4);
		recipeToolBowWood = new Recipe(Items.toolBowWood).addCost(Items.materialWoodLog, 4);
		
		// Metal tools cost 4 bars of their metal. Traced back through recipeBarCopper, a copper
		// tool needs 4 × 4 = 16 copper ore and 4 × 1 = 4 coal.
		recipeToolSwordCopper = new Recipe(Items.toolSwordCopper).addCost(Items.materialBarCopper, 4);
		recipeToolShovelCopper = new Recipe(Items.toolShovelCopper).addCost(Items.materialBarCopper, 4);
		recipeToolHoeCopper = new Recipe(Items.toolHoeCopper).addCost(Items.materialBarCopper, 4);
		recipeToolPickaxeCopper = new Recipe(Items.toolPickaxeCopper).addCost(Items.materialBarCopper, 4);
		recipeToolAxeCopper = new Recipe(Items.toolAxeCopper).addCost(Items.materialBarCopper, 4);
		recipeToolWandCopper = new Recipe(Items.toolWandCopper).addCost(Items.materialBarCopper, 4);
		recipeToolBowCopper = new Recipe(Items.toolBowCopper).addCost(Items.materialBarCopper, 4);
		
		recipeToolSwordMarble = new Recipe(Items.toolSwordMarble).addCost(Items.materialBarMarble, 4);
		recipeToolShovelMarble = new Recipe(Items.toolShovelMarble).addCost(Items.materialBarMarble, 4);
		recipeToolHoeMarble = new Recipe(Items.toolHoeMarble).addCost(Items.materialBarMarble, 4);
		recipeToolPickaxeMarble = new Recipe(Items.toolPickaxeMarble).addCost(Items.materialBarMarble, 4);
		recipeToolAxeMarble = new Recipe(Items.toolAxeMarble).addCost(Items.materialBarMarble, 4);
		recipeToolWandMarble = new Recipe(Items.toolWandMarble).addCost(Items.materialBarMarble, 4);
		recipeToolBowMarble = new Recipe(Items.toolBowMarble).addCost(Items.materialBarMarble, 4);
		
		recipeToolSwordSilver = new Recipe(Items.toolSwordSilver).addCost(Items.materialBarSilver, 4);
		recipeToolShovelSilver = new Recipe(Items.toolShovelSilver).addCost(Items.materialBarSilver, 4);
		recipeToolHoeSilver = new Recipe(Items.toolHoeSilver).addCost(Items.materialBarSilver, 4);
		recipeToolPickaxeSilver = new Recipe(Items.toolPickaxeSilver).addCost(Items.materialBarSilver, 4);
		recipeToolAxeSilver = new Recipe(Items.toolAxeSilver).addCost(Items.materialBarSilver, 4);
		recipeToolWandSilver = new Recipe(Items.toolWandSilver).addCost(Items.materialBarSilver, 4);
		recipeToolBowSilver = new Recipe(Items.toolBowSilver).addCost(Items.materialBarSilver, 4);
		
		recipeToolSwordGold = new Recipe(Items.toolSwordGold).addCost(Items.materialBarGold, 4);
		recipeToolShovelGold = new Recipe(Items.toolShovelGold).addCost(Items.materialBarGold, 4);
		recipeToolHoeGold = new Recipe(Items.toolHoeGold).addCost(Items.materialBarGold, 4);
		recipeToolPickaxeGold = new Recipe(Items.toolPickaxeGold).addCost(Items.materialBarGold, 4);
		recipeToolAxeGold = new Recipe(Items.toolAxeGold).addCost(Items.materialBarGold, 4);
		recipeToolWandGold = new Recipe(Items.toolWandGold).addCost(Items.materialBarGold, 4);
		recipeToolBowGold = new Recipe(Items.toolBowGold).addCost(Items.materialBarGold, 4);
		
		// The diamond tier costs 3 diamonds per tool, and the diamonds are used directly rather
		// than smelted into bars.
		recipeToolSwordDiamond = new Recipe(Items.toolSwordDiamond).addCost(Items.materialDiamond, 3);
		recipeToolShovelDiamond = new Recipe(Items.toolShovelDiamond).addCost(Items.materialDiamond, 3);
		recipeToolHoeDiamond = new Recipe(Items.toolHoeDiamond).addCost(Items.materialDiamond, 3);
		recipeToolPickaxeDiamond = new Recipe(Items.toolPickaxeDiamond).addCost(Items.materialDiamond, 3);
		recipeToolAxeDiamond = new Recipe(Items.toolAxeDiamond).addCost(Items.materialDiamond, 3);
		recipeToolWandDiamond = new Recipe(Items.toolWandDiamond).addCost(Items.materialDiamond, 3);
		recipeToolBowDiamond = new Recipe(Items.toolBowDiamond).addCost(Items.materialDiamond, 3);
		
		// Obsidian tools consume the finished diamond tool of the same kind plus 4 obsidian bars.
		// An obsidian sword therefore costs 3 diamonds, through the diamond sword, and 4 obsidian
		// bars.
		recipeToolSwordObsidian = new Recipe(Items.toolSwordObsidian).addCost(Items.toolSwordDiamond, 1).addCost(Items.materialBarObsidian, 4);
		recipeToolShovelObsidian = new Recipe(Items.toolShovelObsidian).addCost(Items.toolShovelDiamond, 1).addCost(Items.materialBarObsidian, 4);
		recipeToolHoeObsidian = new Recipe(Items.toolHoeObsidian).addCost(Items.toolHoeDiamond, 1).addCost(Items.materialBarObsidian, 4);
		recipeToolAxeObsidian = new Recipe(Items.toolAxeObsidian).addCost(Items.toolAxeDiamond, 1).addCost(Items.materialBarObsidian, 4);
		recipeToolWandObsidian = new Recipe(Items.toolWandObsidian).addCost(Items.toolWandDiamond, 1).addCost(Items.materialBarObsidian, 4);
		recipeToolBowObsidian = new Recipe(Items.toolBowObsidian).addCost(Items.toolBowDiamond, 1).addCost(Items.materialBarObsidian, 4);		
		
		// Metal body armor costs 4 bars, and diamond body armor costs 4 diamonds.
		recipeArmorCopper = new Recipe(Items.armorCopper).addCost(Items.materialBarCopper, 4);
		recipeArmorMarble = new Recipe(Items.armorMarble).addCost(Items.materialBarMarble, 4);
		recipeArmorSilver = new Recipe(Items.armorSilver).addCost(Items.materialBarSilver, 4);
		recipeArmorGold = new Recipe(Items.armorGold).addCost(Items.materialBarGold, 4);
		recipeArmorDiamond = new Recipe(Items.armorDiamond).addCost(Items.materialDiamond, 4);
		// Six cost entries: the diamond, gold, silver, marble and copper body armor, one of each,
		// plus 4 obsidian bars. Traced back, that is 4 diamonds, 4 bars each of gold, silver,
		// marble and copper, and 4 obsidian bars.
		recipeArmorObsidian = new Recipe(Items.armorObsidian).addCost(Items.armorDiamond, 1).addCost(Items.materialBarObsidian, 4).
				addCost(Items.armorGold, 1).addCost(Items.armorSilver, 1).addCost(Items.armorMarble, 1).addCost(Items.armorCopper, 1);
		
		// Basic helmets mirror the body armor costs: 4 bars of the tier metal, or 4 diamonds for
		// the diamond helmet.
		recipeHelmetBasicCopper = new Recipe(Items.helmetBasicCopper).addCost(Items.materialBarCopper, 4);
		recipeHelmetBasicMarble = new Recipe(Items.helmetBasicMarble).addCost(Items.materialBarMarble, 4);
		recipeHelmetBasicSilver = new Recipe(Items.helmetBasicSilver).addCost(Items.materialBarSilver, 4);
		recipeHelmetBasicGold = new Recipe(Items.helmetBasicGold).addCost(Items.materialBarGold, 4);
		recipeHelmetBasicDiamond = new Recipe(Items.helmetBasicDiamond).addCost(Items.materialDiamond, 4);
		// Unlike the obsidian body armor and legs, the obsidian helmet consumes raw diamonds and
		// bars of each metal instead of lower-tier helmets.
		recipeHelmetObsidian = new Recipe(Items.helmetBasicObsidian).addCost(Items.materialDiamond, 3).addCost(Items.materialBarObsidian, 4).
				addCost(Items.materialBarObsidian, 4).addCost(Items.materialBarGold, 4).addCost(Items.materialBarSilver, 4).
				addCost(Items.materialBarMarble, 4).addCost(Items.materialBarCopper, 4);
		
		// Legs use the same costs as body armor: 4 bars of the metal, or 4 diamonds.
		recipeLegsCopper = new Recipe(Items.legsCopper).addCost(Items.materialBarCopper, 4);
		recipeLegsMarble = new Recipe(Items.legsMarble).addCost(Items.materialBarMarble, 4);
		recipeLegsSilver = new Recipe(Items.legsSilver).addCost(Items.materialBarSilver, 4);
		recipeLegsGold = new Recipe(Items.legsGold).addCost(Items.materialBarGold, 4);
		recipeLegsDiamond = new Recipe(Items.legsDiamond).addCost(Items.materialDiamond, 4);
		// Consumes one pair of legs from each lower tier, from diamond down to copper, together
		// with obsidian bars.
		recipeLegsObsidian = new Recipe(Items.legsObsidian).addCost(Items.legsDiamond, 1).addCost(Items.materialBarObsidian, 4).
				addCost(Items.materialBarObsidian, 4).addCost(Items.legsGold, 1).addCost(Items.legsSilver, 1).
				addCost(Items.legsMarble, 1).addCost(Items.legsCopper, 1);

		// Crafting station recipes: the anvil, furnace, carpenter log and oven recipes are all
		// filed under RECIPES_CRAFTINGBENCH below.
		recipeTileCraftingBench = new Recipe(Items.tileCraftingBench).addCost(Items.materialWoodLog, 4);
		recipeTileAnvil = new Recipe(Items.tileAnvil).addCost(Items.materialBarCopper, 4);
		// The furnace costs 4 stone and 2 coal, both used straight from the ore items.
		recipeTileFurnace = new Recipe(Items.tileFurnace).addCost(Items.materialOreStone, 4).addCost(Items.materialOreCoal, 2);
		recipeTileCarpenterLog = new Recipe(Items.tileCarpenterLog).addCost(Items.materialWoodLog, 4);
		recipeTileOven = new Recipe(Items.tileOven).addCost(Items.materialSand, 4).addCost(Items.materialOreCoal, 3);
		// Three cost entries: 2 copper bars (8 copper ore and 2 coal traced back), 4 logs and 4
		// slime.
		recipeTileArmorStand = new Recipe(Items.tileArmorstand).addCost(Items.materialBarCopper, 2).addCost(Items.materialWoodLog, 4).addCost(Items.materialSlime, 4);
		// The cheapest recipe here at 1 log and 1 coal. It is filed in both the general and
		// crafting bench groups.
		recipeTileTorch = new Recipe(Items.tileTorch).addCost(Items.materialWoodLog, 1).addCost(Items.materialOreCoal, 1);
		recipeTileBed = new Recipe(Items.tileBed).addCost(Items.materialWoodLog, 4);
		recipeTileCampfire = new Recipe(Items.tileCampfire).addCost(Items.materialWoodLog, 3).addCost(Items.materialOreCoal, 2);
		recipeTileBarrel = new Recipe(Items.tileBarrel).addCost(Items.materialWoodLog, 5).addCost(Items.materialBarCopper, 1);
		recipeTileSign = new Recipe(Items.tileSign).addCost(Items.materialWoodLog, 4);
		recipeTileChairWood = new Recipe(Items.tileChairWood).addCost(Items.materialWoodLog, 4);
		// The crate recipes produce the open variant of each crate item, tileCrateWoodOpen and
		// tileCrateMetalOpen.
		recipeTileCrateWood = new Recipe(Items.tileCrateWoodOpen).addCost(Items.materialWoodLog, 4);
		recipeTileCrateMetal = new Recipe(Items.tileCrateMetalOpen).addCost(Items.materialBarSilver, 4).addCost(Items.materialWoodLog, 4);
		recipeTilePillarWood = new Recipe(Items.tilePillarWood).addCost(Items.materialWoodLog, 6);
		recipeTilePillarSand = new Recipe(Items.tilePillarSand).addCost(Items.materialSand, 6);
		// The stone pillar costs 12 stone ore, twice the 6 logs or 6 sand of the wood and sand
		// pillars.
		recipeTilePillarStone = new Recipe(Items.tilePillarStone).addCost(Items.materialOreStone, 12);
		recipeTileBookshelf = new Recipe(Items.tileBookshelf).addCost(Items.materialBook, 2).addCost(Items.materialWoodLog, 4);
		// Passes a second constructor argument, 4, which only this recipe and the arrow recipe
		// use. All the others call the single-argument constructor.
		recipeTileRails = new Recipe(Items.tileRails, 4).addCost(Items.materialBarSilver, 2).addCost(Items.materialWoodLog, 4);
		recipeTileTableWood = new Recipe(Items.tileTableWood).addCost(Items.materialWoodLog, 4);
		// Costs 1 marble bar, which traces back to 4 marble ore and 1 coal, plus 1 more coal: 2
		// coal in all.
		recipeTileLantern = new Recipe(Items.tileLantern).addCost(Items.materialBarMarble, 1).addCost(Items.materialOreCoal, 1);
		recipeTileLogs = new Recipe(Items.tileLogs).addCost(Items.materialWoodLog, 5);
		recipeTileChest = new Recipe(Items.tileChest).addCost(Items.materialWoodLog, 4).addCost(Items.materialBarSilver, 1);
		recipeFence = new Recipe(Items.tileFence).addCost(Items.materialWoodLog, 2);
		recipeTileFloorWood = new Recipe(Items.tileFloorWood).addCost(Items.materialWoodLog, 2);
		recipeTileFloorStone = new Recipe(Items.tileFloorStone).addCost(Items.materialOreStone, 2);
		// The smooth stone wall costs the same 4 stone as the plain wall, plus 1 coal.
		recipeTileWallStoneSmooth = new Recipe(Items.tileWallStoneSmooth).addCost(Items.materialOreStone, 4).addCost(Items.materialOreCoal, 1);
		recipeTileWallStone = new Recipe(Items.tileWallStone).addCost(Items.materialOreStone, 4);
		recipeTileWallWoodSmooth = new Recipe(Items.tileWallWoodSmooth).addCost(Items.materialWoodLog, 3);
		

		// Each bar is 4 ore of its metal plus 1 coal. There is no obsidian bar recipe among these,
		// though other recipes consume materialBarObsidian.
		recipeBarCopper = new Recipe(Items.materialBarCopper).addCost(Items.materialOreCopper, 4).addCost(Items.materialOreCoal, 1);
		recipeBarMarble = new Recipe(Items.materialBarMarble).addCost(Items.materialOreMarble, 4).addCost(Items.materialOreCoal, 1);
		recipeBarSilver = new Recipe(Items.materialBarSilver).addCost(Items.materialOreSilver, 4).addCost(Items.materialOreCoal, 1);
		recipeBarGold = new Recipe(Items.materialBarGold).addCost(Items.materialOreGold, 4).addCost(Items.materialOreCoal, 1);
		
		// At 3 bars each, one copper bars tile traces back to 12 copper ore and 3 coal.
		recipeBarsCopper = new Recipe(Items.tileBarsCopper).addCost(Items.materialBarCopper, 3);
		recipeBarsMarble = new Recipe(Items.tileBarsMarble).addCost(Items.materialBarMarble, 3);
		recipeBarsSilver = new Recipe(Items.tileBarsSilver).addCost(Items.materialBarSilver, 3);
		recipeBarsGold = new Recipe(Items.tileBarsGold).addCost(Items.materialBarGold, 3);
		
		// Consumes a tile item, the seed, rather than a material. It is 4 seeds for one bush.
		recipeBush = new Recipe(Items.tileBush).addCost(Items.tileSeed, 4);
		
		// Each food recipe costs 1 coal plus its ingredient: 3 wheat for bread, and 1 raw piece
		// for beef or chicken.
		recipeFoodBread = new Recipe(Items.foodBread).addCost(Items.materialOreCoal, 1).addCost(Items.materialWheat, 3);
		recipeFoodBeef = new Recipe(Items.foodBeef).addCost(Items.materialOreCoal, 1).addCost(Items.materialBeefRaw, 1);
		recipeFoodChicken = new Recipe(Items.foodChicken).addCost(Items.materialOreCoal, 1).addCost(Items.materialChickenRaw, 1);
		
		// Uses the same two-argument constructor as the rails, passing 4, and costs 2 logs and 4
		// stone.
		recipeMaterialArrow = new Recipe(Items.materialArrow, 4).addCost(Items.materialWoodLog, 2).addCost(Items.materialOreStone, 4);
		
		
		// Group filing starts here, once every recipe field is assigned. The general group holds
		// only the torch and the crafting bench.
		addRecipe(RECIPES_GENERAL, recipeTileTorch);
		addRecipe(RECIPES_GENERAL, recipeTileCraftingBench);
		
		// The torch is the same Recipe instance already filed in the general group, so both groups
		// share one object. Within each group, callers that iterate the Array see recipes in the
		// order they are added here.
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileTorch);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileAnvil);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileFurnace);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileCarpenterLog);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileOven);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileArmorStand);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolSwordWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolShovelWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolHoeWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolPickaxeWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolAxeWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolWandWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeToolBowWood);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileBed);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTilePillarStone);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTilePillarSand);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileLantern);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileFloorStone);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileWallStoneSmooth);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeTileWallStone);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeMaterialArrow);
		addRecipe(RECIPES_CRAFTINGBENCH, recipeBush);
		
		// The carpenter log group gathers the wooden furniture and building recipes.
		addRecipe(RECIPES_CARPENTERLOG, recipeTileChairWood);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileCrateWood);
		addRecipe(RECIPES_CARPENTERLOG, recipeTilePillarWood);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileFloorWood);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileTableWood);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileWallWoodSmooth);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileSign);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileLogs);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileCampfire);
		addRecipe(RECIPES_CARPENTERLOG, recipeTileBookshelf);
		addRecipe(RECIPES_CARPENTERLOG, recipeFence);
		
		// The furnace group holds only the four ore-to-bar recipes.
		addRecipe(RECIPES_FURNACE, recipeBarCopper);
		addRecipe(RECIPES_FURNACE, recipeBarMarble);
		addRecipe(RECIPES_FURNACE, recipeBarSilver);
		addRecipe(RECIPES_FURNACE, recipeBarGold);		
		
		// The anvil group holds every metal, diamond and obsidian tool, the metal bars tiles, and
		// the metal crate, chest and rails.
		addRecipe(RECIPES_ANVIL, recipeToolSwordCopper);
		addRecipe(RECIPES_ANVIL, recipeToolShovelCopper);
		addRecipe(RECIPES_ANVIL, recipeToolHoeCopper);
		addRecipe(RECIPES_ANVIL, recipeToolPickaxeCopper);
		addRecipe(RECIPES_ANVIL, recipeToolAxeCopper);
		addRecipe(RECIPES_ANVIL, recipeToolWandCopper);
		addRecipe(RECIPES_ANVIL, recipeToolBowCopper);
		addRecipe(RECIPES_ANVIL, recipeTileCrateMetal);
		addRecipe(RECIPES_ANVIL, recipeTileChest);
		addRecipe(RECIPES_ANVIL, recipeTileRails);
		addRecipe(RECIPES_ANVIL, recipeToolSwordMarble);
		addRecipe(RECIPES_ANVIL, recipeToolShovelMarble);
		addRecipe(RECIPES_ANVIL, recipeToolHoeMarble);
		addRecipe(RECIPES_ANVIL, recipeToolPickaxeMarble);
		addRecipe(RECIPES_ANVIL, recipeToolAxeMarble);
		addRecipe(RECIPES_ANVIL, recipeToolWandMarble);
		addRecipe(RECIPES_ANVIL, recipeToolBowMarble);
		addRecipe(RECIPES_ANVIL, recipeToolSwordSilver);
		addRecipe(RECIPES_ANVIL, recipeToolShovelSilver);
		addRecipe(RECIPES_ANVIL, recipeToolHoeSilver);
		addRecipe(RECIPES_ANVIL, recipeToolPickaxeSilver);
		addRecipe(RECIPES_ANVIL, recipeToolAxeSilver);
		addRecipe(RECIPES_ANVIL, recipeToolWandSilver);
		addRecipe(RECIPES_ANVIL, recipeToolBowSilver);
		addRecipe(RECIPES_ANVIL, recipeToolSwordGold);
		addRecipe(RECIPES_ANVIL, recipeToolShovelGold);
		addRecipe(RECIPES_ANVIL, recipeToolHoeGold);
		addRecipe(RECIPES_ANVIL, recipeToolPickaxeGold);
		addRecipe(RECIPES_ANVIL, recipeToolAxeGold);
		addRecipe(RECIPES_ANVIL, recipeToolWandGold);
		addRecipe(RECIPES_ANVIL, recipeToolBowGold);
		addRecipe(RECIPES_ANVIL, recipeToolSwordDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolShovelDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolHoeDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolPickaxeDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolAxeDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolWandDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolBowDiamond);
		addRecipe(RECIPES_ANVIL, recipeToolSwordObsidian);
		addRecipe(RECIPES_ANVIL, recipeToolShovelObsidian);
		addRecipe(RECIPES_ANVIL, recipeToolHoeObsidian);
		addRecipe(RECIPES_ANVIL, recipeToolAxeObsidian);
		addRecipe(RECIPES_ANVIL, recipeToolWandObsidian);
		addRecipe(RECIPES_ANVIL, recipeToolBowObsidian);
		addRecipe(RECIPES_ANVIL, recipeBarsCopper);
		addRecipe(RECIPES_ANVIL, recipeBarsMarble);
		addRecipe(RECIPES_ANVIL, recipeBarsSilver);
		addRecipe(RECIPES_ANVIL, recipeBarsGold);
		
		// The oven group holds the three cooked food recipes.
		addRecipe(RECIPES_OVEN, recipeFoodBread);
		addRecipe(RECIPES_OVEN, recipeFoodBeef);
		addRecipe(RECIPES_OVEN, recipeFoodChicken);
		
		// Armor is filed tier by tier, with helmet, body and legs for each tier from copper to
		// obsidian.
		addRecipe(RECIPES_ARMOR, recipeHelmetBasicCopper);
		addRecipe(RECIPES_ARMOR, recipeArmorCopper);
		addRecipe(RECIPES_ARMOR, recipeLegsCopper);
		addRecipe(RECIPES_ARMOR, recipeHelmetBasicMarble);
		addRecipe(RECIPES_ARMOR, recipeArmorMarble);
		addRecipe(RECIPES_ARMOR, recipeLegsMarble);
		addRecipe(RECIPES_ARMOR, recipeHelmetBasicSilver);
		addRecipe(RECIPES_ARMOR, recipeArmorSilver);
		addRecipe(RECIPES_ARMOR, recipeLegsSilver);
		addRecipe(RECIPES_ARMOR, recipeHelmetBasicGold);
		addRecipe(RECIPES_ARMOR, recipeArmorGold);
		addRecipe(RECIPES_ARMOR, recipeLegsGold);
		addRecipe(RECIPES_ARMOR, recipeHelmetBasicDiamond);
		addRecipe(RECIPES_ARMOR, recipeArmorDiamond);
		addRecipe(RECIPES_ARMOR, recipeLegsDiamond);
		addRecipe(RECIPES_ARMOR, recipeHelmetObsidian);
		addRecipe(RECIPES_ARMOR, recipeArmorObsidian);
		addRecipe(RECIPES_ARMOR, recipeLegsObsidian);
	}
	
	/**
	 * Appends without checking for duplicates, since Array accepts repeats, so filing the same
	 * recipe twice in one group lists it twice. The key must be one of the seven created in
	 * initRecipes, or get returns null and the add throws.
	 */
	private static void addRecipe(int recipeGroup, Recipe recipe) {
		recipeGroups.get(recipeGroup).add(recipe);
	}
	
	/**
	 * Returns the group's own Array, not a copy, so changes a caller makes are seen by everyone
	 * who reads that group. The result is null for an unknown key, and the call throws a
	 * NullPointerException if initRecipes has not yet run.
	 */
	public static Array<Recipe> getRecipeGroup(int recipeGroup) {
		return recipeGroups.get(recipeGroup);
	}
	
}
