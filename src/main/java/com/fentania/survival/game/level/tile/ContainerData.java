/*
 * Holds the inventory state for one container tile: a width by height grid of item slots kept in
 * an ItemsInventory. The slots are saved and loaded as JSON together with the position fields from
 * the base class. getInventory returns null until one of the initContainer overloads has run. read
 * calls initContainer once the data is loaded, and the list overload fills any slots the list
 * leaves over with empty ones before it calls the array overload.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.game.level.item.ContainerParameters;
import com.fentania.survival.game.level.item.ItemContainer;
import com.fentania.survival.game.level.item.ItemsInventory;

public class ContainerData extends TileData implements ContainerParameters {
	
	private static final String JSON_WIDTH = "width";
	private static final String JSON_HEIGHT = "height";
	private static final String JSON_ITEMS = "items";
	
	private int width;
	private int height;
	
	private ItemsInventory inventory;
	
	// fills the remaining slots with empty containers
	public void initContainer(int width, int height, Array<ItemContainer> items) {
		// The slot count is width times height, so a 3x2 container has 6 slots; with 4 listed
		// items, slots 0-3 take them in order and slots 4-5 get new ItemContainers.
		ItemContainer[] itemsArray = new ItemContainer[width * height];
		
		if(items != null) {
			int i = 0;
			for( ; i < items.size; i++) {
				itemsArray[i] = items.get(i);
			}
			for( ; i < itemsArray.length; i++) {
				itemsArray[i] = new ItemContainer();
			}
		}else {
			for(int i = 0; i < itemsArray.length; i++) {
				itemsArray[i] = new ItemContainer();
			}
		}
		
		initContainer(width, height, itemsArray);
	}
	
	public void initContainer(int width, int height, ItemContainer[] itemContainers) {
		this.width = width;
		this.height = height;
		
		inventory = new ItemsInventory(this, width, height);
		// A null array skips setItems, so the inventory keeps whatever its constructor produced.
		if(itemContainers != null) {
			inventory.setItems(itemContainers);
		}
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		super.read(json, jsonData);
		width = jsonData.getInt(JSON_WIDTH);
		height = jsonData.getInt(JSON_HEIGHT);
		
		ItemContainer[] items = json.readValue(JSON_ITEMS, ItemContainer[].class, ItemContainer.class, jsonData);
		
		// This rebuilds the inventory from the loaded sizes and replaces any earlier one.
		initContainer(width, height, items);
	}
	
	@Override
	public void write(Json json) {
		super.write(json);
		json.writeValue(JSON_WIDTH, width);
		json.writeValue(JSON_HEIGHT, height);
		
		json.writeValue(JSON_ITEMS, inventory.getItems(), ItemContainer[].class, ItemContainer.class);
	}
	
	@Override
	public ItemContainer[] getItems() {
		// Returns null until an initContainer overload has run.
		return inventory != null ? inventory.getItems() : null;
	}
	
	public ItemsInventory getInventory() {
		return inventory;
	}
	
}
