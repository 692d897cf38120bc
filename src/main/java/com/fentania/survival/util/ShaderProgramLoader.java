package com.fentania.survival.util;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

/**
 * Synchronous loader, so load runs on the rendering thread, which ShaderProgram needs because it
 * compiles through GL.
 */
public class ShaderProgramLoader extends SynchronousAssetLoader<ShaderProgram, AssetLoaderParameters<ShaderProgram>> {

    private final static String
            VERTEX_SHADER_EXTENSION = ".vsh",
            FRAGMENT_SHADER_EXTENSION = ".fsh";

    public ShaderProgramLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public ShaderProgram load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        // Loads "<fileName>.vsh" and "<fileName>.fsh" as the shader sources
        ShaderProgram shader = new ShaderProgram(
                resolve(fileName + VERTEX_SHADER_EXTENSION),
                resolve(fileName + FRAGMENT_SHADER_EXTENSION)
        );
        // A failed compile frees the program and throws, so AssetManager reports the error with the
        // GLSL log instead of caching a shader that cannot be used.
        if (!shader.isCompiled()) {
            shader.dispose();
            throw new IllegalStateException("Log: " + shader.getLog());
        }
        return shader;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ShaderProgram> parameter) {
        // Null tells AssetManager there are no dependencies to load first.
        return null;
    }
}
