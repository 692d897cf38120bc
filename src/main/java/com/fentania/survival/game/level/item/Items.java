/*
 * Builds the game's item catalogue and serves lookups into it. initItems resets the shared
 * registries, then assigns the public static fields with new equipment, tools, wands, bows,
 * materials, food, tile and unique items, each given a numeric id, a display name and per-kind
 * arguments. After that it sets wand and orb descriptions and fills the pickaxes array. Items are
 * found by id through ITEMS and getItem(int), and by name through itemMap and getItem(String).
 * tileItems collects the tile items, and all three registries are filled only by registerItem.
 * Until initItems has run, the item fields, pickaxes, itemMap and tileItems are null.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.objective.Objectives;
import com.fentania.survival.game.level.tile.Tiles;

/**
 * All members are static, so the catalogue is one global set shared by every caller, and initItems
 * rebuilds it in place.
 */
public class Items {
    /**
     * Equipment fields, grouped by material below; each is null until initItems assigns it.
     */
    public static EquipmentItem armorCopper;
    public static EquipmentItem helmetBasicCopper;
    public static EquipmentItem helmetBandana;
    public static EquipmentItem helmetExplorer;
    public static EquipmentItem helmetHat;
    public static EquipmentItem legsCopper;
    //MARBLE
    public static EquipmentItem armorMarble;
    public static EquipmentItem helmetBasicMarble;
    public static EquipmentItem legsMarble;
    //SILVER
    public static EquipmentItem armorSilver;
    public static EquipmentItem helmetBasicSilver;
    public static EquipmentItem legsSilver;
    //GOLD
    public static EquipmentItem armorGold;
    public static EquipmentItem helmetBasicGold;
    public static EquipmentItem legsGold;
    //DIAMOND
    public static EquipmentItem armorDiamond;
    public static EquipmentItem helmetBasicDiamond;
    public static EquipmentItem legsDiamond;
    //OBSIDIAN
    public static EquipmentItem armorObsidian;
    public static EquipmentItem helmetBasicObsidian;
    public static EquipmentItem legsObsidian;
    //HELMETS
    public static EquipmentItem helmetWizard;
    //TOOLS
    //WOOD
    public static ToolItem toolSwordWood;
    /**
     * The wand fields are declared as ToolItem but hold WandItem instances, so WandItem must be a
     * ToolItem subtype; the bow fields keep the narrower BowItem type.
     */
    public static ToolItem toolShovelWood;
    public static ToolItem toolHoeWood;
    public static ToolItem toolPickaxeWood;
    public static ToolItem toolAxeWood;
    public static ToolItem toolWandWood;
    public static BowItem toolBowWood;
    //COPPER
    public static ToolItem toolSwordCopper;
    public static ToolItem toolShovelCopper;
    public static ToolItem toolHoeCopper;
    public static ToolItem toolPickaxeCopper;
    public static ToolItem toolAxeCopper;
    public static ToolItem toolWandCopper;
    public static BowItem toolBowCopper;
    //MARBLE
    public static ToolItem toolSwordMarble;
    public static ToolItem toolShovelMarble;
    public static ToolItem toolHoeMarble;
    public static ToolItem toolPickaxeMarble;
    public static ToolItem toolAxeMarble;
    public static ToolItem toolWandMarble;
    public static BowItem toolBowMarble;
    //SILVER
    public static ToolItem toolSwordSilver;
    public static ToolItem toolShovelSilver;
    public static ToolItem toolHoeSilver;
    public static ToolItem toolPickaxeSilver;
    public static ToolItem toolAxeSilver;
    public static ToolItem toolWandSilver;
    public static BowItem toolBowSilver;
    //GOLD
    public static ToolItem toolSwordGold;
    public static ToolItem toolShovelGold;
    public static ToolItem toolHoeGold;
    public static ToolItem toolPickaxeGold;
    public static ToolItem toolAxeGold;
    public static ToolItem toolWandGold;
    public static BowItem toolBowGold;
    //DIAMOND
    public static ToolItem toolSwordDiamond;
    public static ToolItem toolShovelDiamond;
    public static ToolItem toolHoeDiamond;
    public static ToolItem toolPickaxeDiamond;
    public static ToolItem toolAxeDiamond;
    public static ToolItem toolWandDiamond;
    public static BowItem toolBowDiamond;
    //OBSIDIAN
    public static ToolItem toolSwordObsidian;
    public static ToolItem toolShovelObsidian;
    public static ToolItem toolHoeObsidian;
    public static ToolItem toolPickaxeObsidian;
    public static ToolItem toolAxeObsidian;
    public static ToolItem toolWandObsidian;
    public static BowItem toolBowObsidian;
    //MATERIALS
    public static Item materialOreStone;
    /**
     * Material fields are typed as plain Item even though initItems stores CategorizedItem
     * instances in them, so callers see only the Item API.
     */
    public static Item materialOreCoal;
    public static Item materialOreCopper;
    public static Item materialOreMarble;
    public static Item materialOreSilver;
    public static Item materialOreGold;
    public static Item materialBarCopper;
    public static Item materialBarMarble;
    public static Item materialBarSilver;
    public static Item materialBarGold;
    public static Item materialBarObsidian;
    public static Item materialWoodLog;
    public static Item materialAcorn;
    public static Item materialBeefRaw;
    public static Item materialChickenRaw;
    public static Item materialWheat;
    public static Item materialCactus;
    public static Item materialSand;
    public static Item materialDiamond;
    public static Item materialSlime;
    public static Item materialBook;
    public static Item materialArrow;
    //FOOD
    public static Item foodBread;
    /**
     * Food fields hold FoodItem instances created with a fourth numeric argument that differs per
     * food.
     */
    public static Item foodBeef;
    public static Item foodChicken;
    public static Item foodBerry;
    public static Item foodMushroom;
    //TILE
    public static Item tileCraftingBench;
    /**
     * Tile item fields; each wraps a tile or object taken from Tiles when initItems runs.
     */
    public static Item tileAnvil;
    public static Item tileFurnace;
    public static Item tileTorch;
    public static Item tileBarrel;
    public static Item tileBed;
    public static Item tileCampfire;
    public static Item tileChairWood;
    public static Item tileCrateMetalOpen;
    public static Item tileCrateWoodOpen;
    public static Item tileGraveCross;
    public static Item tileGraveFlat;
    public static Item tilePillarSand;
    public static Item tilePillarStone;
    public static Item tilePillarWood;
    public static Item tileSack;
    public static Item tileSign;
    public static Item tileStatue;
    public static Item tileTentBeige;
    public static Item tileTentGreen;
    public static Item tileGroundStone;
    public static Item tileGroundSand;
    public static Item tileFloorWood;
    public static Item tileFloorStone;
    public static Item tileCarpenterLog;
    public static Item tileSeed;
    public static Item tileBush;
    public static Item tileWallStoneSmooth;
    public static Item tileWallStone;
    public static Item tileWallWoodSmooth;
    public static Item tileSapling;
    public static Item tileFence;
    public static Item tileBookshelf;
    public static Item tileChest;
    public static Item tileRails;
    public static Item tileTableWood;
    public static Item tileLantern;
    public static Item tileLogs;
    public static Item tileOven;
    public static Item tileBars;
    public static Item tileLightGold;
    public static Item tileStoolWood;
    public static Item tileArmorstand;
    public static Item tileBarsCopper;
    public static Item tileBarsMarble;
    public static Item tileBarsSilver;
    public static Item tileBarsGold;
    //Unique item
    public static Item enchantedOrb;
    
    /**
     * Name lookup used by getItem(String). Keys come from item.getName() in registerItem, so two
     * items with the same name leave only the one registered later.
     */
    private static ObjectMap<String, Item> itemMap;
    /**
     * Id lookup. It is final and created once, and initItems clears it rather than replacing it,
     * so a reference to ITEMS held elsewhere stays valid across re-initialisation.
     */
    public static final IntMap<Item> ITEMS = new IntMap<Item>();
    /**
     * Every registered item that is a TileItem, in registration order; getTileItems hands out this
     * array itself.
     */
    private static Array<TileItem> tileItems;
    
    /**
     * Must run before any item field, pickaxes, getItem(String), registerItem or getTileItems is
     * used. A second call clears ITEMS and builds fresh name and tile registries, then creates new
     * instances for all the fields.
     */
    public static void initItems() {
        // Fresh instances replace the old ones, so an array from an earlier getTileItems call no
        // longer tracks what gets registered after this point.
        itemMap = new ObjectMap<>();
        tileItems = new Array<>();
        // Clearing ITEMS comes before any construction, so ids from an earlier run cannot trip the
        // duplicate-id check in registerItem.
        ITEMS.clear();
        //Equipment
        armorCopper = new EquipmentItem(0, "copper", "Copper Armor", new int[] { 0, 0 } , ItemCategory.Chest, 1);
        // Arguments are id, a short material tag, display name, an int pair, the equipment slot
        // category and a per-item number. Within a tier, the chest, head and legs pieces share the
        // same pair, e.g. copper uses {0, 0} for all three.
        armorMarble = new EquipmentItem(1, "marble", "Marble Armor", new int[] { 1, 0 } , ItemCategory.Chest, 2);
        armorSilver = new EquipmentItem(2, "silver", "Silver Armor", new int[] { 2, 0 } , ItemCategory.Chest, 3);
        armorGold = new EquipmentItem(3, "gold", "Gold Armor", new int[] { 3, 0 } , ItemCategory.Chest, 4);
        armorDiamond = new EquipmentItem(4, "ruby", "Ruby Armor", new int[] { 4, 0 } , ItemCategory.Chest, 5);
        armorObsidian = new EquipmentItem(5, "obsidian", "Obsidian Armor", new int[] { 5, 0 } , ItemCategory.Chest, 7);
        // Helmets use ids 30 to 39, separate from chest pieces (0 to 5) and legs (78 to 83). The
        // shown ids are unique, which registerItem's duplicate check relies on if these
        // constructors register.
        helmetBasicCopper = new EquipmentItem(30, "copper", "Copper Helmet", new int[] { 0, 0 } , ItemCategory.Head, 1);
        helmetBasicMarble = new EquipmentItem(31, "marble", "Marble Helmet", new int[] { 1, 0 } , ItemCategory.Head, 2);
        helmetBasicSilver = new EquipmentItem(32, "silver", "Silver Helmet", new int[] { 2, 0 } , ItemCategory.Head, 3);
        helmetBasicGold = new EquipmentItem(33, "gold", "Gold Helmet", new int[] { 3, 0 } , ItemCategory.Head, 4);
        helmetBasicDiamond = new EquipmentItem(34, "ruby", "Ruby Helmet", new int[] { 4, 0 } , ItemCategory.Head, 5);
        helmetBasicObsidian = new EquipmentItem(35, "obsidian", "Obsidian Helmet", new int[] { 5, 0 } , ItemCategory.Head, 6);
        // These four head items all pass the same pair {6, 0} and differ only in id, tag, name and
        // the last number.
        helmetBandana = new EquipmentItem(36, "bandana", "Bandana", new int[] { 6, 0 }, ItemCategory.Head, 1);
        helmetExplorer = new EquipmentItem(37, "explorer", "Explorer's Cap", new int[] { 6, 0 }, ItemCategory.Head, 2);
        helmetHat = new EquipmentItem(38, "hat", "Tophat", new int[] { 6, 0 }, ItemCategory.Head, 1);
        helmetWizard = new EquipmentItem(39, "wizard", "Wizard's hat", new int[] { 6, 0 }, ItemCategory.Head, 5);
        // Leg pieces repeat the tier pairs {0, 0} through {5, 0} used by the chest and head items
        // of the same material.
        legsCopper = new EquipmentItem(78, "copper", "Copper pants", new int[] { 0, 0 }, ItemCategory.Legs, 1);
        legsMarble = new EquipmentItem(79, "marble", "Marble pants", new int[] { 1, 0 }, ItemCategory.Legs, 2);
        legsSilver = new EquipmentItem(80, "silver", "Silver pants", new int[] { 2, 0 }, ItemCategory.Legs, 3);
        legsGold = new EquipmentItem(81, "gold", "Gold pants", new int[] { 3, 0 }, ItemCategory.Legs, 4);
        legsDiamond = new EquipmentItem(82, "ruby", "Ruby pants", new int[] { 4, 0 }, ItemCategory.Legs, 5);
        legsObsidian = new EquipmentItem(83, "obsidian", "Obsidian pants", new int[] { 5, 0 }, ItemCategory.Legs, 6);
        //Tools
        toolSwordWood = new ToolItem(107, "Wood sword", new int[] { 0, 1 }, ItemCategory.Base, ToolType.Sword, 0);
        // Each tool takes id, name, an int pair, the Base category, a ToolType and a tier number.
        // Within a tool kind the first pair value and the last argument both rise by one per
        // material, e.g. copper sword {1, 1} with tier 1, gold sword {4, 1} with tier 4.
        toolSwordCopper = new ToolItem(108, "Copper sword", new int[] { 1, 1 }, ItemCategory.Base, ToolType.Sword, 1);
        toolSwordMarble = new ToolItem(109, "Marble sword", new int[] { 2, 1 }, ItemCategory.Base, ToolType.Sword, 2);
        toolSwordSilver = new ToolItem(110, "Silver sword", new int[] { 3, 1 }, ItemCategory.Base, ToolType.Sword, 3);
        toolSwordGold = new ToolItem(111, "Gold sword", new int[] { 4, 1 }, ItemCategory.Base, ToolType.Sword, 4);
        toolSwordDiamond = new ToolItem(112, "Ruby sword", new int[] { 5, 1 }, ItemCategory.Base, ToolType.Sword, 5);
        // Shovels, hoes, pickaxes and axes follow the sword pattern. The second pair value is
        // fixed per kind (2, 3, 4 and 5) and ids continue in steps of one from 113 to 136.
        toolShovelWood = new ToolItem(113, "Wood shovel", new int[] { 0, 2 }, ItemCategory.Base, ToolType.Shovel, 0);
        toolShovelCopper = new ToolItem(114, "Copper shovel", new int[] { 1, 2 }, ItemCategory.Base, ToolType.Shovel, 1);
        toolShovelMarble = new ToolItem(115, "Marble shovel", new int[] { 2, 2 }, ItemCategory.Base, ToolType.Shovel, 2);
        toolShovelSilver = new ToolItem(116, "Silver shovel", new int[] { 3, 2 }, ItemCategory.Base, ToolType.Shovel, 3);
        toolShovelGold = new ToolItem(117, "Gold shovel", new int[] { 4, 2 }, ItemCategory.Base, ToolType.Shovel, 4);
        toolShovelDiamond = new ToolItem(118, "Ruby shovel", new int[] { 5, 2 }, ItemCategory.Base, ToolType.Shovel, 5);
        toolHoeWood = new ToolItem(119, "Wood hoe", new int[] { 0, 3 }, ItemCategory.Base, ToolType.Hoe, 0);
        toolHoeCopper = new ToolItem(120, "Copper hoe", new int[] { 1, 3 }, ItemCategory.Base, ToolType.Hoe, 1);
        toolHoeMarble = new ToolItem(121, "Marble hoe", new int[] { 2, 3 }, ItemCategory.Base, ToolType.Hoe, 2);
        toolHoeSilver = new ToolItem(122, "Silver hoe", new int[] { 3, 3 }, ItemCategory.Base, ToolType.Hoe, 3);
        toolHoeGold = new ToolItem(123, "Gold hoe", new int[] { 4, 3 }, ItemCategory.Base, ToolType.Hoe, 4);
        toolHoeDiamond = new ToolItem(124, "Ruby hoe", new int[] { 5, 3 }, ItemCategory.Base, ToolType.Hoe, 5);
        toolPickaxeWood = new ToolItem(125, "Wood pickaxe", new int[] { 0, 4 }, ItemCategory.Base, ToolType.Pickaxe, 0);
        toolPickaxeCopper = new ToolItem(126, "Copper pickaxe", new int[] { 1, 4 }, ItemCategory.Base, ToolType.Pickaxe, 1);
        toolPickaxeMarble = new ToolItem(127, "Marble pickaxe", new int[] { 2, 4 }, ItemCategory.Base, ToolType.Pickaxe, 2);
        toolPickaxeSilver = new ToolItem(128, "Silver pickaxe", new int[] { 3, 4 }, ItemCategory.Base, ToolType.Pickaxe, 3);
        toolPickaxeGold = new ToolItem(129, "Gold pickaxe", new int[] { 4, 4 }, ItemCategory.Base, ToolType.Pickaxe, 4);
        toolPickaxeDiamond = new ToolItem(130, "Ruby pickaxe", new int[] { 5, 4 }, ItemCategory.Base, ToolType.Pickaxe, 5);
        toolAxeWood = new ToolItem(131, "Wood axe", new int[] { 0, 5 }, ItemCategory.Base, ToolType.Axe, 0);
        toolAxeCopper = new ToolItem(132, "Copper axe", new int[] { 1, 5 }, ItemCategory.Base, ToolType.Axe, 1);
        toolAxeMarble = new ToolItem(133, "Marble axe", new int[] { 2, 5 }, ItemCategory.Base, ToolType.Axe, 2);
        toolAxeSilver = new ToolItem(134, "Silver axe", new int[] { 3, 5 }, ItemCategory.Base, ToolType.Axe, 3);
        toolAxeGold = new ToolItem(135, "Gold axe", new int[] { 4, 5 }, ItemCategory.Base, ToolType.Axe, 4);
        toolAxeDiamond = new ToolItem(136, "Ruby axe", new int[] { 5, 5 }, ItemCategory.Base, ToolType.Axe, 5);
        // Wands use WandItem, which takes no ToolType argument, and still land in ToolItem fields.
        // Their shared description is set at the end of initItems.
        toolWandWood = new WandItem(137, "Wood wand", new int[] { 0, 6 }, ItemCategory.Base, 0);
        toolWandCopper = new WandItem(138, "Copper wand", new int[] { 1, 6 }, ItemCategory.Base, 1);
        toolWandMarble = new WandItem(139, "Marble wand", new int[] { 2, 6 }, ItemCategory.Base, 2);
        toolWandSilver = new WandItem(140, "Silver wand", new int[] { 3, 6 }, ItemCategory.Base, 3);
        toolWandGold = new WandItem(141, "Gold wand", new int[] { 4, 6 }, ItemCategory.Base, 4);
        toolWandDiamond = new WandItem(142, "Ruby wand", new int[] { 5, 6 }, ItemCategory.Base, 5);
        // Bows use BowItem with ids 143 to 148 and the second pair value 7, in the same material
        // order as the other tools.
        toolBowWood = new BowItem(143, "Wood bow", new int[] { 0, 7 }, ItemCategory.Base, 0);
        toolBowCopper = new BowItem(144, "Copper bow", new int[] { 1, 7 }, ItemCategory.Base, 1);
        toolBowMarble = new BowItem(145, "Marble bow", new int[] { 2, 7 }, ItemCategory.Base, 2);
        toolBowSilver = new BowItem(146, "Silver bow", new int[] { 3, 7 }, ItemCategory.Base, 3);
        toolBowGold = new BowItem(147, "Gold bow", new int[] { 4, 7 }, ItemCategory.Base, 4);
        toolBowDiamond = new BowItem(148, "Diamond bow", new int[] { 5, 7 }, ItemCategory.Base, 5);
        // The obsidian set uses ids 150 to 156 and first pair value 6. Its tier argument is 6 for
        // each tool except the pickaxe, which passes 8.
        toolSwordObsidian = new ToolItem(150, "Obsidian Sword", new int[] { 6, 1 }, ItemCategory.Base, ToolType.Sword, 6);
        toolShovelObsidian = new ToolItem(151, "Obsidian Shovel", new int[] { 6, 2 }, ItemCategory.Base, ToolType.Shovel, 6);
        toolHoeObsidian = new ToolItem(152, "Obsidian Hoe", new int[] { 6, 3 }, ItemCategory.Base, ToolType.Hoe, 6);
        toolPickaxeObsidian = new ToolItem(153, "Obsidian Pickaxe", new int[] { 6, 4 }, ItemCategory.Base, ToolType.Pickaxe, 8);
        toolAxeObsidian = new ToolItem(154, "Obsidian Axe", new int[] { 6, 5 }, ItemCategory.Base, ToolType.Axe, 6);
        toolWandObsidian = new WandItem(155, "Obsidian Wand", new int[] { 6, 6 }, ItemCategory.Base, 6);
        toolBowObsidian = new BowItem(156, "Obsidian Bow", new int[] { 6, 7 }, ItemCategory.Base, 6);
        //Materials
        materialOreStone = new CategorizedItem(201, "Stone ore", new int[] { 0, 0 }, ItemType.Material, ItemCategory.Material);
        // Materials pass id, name, an int pair, ItemType.Material and ItemCategory.Material. Their
        // pairs are their own set, not tied to the tier pairs used by equipment and tools, e.g.
        // copper bar is {3, 0} here while copper armor is also {0, 0}.
        materialOreCoal = new CategorizedItem(202, "Coal", new int[] { 1, 1 } , ItemType.Material, ItemCategory.Material);
        materialOreCopper = new CategorizedItem(203, "Copper ore", new int[] { 3, 1 }, ItemType.Material, ItemCategory.Material);
        materialOreMarble = new CategorizedItem(204, "Marble ore", new int[] { 4, 1 }, ItemType.Material, ItemCategory.Material);
        materialOreSilver = new CategorizedItem(205, "Silver ore", new int[] { 5, 1 }, ItemType.Material, ItemCategory.Material);
        materialOreGold = new CategorizedItem(206, "Gold ore", new int[] { 2, 1 }, ItemType.Material, ItemCategory.Material);
        materialBarCopper = new CategorizedItem(207, "Copper bar", new int[] { 3, 0 }, ItemType.Material, ItemCategory.Material);
        materialBarMarble = new CategorizedItem(208, "Marble bar", new int[] { 4, 0 }, ItemType.Material, ItemCategory.Material);
        materialBarSilver = new CategorizedItem(209, "Silver bar", new int[] { 5, 0 }, ItemType.Material, ItemCategory.Material);
        materialBarGold = new CategorizedItem(210, "Gold bar", new int[] { 2, 0 }, ItemType.Material, ItemCategory.Material);
        materialWoodLog = new CategorizedItem(211, "Wood log", new int[] { 1, 0 }, ItemType.Material, ItemCategory.Material);
        materialAcorn = new CategorizedItem(212, "Acorn", new int[] { 0, 1 }, ItemType.Material, ItemCategory.Material);
        materialWheat = new CategorizedItem(213, "Wheat", new int[] { 4, 2 }, ItemType.Material, ItemCategory.Material);
        materialBeefRaw = new CategorizedItem(214, "Raw Beef", new int[] { 2, 2 }, ItemType.Material, ItemCategory.Material);
        materialChickenRaw = new CategorizedItem(215, "Raw Chicken", new int[] { 3, 2 }, ItemType.Material, ItemCategory.Material);
        materialSlime = new CategorizedItem(216, "Slime", new int[] { 5, 2 }, ItemType.Material, ItemCategory.Material);
        materialSand = new CategorizedItem(217, "Sand", new int[] { 0, 3 }, ItemType.Material, ItemCategory.Material);
        materialCactus = new CategorizedItem(218, "Cactus", new int[] { 1, 3 } , ItemType.Material, ItemCategory.Material);
        materialDiamond = new CategorizedItem(219, "Ruby", new int[] { 2, 3 } , ItemType.Material, ItemCategory.Material);
        materialBook = new CategorizedItem(220, "Book", new int[] { 3, 3 } , ItemType.Material, ItemCategory.Material);
        materialArrow = new CategorizedItem(221, "Arrow", new int[] { 4, 3 } , ItemType.Material, ItemCategory.Material);
        materialBarObsidian = new CategorizedItem(222, "Obsidian Bar", new int[] { 0, 4 }, ItemType.Material, ItemCategory.Material);
        //Food
        foodBread = new FoodItem(251, "Bread", new int[] { 3, 0 }, 5);
        // Food items take id, name, an int pair and a per-food number; there is no category
        // argument in these calls.
        foodBeef = new FoodItem(252, "Cooked Beef", new int[] { 0, 0 }, 6);
        foodChicken = new FoodItem(253, "Cooked Chicken", new int[] { 1, 0 }, 5);
        foodBerry = new FoodItem(254, "Berry", new int[] { 2, 0 }, 3);
        foodMushroom = new FoodItem(255, "Mushroom", new int[] { 1, 1 }, 3);
        //Tile items
        tileCraftingBench = new TileItem(301, "Crafting Bench", Tiles.craftingBenchObject);
        // Tile items take id, name and the Tiles field read at this moment, so whatever that field
        // holds when initItems runs is what the item keeps.
        tileAnvil = new TileItem(302, "Anvil", Tiles.anvilObject);
        tileFurnace = new TileItem(303, "Furnace", Tiles.furnaceObject);
        tileTorch = new TileItem(304, "Torch", Tiles.torchObject);
        tileBarrel = new TileItem(305, "Barrel", Tiles.barrelObject);
        tileBed = new TileItem(306, "Bed", Tiles.bedObject) {
        
        };
        tileCampfire = new TileItem(307, "Campfire", Tiles.campfireLitObject);
        tileChairWood = new TileItem(308, "Wood Chair", Tiles.chairWoodObject);
        tileCrateMetalOpen = new TileItem(309, "Metal Crate", Tiles.crateMetalOpenObject);
        tileCrateWoodOpen = new TileItem(310, "Wood Crate", Tiles.crateWoodOpenObject);
        tileGraveCross = new TileItem(311, "Grave Cross", Tiles.graveCrossObject);
        tileGraveFlat = new TileItem(312, "Grave Stone", Tiles.graveFlatObject);
        tilePillarSand = new TileItem(313, "Sand Pillar", Tiles.pillarSandObject);
        tilePillarStone = new TileItem(314, "Stone Pillar", Tiles.pillarStoneObject);
        tilePillarWood = new TileItem(315, "Wood Pillar", Tiles.pillarWoodObject);
        tileSack = new TileItem(316, "Sack", Tiles.sackObject);
        tileSign = new TileItem(317, "Sign", Tiles.signObject);
        tileStatue = new TileItem(318, "Statue", Tiles.statueObject);
        tileTentBeige = new TileItem(319, "Beige Tent", Tiles.tentObjectBeige);
        tileTentGreen = new TileItem(320, "Green Tent", Tiles.tentObjectGreen);
        tileGroundStone = new TileItem(321, "Stone Ground", Tiles.groundStoneTile);
        tileGroundSand = new TileItem(322, "Sand Ground", Tiles.groundSandTile);
        // Tile ids run 301 to 351 but skip some values, e.g. 322 is followed by 326.
        tileFloorWood = new TileItem(326, "Wood Floor", Tiles.floorWoodTile);
        tileFloorStone = new TileItem(328, "Stone Floor", Tiles.floorStoneTile);
        tileCarpenterLog = new TileItem(329, "Carpenter Log", Tiles.carpenterLogObject);
        tileSeed = new TileItem(330, "Wheat Seed", Tiles.wheat0Object) {
            // The seed item overrides onPickup without calling super, so picking it up only gives
            // the player the farm objective through their objective manager, and none of
            // TileItem's own onPickup body runs.
            @Override
            public void onPickup(Level level, Player player, float x, float y) {
                // Each pickup calls addObjective again. Whether a repeat add is ignored depends on
                // the objective manager.
                player.getObjectiveManager().addObjective(Objectives.overworldFarm0Objective);
            }
        };
        tileWallStoneSmooth = new TileItem(331, "Smooth Stone Wall", Tiles.wallStoneSmoothTile);
        tileWallStone = new TileItem(332, "Stone Wall", Tiles.wallStoneTile);
        tileWallWoodSmooth = new TileItem(333, "Wood Wall", Tiles.wallWoodSmoothTile);
        tileSapling = new TileItem(334, "Sapling", Tiles.saplingObject);
        tileBookshelf = new TileItem(335, "Bookshelf", Tiles.bookshelfObject);
        tileChest = new TileItem(336, "Chest", Tiles.chestObject);
        tileRails= new TileItem(337, "Rail", Tiles.railsObject);
        tileTableWood = new TileItem(338, "Wood Table", Tiles.tableWoodObject);
        tileLantern = new TileItem(339, "Lantern", Tiles.lanternObject);
        tileLogs = new TileItem(340, "Wood Logs", Tiles.logsObject);
        tileOven = new TileItem(341, "Oven", Tiles.ovenObject);
        tileBars = new TileItem(342, "Bars", Tiles.barsObject);
        tileLightGold = new TileItem(343, "Gold Light", Tiles.lightGoldObject);
        tileStoolWood = new TileItem(344, "Wood Stool", Tiles.stoolWoodObject);
        tileArmorstand= new TileItem(345, "Armor Stand", Tiles.armorStandObject);
        tileBush = new TileItem(346, "Bush", Tiles.bushObject);
        tileBarsCopper = new TileItem(347, "Copper bars", Tiles.barsCopperObject);
        tileBarsMarble = new TileItem(348, "Marble bars", Tiles.barsMarbleObject);
        tileBarsSilver = new TileItem(349, "Silver bars", Tiles.barsSilverObject);
        tileBarsGold = new TileItem(350, "Gold bars", Tiles.barsGoldObject);
        tileFence = new TileItem(351, "Fence", Tiles.fenceObject);
        //Unique items
        enchantedOrb = new EnchantedOrbItem(400, "Enchanted Tablet");
        //Descriptions
        toolWandWood.setDescription("Requires slime. \nChanges object appearances.");
        // Descriptions are set only after the items exist; the wands receive identical text and
        // the orb its own. The other items get no description here.
        toolWandCopper.setDescription("Requires slime. \nChanges object appearances.");
        toolWandMarble.setDescription("Requires slime. \nChanges object appearances.");
        toolWandSilver.setDescription("Requires slime. \nChanges object appearances.");
        toolWandGold.setDescription("Requires slime. \nChanges object appearances.");
        toolWandDiamond.setDescription("Requires slime. \nChanges object appearances.");
        toolWandObsidian.setDescription("Requires slime. \nChanges object appearances.");
        enchantedOrb.setDescription("Teleports you home");
        
        // Holds the six pickaxes from wood to ruby, in rising tier order 0 to 5. It is rebuilt by
        // each initItems call and is null before the first.
        pickaxes = new ToolItem[] { toolPickaxeWood, toolPickaxeCopper, toolPickaxeMarble, toolPickaxeSilver, toolPickaxeGold, toolPickaxeDiamond };
    }
    
    /**
     * Looks up by the key registerItem stored from getName(). A missing name throws
     * IllegalArgumentException instead of returning null, so callers need no null check.
     */
    public static Item getItem(String name) {
        // Throws NullPointerException if initItems has not run, since itemMap is still null then.
        Item item = itemMap.get(name);
        if(item == null) {
            throw new IllegalArgumentException("Item not found with name:"+name);
        }
        return item;
    }
    
    /**
     * Returns null for -1 without touching the map. Any other id absent from ITEMS also yields
     * null, because libGDX IntMap.get returns null for missing keys, e.g. getItem(149) returns
     * null since no shown item uses 149.
     */
    public static Item getItem(int id) {
        return id != -1 ? ITEMS.get(id) : null;
    }
    
    /**
     * Adds one item to all registries: the id map, the name map, and, for TileItem instances, the
     * tile list. The id must be unused; a second item with the same id throws
     * IllegalStateException and leaves the registries unchanged.
     */
    public static void registerItem(Item item) {
        // Only ids are checked for clashes; a repeated name passes this test and replaces the
        // earlier entry in itemMap.
        if (ITEMS.get(item.getId()) != null) {
            throw new IllegalStateException("Duplicate item at " + item.getId() + " with " + ITEMS.get(item.getId())+" and "+item);
        }
        // The id entry goes in first; the name put and tile add follow, and they need initItems to
        // have created itemMap and tileItems.
        ITEMS.put(item.getId(), item);
        itemMap.put(item.getName(), item);
        // Any subclass of TileItem also counts, including the anonymous ones made for the bed and
        // the seed.
        if(item instanceof TileItem) tileItems.add((TileItem) item);
    }
    
    /**
     * Returns the live registry array, not a copy, so changes a caller makes to it affect every
     * later caller.
     */
    public static Array<TileItem> getTileItems() {
        return tileItems;
    }
    
    /**
     * Set at the end of initItems; its order matches rising pickaxe tier, so index 0 is wood and
     * index 5 is ruby.
     */
    public static ToolItem[] pickaxes;
}
