/*
 * Builds the game's loot tables as public static fields, all filled in one pass by initLoot. Each
 * table is a LootTable whose drops are rolled one by one, independently, when random loot is
 * requested. The fields stay null until initLoot has run, so they must not be read before then.
 * Object tables and mob tables are set up separately. OGRE_TABLES gathers the seven ogre tables
 * into an array so they can be looked up by number.
 */
package com.fentania.survival.game.level.item;

/**
 * Holds no instance state. Every table is a static object shared by all callers, so calling
 * addDrop on a field changes that table everywhere it is used.
 */
public class Loot {

    // loot tables
    public static LootTable stoneTable;
    public static LootTable copperTable;
    public static LootTable marbleTable;
    public static LootTable silverTable;
    public static LootTable goldTable;
    public static LootTable coalTable;
    public static LootTable treeLowTable;
    public static LootTable treeHighTable;
    public static LootTable grassTable;
    public static LootTable barrelTable;
    public static LootTable barrelContainerTable;
    public static LootTable crateWoodTable;
    public static LootTable crateWoodContainerTable;
    public static LootTable crateMetalTable;
    public static LootTable crateMetalContainerTable;
    public static LootTable chestTable;
    public static LootTable chestContainerTable;
    public static LootTable craftingBenchTable;
    public static LootTable anvilTable;
    public static LootTable furnaceTable;
    public static LootTable carpenterLogTable;
    public static LootTable ovenTable;
    public static LootTable armorTable;
    public static LootTable seedTable;
    public static LootTable wheatFinalTable;
    public static LootTable campfireTable;
    public static LootTable bedTable;
    public static LootTable chairWoodTable;
    public static LootTable graveCrossTable;
    public static LootTable graveFlatTable;
    public static LootTable pillarSandTable;
    public static LootTable pillarWoodTable;
    public static LootTable pillarStoneTable;
    public static LootTable sackTable;
    public static LootTable signTable;
    public static LootTable statueTable;
    public static LootTable groundStoneTable;
    public static LootTable groundSandTable;
    public static LootTable floorWoodTable;
    public static LootTable floorStoneTable;
    public static LootTable wallStoneSmoothTable;
    public static LootTable wallWoodSmoothTable;
    public static LootTable wallTableWoodTable;
    public static LootTable logsTable;
    public static LootTable bushBerryTable;
    public static LootTable cactusTable;
    public static LootTable cactusBerryTable;
    public static LootTable mushroomTable;
    public static LootTable diamondLowTable;
    public static LootTable diamondHighTable;
    public static LootTable bookshelfTable;
    public static LootTable railsTable;
    public static LootTable lanternTable;
    public static LootTable saplingTable;
    public static LootTable torchTable;
    public static LootTable barrelAxeContainerTable;
    public static LootTable boatTable;
    public static LootTable barsTable;
    public static LootTable barsCopperTable;
    public static LootTable barsMarbleTable;
    public static LootTable barsSilverTable;
    public static LootTable barsGoldTable;
    public static LootTable lightGoldTable;
    public static LootTable fruitCrateTable;
    public static LootTable stoolWoodTable;
    public static LootTable fenceTable;

    // mob loot tables
    public static LootTable chickenTable;
    public static LootTable cowTable;
    public static LootTable slimeTable;
    public static LootTable ogre0Table;
    public static LootTable ogre1Table;
    public static LootTable ogre2Table;
    public static LootTable ogre3Table;
    public static LootTable ogre4Table;
    public static LootTable ogre5Table;
    public static LootTable ogre6Table;
    public static LootTable wizardTable;
    public static LootTable minotaurTable;

    // helper to get ogre loot table
    public static LootTable[] OGRE_TABLES;

    /**
     * Assigns every field declared above. It reads the Items fields at the moment it runs, so
     * those must already hold their items. Calling it again replaces each table with a new
     * instance rather than adding to the old one.
     */
    public static void initLoot() {
        // initialize loot tables

        stoneTable = new LootTable(Items.materialOreStone, 1, 3);
        // The ore tables use the item, min and max constructor, which fixes the chance at 1f, so
        // the roll always passes. Stone differs from the others only in passing 3 as its upper
        // bound.
        copperTable = new LootTable(Items.materialOreCopper, 1, 2);
        marbleTable = new LootTable(Items.materialOreMarble, 1, 2);
        silverTable = new LootTable(Items.materialOreSilver, 1, 2);
        goldTable = new LootTable(Items.materialOreGold, 1, 2);
        coalTable = new LootTable(Items.materialOreCoal, 1, 2);
        // The log drop always passes, while the sapling is a separate 0.5f roll, so about half of
        // all rolls also add saplings. addDrop returns the table itself, which is what lets the
        // chained result be assigned here.
        treeLowTable = new LootTable(Items.materialWoodLog, 1, 2)
                .addDrop(Items.tileSapling, 0.5f, 1, 2);
        treeHighTable = new LootTable(Items.materialWoodLog, 1, 3)
                .addDrop(Items.tileSapling, 0.5f, 1, 2);
        // Unlike the tables above, the only drop here has a 0.25f chance, so about three rolls in
        // four return an empty array.
        grassTable = new LootTable(Items.tileSeed, 0.25f, 1, 2);

        // barrel
        barrelTable = new LootTable(Items.tileBarrel);
        // Starts empty and then gets five independent drops, so a roll can return anything from
        // none to all five. An empty result has probability 0.5^4 × 0.75 ≈ 0.047.
        barrelContainerTable = new LootTable();
        barrelContainerTable.addDrop(Items.materialWoodLog, 0.5f, 2, 5);
        barrelContainerTable.addDrop(Items.materialOreCoal, 0.5f, 1, 4);
        barrelContainerTable.addDrop(Items.materialOreCopper, 0.25f, 1, 4);
        barrelContainerTable.addDrop(Items.foodBread, 0.5f, 1, 3);
        barrelContainerTable.addDrop(Items.tileSeed, 0.5f, 1, 4);

        // crate wood
        crateWoodTable = new LootTable(Items.tileCrateWoodOpen);
        // The result array lists items in the order they are added here, because
        // getRandomLootTable walks the drops in that order. Two entries for the same item would
        // not be merged.
        crateWoodContainerTable = new LootTable();
        crateWoodContainerTable.addDrop(Items.materialWoodLog, 0.4f, 1, 5);
        crateWoodContainerTable.addDrop(Items.materialArrow, 0.3f, 1, 5);
        crateWoodContainerTable.addDrop(Items.foodBread, 0.4f, 1, 2);
        crateWoodContainerTable.addDrop(Items.foodBeef, 0.3f, 1, 2);
        crateWoodContainerTable.addDrop(Items.materialOreCopper, 0.5f, 3, 5);
        crateWoodContainerTable.addDrop(Items.materialOreCoal, 0.4f, 3, 5);
        crateWoodContainerTable.addDrop(Items.materialBarCopper, 0.3f, 1, 3);
        crateWoodContainerTable.addDrop(Items.materialOreMarble, 0.1f, 3, 5);
        crateWoodContainerTable.addDrop(Items.materialOreSilver, 0.1f, 3, 5);

        // crate metal
        crateMetalTable = new LootTable(Items.tileCrateMetalOpen);
        crateMetalContainerTable = new LootTable();
        crateMetalContainerTable.addDrop(Items.materialWoodLog, 0.3f, 2, 5);
        crateMetalContainerTable.addDrop(Items.materialOreCoal, 0.4f, 1, 4);
        crateMetalContainerTable.addDrop(Items.materialOreSilver, 0.5f, 1, 4);
        crateMetalContainerTable.addDrop(Items.materialOreMarble, 0.5f, 1, 4);
        crateMetalContainerTable.addDrop(Items.materialBarMarble, 0.5f, 1, 4);
        crateMetalContainerTable.addDrop(Items.materialArrow, 0.5f, 3, 5);
        crateMetalContainerTable.addDrop(Items.foodBeef, 0.3f, 1, 3);

        // chestContainerTable returns nothing with probability 0.7^5 × 0.8 ≈ 0.134. The diamond
        // entry passes 1 and 1 as its bounds.
        chestTable = new LootTable(Items.tileChest);
        chestContainerTable = new LootTable();
        chestContainerTable.addDrop(Items.materialOreCoal, 0.3f, 2, 4);
        chestContainerTable.addDrop(Items.materialOreGold, 0.3f, 3, 8);
        chestContainerTable.addDrop(Items.materialOreSilver, 0.3f, 3, 8);
        chestContainerTable.addDrop(Items.materialBarGold, 0.3f, 1, 4);
        chestContainerTable.addDrop(Items.materialBarSilver, 0.3f, 1, 4);
        chestContainerTable.addDrop(Items.materialDiamond, 0.2f, 1, 1);


        // toolbench
        craftingBenchTable = new LootTable(Items.tileCraftingBench);
        anvilTable = new LootTable(Items.tileAnvil);
        furnaceTable = new LootTable(Items.tileFurnace);
        carpenterLogTable = new LootTable(Items.tileCarpenterLog);
        ovenTable = new LootTable(Items.tileOven);
        armorTable = new LootTable(Items.tileArmorstand);

        // other
        seedTable = new LootTable(Items.tileSeed);
        // The wheat drop always passes with bounds 2 and 3, and seeds are added by a separate 0.5f
        // roll.
        wheatFinalTable = new LootTable(Items.materialWheat, 2, 3)
                .addDrop(Items.tileSeed, 0.5f, 1, 2);
        campfireTable = new LootTable(Items.materialWoodLog, 3, 4);
        bedTable = new LootTable(Items.tileBed);
        chairWoodTable = new LootTable(Items.tileChairWood);
        graveCrossTable = new LootTable(Items.tileGraveCross);
        graveFlatTable = new LootTable(Items.tileGraveFlat);
        pillarSandTable = new LootTable(Items.tilePillarSand);
        pillarWoodTable = new LootTable(Items.tilePillarWood);
        pillarStoneTable = new LootTable(Items.tilePillarStone);
        sackTable = new LootTable(Items.tileSack);
        signTable = new LootTable(Items.tileSign);
        statueTable = new LootTable(Items.tileStatue);
        groundStoneTable = new LootTable(Items.tileGroundStone);
        // groundStoneTable returns the tile item itself, while sand gives the raw material with
        // bounds 1 and 3.
        groundSandTable = new LootTable(Items.materialSand, 1, 3);
        floorWoodTable = new LootTable(Items.tileFloorWood);
        floorStoneTable = new LootTable(Items.tileFloorStone);
        wallStoneSmoothTable = new LootTable(Items.tileWallStoneSmooth);
        wallWoodSmoothTable = new LootTable(Items.tileWallWoodSmooth);
        wallTableWoodTable = new LootTable(Items.tileTableWood);
        logsTable = new LootTable(Items.tileLogs);
        bushBerryTable = new LootTable(Items.foodBerry, 3, 5);
        cactusTable = new LootTable(Items.materialCactus, 2, 3);
        // cactusBerryTable has the same base drop as cactusTable, plus a 0.75f roll for berries.
        cactusBerryTable = new LootTable(Items.materialCactus, 2, 3)
                .addDrop(Items.foodBerry, 0.75f, 1, 2);
        mushroomTable = new LootTable(Items.foodMushroom, 2, 3);
        // Uses the item-and-chance constructor at 1f, so the first diamond is certain and its
        // amount comes from Drop's two-argument constructor. The chained 0.15f entry adds a second
        // diamond drop in about 15% of rolls.
        diamondLowTable = new LootTable(Items.materialDiamond, 1f)
                .addDrop(Items.materialDiamond, 0.15f, 1, 1);
        // Under getRandomLootTable a chance of 2f behaves exactly like 1f, because Math.random()
        // never reaches 1. As a result, diamondLowTable and diamondHighTable give the same odds.
        diamondHighTable = new LootTable(Items.materialDiamond, 2f)
                .addDrop(Items.materialDiamond, 0.15f, 1, 1);
        bookshelfTable = new LootTable(Items.materialBook, 2, 3)
                .addDrop(Items.materialWoodLog, 0.5f, 1, 2);
        railsTable = new LootTable(Items.tileRails);
        lanternTable = new LootTable(Items.tileLantern);
        saplingTable = new LootTable(Items.tileSapling);
        torchTable = new LootTable(Items.tileTorch);
        // barrelAxeContainerTable holds a single wood axe at a 1f chance.
        barrelAxeContainerTable = new LootTable(Items.toolAxeWood);
        boatTable = new LootTable(Items.materialWoodLog, 2, 3);
        barsTable = new LootTable(Items.tileBars);
        // The bar tables pass 1f with equal bounds of 3 and 3. barsTable, by contrast, returns the
        // bars tile item.
        barsCopperTable = new LootTable(Items.materialBarCopper, 1f, 3, 3);
        barsMarbleTable = new LootTable(Items.materialBarMarble, 1f, 3, 3);
        barsSilverTable = new LootTable(Items.materialBarSilver, 1f, 3, 3);
        barsGoldTable = new LootTable(Items.materialBarGold, 1f, 3, 3);
        lightGoldTable = new LootTable(Items.tileLightGold);
        // Assigns the same instance as bushBerryTable, not a copy, so drops added through either
        // field appear in both. This line must stay after bushBerryTable is assigned; otherwise,
        // on the first call, it would copy null.
        fruitCrateTable = bushBerryTable;
        stoolWoodTable = new LootTable(Items.tileStoolWood);
        fenceTable = new LootTable(Items.tileFence);

        // mob loot tables
        chickenTable = new LootTable(Items.materialChickenRaw, 1, 2);
        cowTable = new LootTable(Items.materialBeefRaw, 1, 2);
        // The coal entry uses the two-argument addDrop, so it is rolled at 0.5f and its amount
        // comes from Drop's two-argument constructor.
        slimeTable = new LootTable(Items.materialSlime, 1, 2)
                .addDrop(Items.materialOreCoal, 0.5f);
        // ogre0Table rolls 0.2f for bread and coal and 0.1f for the other three entries. It
        // therefore returns nothing with probability 0.8 × 0.8 × 0.9 × 0.9 × 0.9 ≈ 0.467.
        ogre0Table = new LootTable();
        ogre0Table.addDrop(Items.foodBread, 0.2f, 1, 1);
        ogre0Table.addDrop(Items.materialOreCoal, 0.2f, 1, 2);
        ogre0Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre0Table.addDrop(Items.materialWheat, 0.1f, 1, 2);
        ogre0Table.addDrop(Items.materialArrow, 0.1f, 2, 3);
        // From ogre1Table through ogre4Table, every entry is 0.1f and each table adds one more
        // ore. ogre1Table (five entries) is empty 0.9^5 ≈ 0.59 of the time, and ogre4Table (eight
        // entries) 0.9^8 ≈ 0.43 of the time.
        ogre1Table = new LootTable();
        ogre1Table.addDrop(Items.foodBread, 0.1f, 1, 1);
        ogre1Table.addDrop(Items.materialOreCoal, 0.1f, 1, 2);
        ogre1Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre1Table.addDrop(Items.materialOreCopper, 0.1f, 1, 4);
        ogre1Table.addDrop(Items.materialArrow, 0.1f, 1, 2);
        ogre2Table = new LootTable();
        ogre2Table.addDrop(Items.foodBread, 0.1f, 1, 1);
        ogre2Table.addDrop(Items.materialOreCoal, 0.1f, 1, 2);
        ogre2Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre2Table.addDrop(Items.materialOreCopper, 0.1f, 1, 4);
        ogre2Table.addDrop(Items.materialOreMarble, 0.1f, 1, 4);
        ogre2Table.addDrop(Items.materialArrow, 0.1f, 1, 2);
        ogre3Table = new LootTable();
        ogre3Table.addDrop(Items.foodBread, 0.1f, 1, 1);
        ogre3Table.addDrop(Items.materialOreCoal, 0.1f, 1, 2);
        ogre3Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre3Table.addDrop(Items.materialOreCopper, 0.1f, 1, 4);
        ogre3Table.addDrop(Items.materialOreMarble, 0.1f, 1, 4);
        ogre3Table.addDrop(Items.materialOreSilver, 0.1f, 1, 4);
        ogre3Table.addDrop(Items.materialArrow, 0.1f, 1, 2);
        ogre4Table = new LootTable();
        ogre4Table.addDrop(Items.foodBread, 0.1f, 1, 1);
        ogre4Table.addDrop(Items.materialOreCoal, 0.1f, 1, 2);
        ogre4Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre4Table.addDrop(Items.materialOreCopper, 0.1f, 1, 4);
        ogre4Table.addDrop(Items.materialOreMarble, 0.1f, 1, 4);
        ogre4Table.addDrop(Items.materialOreSilver, 0.1f, 1, 4);
        ogre4Table.addDrop(Items.materialOreGold, 0.1f, 1, 4);
        ogre4Table.addDrop(Items.materialArrow, 0.1f, 1, 2);
        // ogre5Table and ogre6Table repeat ogre4Table's entries exactly but are separate
        // instances, so editing one leaves the others unchanged.
        ogre5Table = new LootTable();
        ogre5Table.addDrop(Items.foodBread, 0.1f, 1, 1);
        ogre5Table.addDrop(Items.materialOreCoal, 0.1f, 1, 2);
        ogre5Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre5Table.addDrop(Items.materialOreCopper, 0.1f, 1, 4);
        ogre5Table.addDrop(Items.materialOreMarble, 0.1f, 1, 4);
        ogre5Table.addDrop(Items.materialOreSilver, 0.1f, 1, 4);
        ogre5Table.addDrop(Items.materialOreGold, 0.1f, 1, 4);
        ogre5Table.addDrop(Items.materialArrow, 0.1f, 1, 2);
        ogre6Table = new LootTable();
        ogre6Table.addDrop(Items.foodBread, 0.1f, 1, 1);
        ogre6Table.addDrop(Items.materialOreCoal, 0.1f, 1, 2);
        ogre6Table.addDrop(Items.materialWoodLog, 0.1f, 1, 2);
        ogre6Table.addDrop(Items.materialOreCopper, 0.1f, 1, 4);
        ogre6Table.addDrop(Items.materialOreMarble, 0.1f, 1, 4);
        ogre6Table.addDrop(Items.materialOreSilver, 0.1f, 1, 4);
        ogre6Table.addDrop(Items.materialOreGold, 0.1f, 1, 4);
        ogre6Table.addDrop(Items.materialArrow, 0.1f, 1, 2);
        // The orb, the helmet and the obsidian bars have a 1f chance and drop every time. The
        // other five entries are each rolled separately.
        wizardTable = new LootTable();
        wizardTable.addDrop(Items.enchantedOrb, 1f);
        wizardTable.addDrop(Items.materialBarGold, 0.5f, 3, 6);
        wizardTable.addDrop(Items.materialBarSilver, 0.5f, 3, 6);
        wizardTable.addDrop(Items.helmetWizard, 1f, 1, 1);
        wizardTable.addDrop(Items.tileLightGold, 0.3f, 1, 2);
        wizardTable.addDrop(Items.toolWandMarble, 0.3f, 1, 1);
        wizardTable.addDrop(Items.materialDiamond, 0.5f, 1, 1);
        wizardTable.addDrop(Items.materialBarObsidian, 1f, 1, 3);
        // The obsidian bars and the obsidian pickaxe are certain. Diamonds and gold bars are each
        // rolled at 0.75f, so both appear together about 0.5625 of the time.
        minotaurTable = new LootTable();
        minotaurTable.addDrop(Items.materialBarObsidian, 1f, 4, 9);
        minotaurTable.addDrop(Items.materialDiamond, 0.75f, 2, 5);
        minotaurTable.addDrop(Items.materialBarGold, 0.75f, 1, 4);
        minotaurTable.addDrop(Items.toolPickaxeObsidian, 1f);
        // Built last so that it captures the ogre tables just assigned. If it were built earlier,
        // the array would hold nulls on the first call, or the previous call's tables on later
        // calls. Index n holds ogreNTable for n from 0 to 6.
        OGRE_TABLES = new LootTable[] {
                ogre0Table, ogre1Table, ogre2Table,
                ogre3Table, ogre4Table, ogre5Table,
                ogre6Table
        };
    }
}
