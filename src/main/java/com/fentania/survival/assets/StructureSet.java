/*
 * Parses the structures JSON into Structure objects keyed by each top-level entry's name. Each
 * entry supplies a "tiles" string array, an "objects" string array and a "keys" array mapping
 * single characters to tile names. getStructure then looks them up by that name.
 */
package com.fentania.survival.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.game.generator.Structure;

public class StructureSet extends AssetSet<JsonValue> {

    private ObjectMap<String, Structure> structures;
    @Override
    protected void loadAssetSet(AssetManager assetManager, JsonValue assetSource) {
        // Rebuilt on every load, so a later call discards earlier structures.
        structures = new ObjectMap<String, Structure>();
        for(JsonValue jsonStructure : assetSource) {
            JsonValue tilePatternJson = jsonStructure.get("tiles");
            JsonValue objectPatternJson = jsonStructure.get("objects");
            // Each entry must contain "tiles", "objects" and "keys", since each is read without a
            // null check.
            String[] tilePattern = new String[tilePatternJson.size];
            String[] objectPattern = new String[objectPatternJson.size];
            int i;
            for(i = 0; i < tilePattern.length; i++) {
                tilePattern[i] = tilePatternJson.getString(i);
            }
            for(i = 0; i < objectPattern.length; i++) {
                objectPattern[i] = objectPatternJson.getString(i);
            }

            ObjectMap<Character, String> patternKeys = new ObjectMap<Character, String>();
            JsonValue keysJson = jsonStructure.get("keys");
            for(JsonValue keyJson : keysJson) {
                char keyChar = keyJson.getChar("key");
                String keyTileName = keyJson.getString("tile");
                // A repeated key character overwrites the earlier mapping.
                patternKeys.put(keyChar, keyTileName);
            }
            //Make and add new structure
            Structure structure = new Structure(tilePattern, objectPattern, patternKeys);
            // A repeated entry name replaces the earlier structure.
            structures.put(jsonStructure.name, structure);
        }
    }
    //Gets specified structure, throws exception if not found
    public Structure getStructure(String id) {
        Structure structure = structures.get(id);
        if(structure == null) {
            throw new IllegalArgumentException("Structure Not Found: "+id);
        }
        return structure;
    }
}
