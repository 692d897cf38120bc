/*
 * Json-serializable holder of saved item slots. ItemsInventory reads it through getItems and falls
 * back to empty slots when getItems returns null.
 */
package com.fentania.survival.game.level.item;

import com.badlogic.gdx.utils.Json;

public interface ContainerParameters extends Json.Serializable {
    ItemContainer[] getItems();
}
