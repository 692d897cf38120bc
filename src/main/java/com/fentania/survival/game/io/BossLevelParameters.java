/*
 * Extends the saved level format with one flag, read and written after the base fields so the base
 * keys are handled first.
 */
package com.fentania.survival.game.io;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class BossLevelParameters extends LevelParameters{

    private static final String JSON_IS_DEAD = "isDead";

    public boolean isDead;

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        // Read without a default, so a file lacking this key makes libGDX's getBoolean throw.
        isDead = jsonData.getBoolean(JSON_IS_DEAD);
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue(JSON_IS_DEAD, isDead);
    }
}
