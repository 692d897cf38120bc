/*
 * Defines placeable container tiles whose per-tile ContainerData holds the item slots.
 * createTileData builds that data at a fixed size and fills it from a loot table only when the
 * tile is created at spawn. Interacting either hits the tile, when the held tool can break it, or
 * opens the container menu on its data. Destroying the tile with drops spills every slot at the
 * tile's center, after the base class drops its loot.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.utils.Array;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.LootTable;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.menu.MenuContainer;

public class ContainerObject extends TileObject {
	
	private int containerWidth;
	private int containerHeight;
	
	private LootTable loot;
	
	public ContainerObject(String name, int id, boolean solid, boolean hasConnections, int containerWidth, int containerHeight) {
		super(name, id, solid, hasConnections);
		this.containerWidth = containerWidth;
		this.containerHeight = containerHeight;
	}
	
	@Override
	public void interact(InteractEvent interactEvent, Level level, Creature creature, float x, float y) {
		// The override below always accepts interaction, so this base check only picks the branch:
		// a matching tool hits the tile, and anything else opens the menu.
		if(super.canInteract(level, creature, x, y)) {
			super.interact(interactEvent, level, creature, x, y);
		}else {
			interactEvent.finish();
			// open the container menu for this tile's data
			ContainerData containerData = (ContainerData) level.getTileData((int)x, (int) y);
			// Items moved in the menu change the tile data, so the chunk must be saved.
			level.getChunkFromTile((int)x, (int) y).setDirty();
			PlayScreen screen = level.getGameWorld().getScreen();
			MenuContainer menu = (MenuContainer) screen.setMenu(MenuContainer.class);
			menu.setContainerData(containerData);
		}
	}
	
	@Override
	public void onDestroy(Level level, int x, int y, boolean drops) {
		super.onDestroy(level, x, y, drops);
		
		if(drops) {
			ContainerData containerData = (ContainerData) level.getTileData(x, y);
			// Slot items drop after the base class has spawned its own loot-table items.
			for(ItemContainer itemContainer : containerData.getItems()) {
				level.spawnItem(itemContainer.getItem(), itemContainer.getCount(), x + 0.5f, y + 0.5f);
			}
		}
	}

	@Override
	public boolean canInteract(Level level, Creature creature, float x, float y) {
		return true;
	}

	@Override
	public TileData createTileData(int x, int y, boolean isSpawn) {
		ContainerData containerData = new ContainerData();
		containerData.initPosition(x, y);
		
		// Loot is rolled only for tiles created at spawn; player-placed containers start with
		// every slot empty.
		Array<ItemContainer> loot = this.loot != null && isSpawn ? this.loot.getRandomLootTable() : null;
		containerData.initContainer(containerWidth, containerHeight, loot);
		
		return containerData;
	}
	
	public void setContainerLoot(LootTable loot) {
		this.loot = loot;
	}
	
}
