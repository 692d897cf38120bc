/*
 * AssetManager loader that parses a file's text into a JsonValue synchronously, with no parameters
 * and no dependent assets.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class JsonLoader extends SynchronousAssetLoader<JsonValue, AssetLoaderParameters<JsonValue>> {

 public JsonLoader (FileHandleResolver resolver) {
  super(resolver);
 }

 @Override
 public JsonValue load (AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<JsonValue> parameter) {

  Json json = new Json();
  // The whole file is read into one string before parsing, and no target class is given.
  return json.fromJson(null, file.readString());
 }

 @Override
 public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, AssetLoaderParameters<JsonValue> parameter) {
  // Returning null tells AssetManager that nothing else has to load first.
  return null;
 }

}
