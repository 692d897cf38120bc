/*
 * Concrete asset library for the game. It adds JSON and shader loaders to the font loaders, then
 * queues sounds, two texture atlases, two JSON files, one font in six sizes, a shader and four
 * particle effects. When the manager finishes, it builds the GUI skin, keeps the sprite atlas and
 * adds the sprite and structure asset sets. It then runs the game's tile, item, loot, recipe and
 * objective setup. The atlas, skin and every setup table depend on that completion step, so the
 * lookups here are only usable after load() has returned true.
 */
package com.fentania.survival.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.JsonValue;
import com.fentania.survival.assets.sets.EntitySet;
import com.fentania.survival.assets.sets.EquipmentSet;
import com.fentania.survival.assets.sets.ItemSet;
import com.fentania.survival.assets.sets.TileSet;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.item.Loot;
import com.fentania.survival.game.level.item.Recipes;
import com.fentania.survival.game.level.objective.Objectives;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.util.JsonLoader;
import com.fentania.survival.util.ShaderProgramLoader;

public class Assets extends AssetLibrary {

    public static final String SILKY_WONDERLAND = "SILKY_WONDERLAND";
    public static final String KEN_PIXEL = "KEN_PIXEL";

    /**
     * Each sound constant is both the file path and the lookup key for getSound.
     */
    public static final String SOUND_CLICK = "data/sound/s_click.mp3";
    public static final String SOUND_HIT = "data/sound/s_hit1.mp3";
    public static final String SOUND_HURT = "data/sound/s_hit.mp3";
    public static final String SOUND_POP = "data/sound/s_pop.mp3";
    public static final String SOUND_FOOTSTEP_MUD = "data/sound/s_footstep_mud0.mp3";
    public static final String SOUND_FOOTSTEP_ROCK = "data/sound/s_footstep_stone0.mp3";
    public static final String SOUND_FOOTSTEP_LEAVES_0 = "data/sound/s_footstep_leaves0.mp3";
    public static final String SOUND_FOOTSTEP_WOOD_0 = "data/sound/s_footstep_wood0.mp3";
    public static final String SOUND_SWALLOW = "data/sound/s_swallow.mp3";
    public static final String SOUND_HORN = "data/sound/s_horn.mp3";
    public static final String SOUND_CLINK = "data/sound/s_clink.mp3";

    /**
     * Point sizes passed to loadFont and getFont; any size asked of getFont must be one of these
     * six or the lookup fails.
     */
    public static final int SIZE_48 = 12;
    public static final int SIZE_72 = 18;
    public static final int SIZE_96 = 24;
    public static final int SIZE_124 = 37;
    public static final int SIZE_176 = 44;
    public static final int SIZE_196 = 49;

    /**
     * Null until loading finishes; getAsset(String) depends on it.
     */
    private TextureAtlas assetAtlas;
    /**
     * Built from the GUI atlas, so getDrawable names are region names in that atlas; null until
     * loading finishes.
     */
    private Skin skin;

    @Override
    protected void setLoaders(AssetManager assetManager) {
        super.setLoaders(assetManager);
        assetManager.setLoader(JsonValue.class, new JsonLoader(new InternalFileHandleResolver()));
        assetManager.setLoader(ShaderProgram.class, new ShaderProgramLoader(new InternalFileHandleResolver()));
    }

    @Override
    protected void loadAssets(AssetManager assetManager) {
        loadSound(SOUND_CLICK, SOUND_CLICK);
        loadSound(SOUND_HIT, SOUND_HIT);
        loadSound(SOUND_HURT, SOUND_HURT);
        loadSound(SOUND_POP, SOUND_POP);
        loadSound(SOUND_FOOTSTEP_MUD, SOUND_FOOTSTEP_MUD);
        loadSound(SOUND_FOOTSTEP_ROCK, SOUND_FOOTSTEP_ROCK);
        loadSound(SOUND_FOOTSTEP_LEAVES_0, SOUND_FOOTSTEP_LEAVES_0);
        loadSound(SOUND_FOOTSTEP_WOOD_0, SOUND_FOOTSTEP_WOOD_0);
        loadSound(SOUND_SWALLOW, SOUND_SWALLOW);
        loadSound(SOUND_HORN, SOUND_HORN);
        loadSound(SOUND_CLINK, SOUND_CLINK);

        assetManager.load("data/texture/assetPack/output/assetPack.atlas", TextureAtlas.class);
        assetManager.load("data/texture/guiPack/output/guiPack.atlas", TextureAtlas.class);
        assetManager.load("data/tiles.json", JsonValue.class);
        assetManager.load("data/structures.json", JsonValue.class);

        // Queues six entries, e.g. "KEN_PIXEL12" through "KEN_PIXEL49".
        loadFont("data/font/KenPixel.ttf", KEN_PIXEL, SIZE_48, SIZE_72, SIZE_96, SIZE_124, SIZE_176, SIZE_196);

        assetManager.load("data/shader/lighting", ShaderProgram.class);

        ParticleEffectLoader.ParticleEffectParameter particleEffectParameter = new ParticleEffectLoader.ParticleEffectParameter();
        // The particle effects take their images from the sprite atlas, which is queued above
        // under the same path.
        particleEffectParameter.atlasFile = "data/texture/assetPack/output/assetPack.atlas";
        assetManager.load("data/particle/particle_dust_point", ParticleEffect.class, particleEffectParameter);
        assetManager.load("data/particle/particle_dust_square", ParticleEffect.class, particleEffectParameter);
        assetManager.load("data/particle/particle_smoke", ParticleEffect.class, particleEffectParameter);
        assetManager.load("data/particle/particle_objective", ParticleEffect.class, particleEffectParameter);
    }

    @Override
    protected void onFinishedLoadingAssets(AssetManager assetManager) {
        skin = new Skin(assetManager.get("data/texture/guiPack/output/guiPack.atlas", TextureAtlas.class));
        // Set before the sets are added because the four sprite sets receive this atlas as their
        // source.
        assetAtlas = assetManager.get("data/texture/assetPack/output/assetPack.atlas", TextureAtlas.class);
        addAssetSet(TileSet.class, assetAtlas);
        addAssetSet(EntitySet.class, assetAtlas);
        addAssetSet(ItemSet.class, assetAtlas);
        addAssetSet(EquipmentSet.class, assetAtlas);
        // The untyped get needs the cast to select the JsonValue type for the StructureSet source.
        addAssetSet(StructureSet.class, (JsonValue) assetManager.get("data/structures.json"));
        // These setup calls run only after every asset set above has been added; their order is
        // kept as written.
        Tiles.initTiles();
        Items.initItems();
        Loot.initLoot();
        Recipes.initRecipes();
        Tiles.applyTileProperties();
        Objectives.initObjectives();
    }

    public TextureRegion getAsset(String name) {
        // Returns null for a name absent from the atlas.
        return assetAtlas.findRegion(name);
    }

    public Drawable getDrawable(String name) {
        return skin.getDrawable(name);
    }

    public Skin getSkin() {
        return skin;
    }
}
