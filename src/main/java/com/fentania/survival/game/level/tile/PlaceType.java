/*
 * Two placement kinds, Tile and Object, with no further data.
 */
package com.fentania.survival.game.level.tile;

public enum PlaceType {
	Tile, Object;
}
