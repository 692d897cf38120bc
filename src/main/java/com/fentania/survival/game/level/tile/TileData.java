/*
 * Base per-tile data that records which tile position it belongs to and reads and writes that pair
 * as JSON; ContainerData extends read and write with its own fields.
 */
package com.fentania.survival.game.level.tile;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class TileData implements Json.Serializable {
	
	private static final String JSON_POINTS_TO_X = "pointToX";
	private static final String JSON_POINTS_TO_Y = "pointToY";
	
	// tile position this data belongs to, -1 until initialized
	private int pointsToX = -1;
	private int pointsToY = -1;
	
	public void initPosition(int pointsToX, int pointsToY) {
		this.pointsToX = pointsToX;
		this.pointsToY = pointsToY;
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		// getInt without a default throws when its key is absent, so both keys must be present in
		// the JSON.
		pointsToX = jsonData.getInt(JSON_POINTS_TO_X);
		pointsToY = jsonData.getInt(JSON_POINTS_TO_Y);
	}
	
	@Override
	public void write(Json json) {
		json.writeValue(JSON_POINTS_TO_X, pointsToX);
		json.writeValue(JSON_POINTS_TO_Y, pointsToY);
	}
	
	public int getPointsToX() {
		return pointsToX;
	}
	
	public int getPointsToY() {
		return pointsToY;
	}
	
}
