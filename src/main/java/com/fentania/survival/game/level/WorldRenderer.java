/*
 * Draws the current level as a scene2d actor, lighting it and adding a colour vignette at the
 * edges. Each frame, act() eases the camera toward the target and toward the target zoom, advances
 * the light flicker, screen shake and vignette tween, and reads a few debug keys. draw() renders
 * the lights into one off-screen buffer and the tiles, objects and particles into another, both
 * through the same world camera. It then blends the two onto the screen with the light shader.
 * sizeChanged() must run before the first draw, because it creates both frame buffers and sets the
 * resolution uniform.
 */
package com.fentania.survival.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.Chunk;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.GameObject;
import com.fentania.survival.game.level.object.ai.Node;
import com.fentania.survival.game.level.tile.Tile;
import com.fentania.survival.game.level.tile.TileObject;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.Pair;

import java.util.Comparator;

public class WorldRenderer extends Actor {

    /**
     * Camera zoom multiplies the viewport size, so a smaller value shows fewer tiles; zoomCamera
     * keeps the target zoom between MIN_ZOOM and MAX_ZOOM.
     */
    public static final float DEFAULT_ZOOM = 0.3f;
    public static final float MIN_ZOOM = 0.1f;
    public static final float MAX_ZOOM = 0.55f;
    public static final float MIN_LIGHT_VALUE = 0.15f;

    private static final float MIN_VIGNETTE_INTENSITY = 0.7f;
    private static final float MAX_VIGNETTE_INTENSITY = 0.875f;
    private static final float MIN_VIGNETTE_INNER_RADIUS = -0.5f;
    private static final float MAX_VIGNETTE_INNER_RADIUS = 0.4f;

    /**
     * Static, so every renderer shares it; the 8 key only ever turns it on.
     */
    private static boolean DRAW_DEBUG = false;

    /**
     * Ambient daylight from 0 to 1: it feeds the shader's ambient term and fades each light sprite
     * by (1 - lightValue).
     */
    private float lightValue = 1.0f;
    /**
     * Largest change in light-sprite size that the flicker can add; lightWaveMod swings between
     * -lightWaveSize and +lightWaveSize.
     */
    private float lightWaveSize = 0.25f;
    private float lightWaveTime;
    private float lightWaveMod;

    private float screenShakeAmount = 0;
    private float screenShakeTime = 0;
    private float screenShakeDuration = 0;
    private boolean isShakingScreen = false;

    /**
     * The colour that pulseVignetteColor fades back to; the shader takes vignette intensity from
     * the alpha of vignetteActor's colour.
     */
    private Color vignetteColor = Color.CLEAR;
    private float vignetteIntensity = 0;

    /**
     * Sets vignetteIntensity to 0; the shown shader uniforms do not read that field.
     */
    private final Runnable HIDE_VIGNETTE = new Runnable() {
        @Override
        public void run() {
            vignetteIntensity = 0;
        }
    };

    private final Runnable SHOW_VIGNETTE = new Runnable() {
        @Override
        public void run() {
            vignetteIntensity = 1;
        }
    };

    // Sorts layerables by descending Y so that objects further up are drawn first
    private final Comparator<Layerable> layerableSorter = new Comparator<Layerable>() {
        @Override
        public int compare(Layerable e0, Layerable e1) {
            // Negative when e0 is higher, so e0 sorts first: a layerable at y=5 is drawn before
            // one at y=3.
            return e1.getLayerableY() < e0.getLayerableY() ? -1 : e1.getLayerableY() > e0.getLayerableY() ? 1 : 0;
        }
    };

    private PlayScreen screen;
    private OrthographicCamera camera;
    private OrthographicCamera bufferCamera;

    private FrameBuffer worldBuffer;
    private FrameBuffer lightingBuffer;
    /**
     * Nine (chunkX, chunkY) pairs, refilled in place by getVisibleChunks.
     */
    private int[][] visibleChunks;
    private TextureRegion backgroundDrawable;
    private ShaderProgram defaultShader;
    private TextureRegion lightRegion;
    private ShaderProgram lightShader;
    /**
     * Tile bounds of the current view in world tiles, set by calculateRenderTileBounds.
     */
    private Pair renderTileStart;
    private Pair renderTileEnd;
    /**
     * Chunk-local bounds for the chunk being drawn, overwritten by calculateRenderChunkBounds for
     * each chunk in turn.
     */
    private Pair renderChunkStart;
    private Pair renderChunkEnd;
    private Vector3 targetPos;
    private GameObject target;
    private GameWorld world;
    /**
     * Scratch list reused for each tile row while drawing, so the loop allocates nothing; it is
     * cleared after each row.
     */
    private Array<Layerable> renderObjects;

    private ShapeRenderer debugRenderer;

    private Vector2 screenShakeValue;
    /**
     * Holds only a colour: colour actions tween it, and its alpha becomes the vignette intensity
     * in the shader.
     */
    private Actor vignetteActor;
    private float targetZoom;

    public WorldRenderer(PlayScreen screen){
        this.screen = screen;

        camera = new OrthographicCamera();
        bufferCamera = new OrthographicCamera();

        // A 3x3 block of chunks around the camera, one row per chunk.
        visibleChunks = new int[9][2];
        Assets assets = GdxGame.getInstance().getAssets();
        backgroundDrawable = assets.getAsset("tile_dirt");
        // Turned off so that setting a uniform the shader lacks does not throw.
        ShaderProgram.pedantic = false;
        defaultShader = SpriteBatch.createDefaultShader();

        lightRegion = assets.getAsset("light");

        // The light shader uses mapShader as its fragment stage; if compiling fails, construction
        // stops with the GLSL log.
        lightShader = new ShaderProgram(vertexShader, mapShader);
        if(!lightShader.isCompiled()){
            throw new IllegalStateException(lightShader.getLog());
        }

        renderTileStart = new Pair();
        renderTileEnd = new Pair();
        renderChunkStart = new Pair();
        renderChunkEnd = new Pair();
        targetPos = new Vector3();

        renderObjects = new Array<>();
        debugRenderer = new ShapeRenderer();
        debugRenderer.setAutoShapeType(true);

        screenShakeValue = new Vector2();
        vignetteActor = new Actor();
        vignetteActor.setColor(vignetteColor);
        // The camera's zoom is only eased toward this value in act, never set straight from input.
        targetZoom = DEFAULT_ZOOM;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // With a factor of 5, the sine repeats about every 1.26 seconds (2π/5).
        lightWaveTime += 5f * delta;
        lightWaveMod = lightWaveSize * MathUtils.sin(lightWaveTime);

		// Held keys change the zoom each frame by a factor of 1.05 and do not clamp it; only
		// zoomCamera applies the zoom limits.
		if(Gdx.input.isKeyPressed(Input.Keys.MINUS)) {
			targetZoom *= 1.05f;
		}
		if(Gdx.input.isKeyPressed(Input.Keys.EQUALS)) {
		    targetZoom /= 1.05f;
        }
        // Changes the ambient light by 0.005 per frame; it is clamped to 0..1 a few lines below.
        if(Gdx.input.isKeyPressed(Input.Keys.NUM_9)){
            lightValue -= 0.005f;
        }
        if(Gdx.input.isKeyPressed(Input.Keys.NUM_0)){
            lightValue += 0.005f;
        }
        if(Gdx.input.isKeyJustPressed(Input.Keys.NUM_8)){
            DRAW_DEBUG = true;
        }
        if(target != null) {
            targetPos.set(target.getX(), target.getY(), 0);
            // Closes half the gap to the target each frame, so the camera follows with a short
            // lag.
            camera.position.lerp(targetPos, 0.5f);
        }

        lightValue = MathUtils.clamp(lightValue, 0, 1);

        screen.getLevelUI().act(delta);
        // Shake runs after the follow step, so its offset lands on top of the eased position and
        // is partly pulled back on the next frame.
        doScreenShake(delta);
        vignetteActor.act(delta);

        // Moves 10*delta of the remaining gap each frame: at 60 fps about a sixth, so zoom from
        // 0.3 toward 0.5 reaches about 0.333 after one frame.
        camera.zoom = MathUtils.lerp(camera.zoom, targetZoom, 10f * delta);
    }

    /**
     * Each frame it adds one random value in [-amount, amount] to both x and y, so the camera
     * jumps along a diagonal. It stops once the time since shakeScreen passes the duration.
     */
    private void doScreenShake(float delta){
        if(isShakingScreen){
            if(screenShakeTime < screenShakeDuration){
                float value = MathUtils.random(-screenShakeAmount, screenShakeAmount);
                camera.position.x += value;
                camera.position.y += value;
            } else {
                isShakingScreen = false;
            }
            screenShakeTime += delta;
        }
    }

    /**
     * Lights are alpha-blended onto a fully transparent buffer, so areas with no light add nothing
     * to the shader's light term.
     */
    private void renderLightingBuffer(Level level, Batch batch){
        lightingBuffer.begin();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.begin();
        // The world camera was already updated in draw, so the matrix set here matches the current
        // frame.
        batch.setProjectionMatrix(camera.combined);
        camera.update();
        renderLights(batch, level);
        batch.end();

        lightingBuffer.end();
    }

    /**
     * Cleared to transparent so the previous frame does not show through in areas without tiles.
     */
    private void renderWorldBuffer(Level level, Batch batch){
        worldBuffer.begin();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.setProjectionMatrix(camera.combined);
        camera.update();
        renderLevel(batch, level);
        batch.end();

        worldBuffer.end();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The stage hands over a batch that has already begun; it is ended here so each frame
        // buffer can run its own begin/end pass.
        batch.end();

        if(world != null) {
            Level level = world.getCurrentLevel();
            if (level != null) {
                // Clamps the camera before computing tile bounds, so culling matches the view that
                // is actually drawn.
                clampCameraBounds(level);
                camera.update();
                calculateRenderTileBounds();

                // Without a world or level, both buffers keep their last contents and are still
                // blended below.
                renderLightingBuffer(level, batch);
                renderWorldBuffer(level, batch);
            }
        }

        camera.update();
        bufferCamera.update();
        batch.begin();
        batch.setProjectionMatrix(bufferCamera.combined);
        // The uniforms are set after batch.begin because the batch binds lightShader at that
        // point, and uniforms apply only to the bound program.
        batch.setShader(lightShader);
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        lightShader.setUniformf("ambientColor", 1, 1, 1, lightValue);
        // The lightmap goes on texture unit 1 and the world image on unit 0, matching the shader's
        // u_lightmap and u_texture samplers.
        lightingBuffer.getColorBufferTexture().bind(1);
        lightShader.setUniformi("u_lightmap", 1);
        worldBuffer.getColorBufferTexture().bind(0);
        lightShader.setUniformi("u_texture", 0);

        Color vignetteColor = vignetteActor.getColor();

        lightShader.setUniformf("u_outerRadius", 1.1f);
        // Vignette fades in from 0.3 to 1.1 of the distance from screen centre. A corner (0.707)
        // gives smoothstep about 0.51, scaled by the actor's alpha.
        lightShader.setUniformf("u_innerRadius", 0.6f * 0.5f);
        lightShader.setUniformf("u_vignetteColor", vignetteColor.r, vignetteColor.g, vignetteColor.b);
        lightShader.setUniformf("u_intensity", vignetteColor.a);

        // bufferCamera is y-down, which undoes the upside-down image a frame buffer texture
        // yields, so the world appears upright.
        batch.draw(worldBuffer.getColorBufferTexture(), 0, 0, bufferCamera.viewportWidth, bufferCamera.viewportHeight);
        batch.end();

        if(DRAW_DEBUG && world != null && world.getCurrentLevel() != null) {
            drawDebug(world.getCurrentLevel());
        }

        // Gives back to the stage an open batch with its own camera, the default shader and
        // texture unit 0 active, so later actors draw normally.
        batch.begin();
        batch.setProjectionMatrix(getStage().getCamera().combined);
        batch.setShader(defaultShader);
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
    }

    /**
     * Outlines solid tiles and solid tile objects in each active chunk in green, object debug
     * shapes in cyan, and pathfinding connections as lines between tile centres.
     */
    private void drawDebug(Level level){
        debugRenderer.setProjectionMatrix(camera.combined);
        debugRenderer.begin();

        debugRenderer.setColor(Color.GREEN);
        Array<Chunk> chunks = level.getActiveChunks();
        calculateRenderTileBounds();
        for(Chunk activeChunk : chunks) {
            calculateRenderChunkBounds(activeChunk);

            // Uses the same chunk-local bounds as renderLevel, so only tiles near the view are
            // outlined.
            for (int y = renderChunkEnd.getY() - 1; y >= renderChunkStart.getY(); y--) {
                for (int x = renderChunkEnd.getX() - 1; x >= renderChunkStart.getX(); x--) {
                    int tId = activeChunk.getTileId(x, y, true);
                    int toId = activeChunk.getObjectId(x, y, true);
                    Tile tile = Tiles.getTile(tId);
                    TileObject object = (TileObject) Tiles.getTile(toId);

                    int cX = activeChunk.getX() * Chunk.WIDTH;
                    int cY = activeChunk.getY() * Chunk.HEIGHT;

                    if (tile != null && tile.isSolid(null)) {
                        debugRenderer.rect(x + cX, y + cY, 1f, 1f);
                    }
                    if (object != null && object.isSolid(null)) {
                        float tileWidth = object.getBoundsWidth();
                        float tileHeight = object.getBoundsHeight();
                        // The box is centred on the tile horizontally; vertically the two
                        // tileHeight/2 terms cancel, so it starts at the tile's base plus the
                        // object's y offset.
                        debugRenderer.rect(cX + x + 0.5f - tileWidth / 2f, cY + y + tileHeight / 2f - tileHeight / 2f + object.getOffsetY(), tileWidth, tileHeight);
                    }
                }
            }
        }

        Array<GameObject> objects = level.getGameObjects();
        debugRenderer.setColor(Color.CYAN);
        for(GameObject object : objects){
            object.renderDebug(debugRenderer);
        }

        for(Connection<Node> connection : level.connections){
            int sX = connection.getFromNode().getX();
            int sY = connection.getFromNode().getY();
            int tX = connection.getToNode().getX();
            int tY = connection.getToNode().getY();

            debugRenderer.line(sX + 0.5f, sY + 0.5f, tX + 0.5f, tY + 0.5f);
        }

        debugRenderer.end();
    }

    private void calculateRenderTileBounds(){
        // The half-width of the view is viewportWidth*zoom/2. With a camera at x=50, viewport 20
        // and zoom 0.3, that gives tiles 47 to 53; the int cast truncates.
        int x0 = (int) (camera.position.x - camera.viewportWidth * camera.zoom/ 2f);
        int x1 = (int) (camera.position.x + camera.viewportWidth * camera.zoom / 2f);
        int y0 = (int) (camera.position.y - camera.viewportHeight * camera.zoom / 2f);
        int y1 = (int) (camera.position.y + camera.viewportHeight * camera.zoom / 2f);
        renderTileStart.set(x0, y0);
        renderTileEnd.set(x1, y1);
    }

    /**
     * Turns the view bounds into this chunk's local tile range, with a two-tile margin, clamped to
     * 0..WIDTH/HEIGHT. If Chunk.WIDTH were 16, chunk 2 with view 47..53 gives 13..16. A chunk
     * outside the view gets start >= end, so its loops do nothing.
     */
    private void calculateRenderChunkBounds(Chunk activeChunk){
        int xt0 = Math.max(0, renderTileStart.getX() - activeChunk.getX() * Chunk.WIDTH - 2);
        int xt1 = Math.min(Chunk.WIDTH, renderTileEnd.getX() - activeChunk.getX() * Chunk.WIDTH + 2);
        int yt0 = Math.max(0, renderTileStart.getY() - activeChunk.getY() * Chunk.HEIGHT - 2);
        int yt1 = Math.min(Chunk.HEIGHT, renderTileEnd.getY() - activeChunk.getY() * Chunk.HEIGHT + 2);
        renderChunkStart.set(xt0, yt0);
        renderChunkEnd.set(xt1, yt1);
    }

    private void renderLights(Batch batch, Level level){
        Array<Chunk> chunksToRender = level.getActiveChunks();
        for(Chunk activeChunk : chunksToRender) {
            ObjectMap.Values<Light> values = activeChunk.getLights();
            for (Light light : values){
                renderLight(batch, activeChunk, light);
            }
        }
        // The target always carries a small orange light, radius 3, flicker 1, intensity 0.5.
        if(target != null) {
            renderLight(batch, target.getCenterX(), target.getCenterY(), 3f, 1f, 0.5f, Color.ORANGE);
        }
    }

    /**
     * Draws in layers: every visible ground tile, the UI background and creature backgrounds, then
     * the depth-sorted objects row by row, then particles and the UI foreground.
     */
    private void renderLevel(Batch batch, Level level) {
        Array<Chunk> chunksToRender = level.getActiveChunks();
        for(int i = 0; i < chunksToRender.size; i++) {
            Chunk activeChunk = chunksToRender.get(i);
            calculateRenderChunkBounds(activeChunk);

            // Rows run from top to bottom, so nearer rows are drawn later and cover rows behind
            // them.
            for (int y = renderChunkEnd.getY() - 1; y >= renderChunkStart.getY(); y--) {
                for (int x = renderChunkEnd.getX() - 1; x >= renderChunkStart.getX(); x--) {
                    int tId = activeChunk.getTileId(x, y, true);
                    Tile tile = Tiles.getTile(tId);
                    if (tile != null) {
                        // The level passed in comes from world.getCurrentLevel, so world must be
                        // set whenever this runs.
                        tile.render(batch, world.getCurrentLevel(), activeChunk, x, y);
                    }
                }
            }
        }

        screen.getLevelUI().drawBackground(batch, 1f);
        Array<GameObject> gameObjects = level.getGameObjects();
        for(int i = 0; i < gameObjects.size; i++){
            GameObject object = gameObjects.get(i);
            if(object instanceof Creature){
                Creature creature = (Creature) object;
                creature.renderBackground(batch);
            }
        }

        for(int i = 0; i < chunksToRender.size; i++) {
            Chunk activeChunk = chunksToRender.get(i);
            calculateRenderChunkBounds(activeChunk);

            for (int y = renderChunkEnd.getY() - 1; y >= renderChunkStart.getY(); y--) {
                for (int x = renderChunkEnd.getX() - 1; x >= renderChunkStart.getX(); x--) {
                    Array<GameObject> objectsInTile = activeChunk.getEntitiesInTile(x, y, true);
                    // Entities and tile objects in the same row go into one list, so the Y sort
                    // can layer them against each other.
                    renderObjects.addAll(objectsInTile);
                    Tile object = activeChunk.getObject(x, y, true);
                    if(object != null) {
                        renderObjects.add(activeChunk.getLayerable(x, y));
                    }
                }
                // Sorting happens once per row, so layerables are ordered only among others in the
                // same row; earlier rows have already been drawn.
                renderObjects.sort(layerableSorter);

                for (Layerable layerable : renderObjects){
                    layerable.render(batch);
                }
                renderObjects.clear();
            }
        }

        Array<ParticleEffectPool.PooledEffect> particleEffects = level.getParticleEffects();
        for(ParticleEffectPool.PooledEffect effect : particleEffects){
            effect.draw(batch);
        }

        calculateRenderTileBounds();

        screen.getLevelUI().drawForeground(batch, 1f);
    }

    private void renderLight(Batch batch, Chunk chunk, Light light){
        // Light positions are chunk-local cells; adding the chunk origin and then 0.5 puts the
        // light at the centre of its world tile.
        int lX = chunk.getX() * Chunk.WIDTH + light.getX();
        int lY = chunk.getY() * Chunk.HEIGHT + light.getY();

        renderLight(batch, (lX + 0.5f), (0.5f + lY), light.getSize(), light.getLightWave(), light.getIntensity(), light.getColor());
    }

    private void renderLight(Batch batch, float x, float y, float size){
        renderLight(batch, x, y, size, 0f, 1f, Color.WHITE);
    }

    private void renderLight(Batch batch, float x, float y, float size, float lightWave, float intensity, Color color){
        // The sprite spans twice the radius plus the shared flicker times this light's wave
        // factor; for the target light, 3 and 1 give 6 ± 0.25.
        float spriteSize = (size * 2) + lightWaveMod * lightWave;

        float lX = x - spriteSize / 2f;
        float lY = y - spriteSize / 2f;

        // Lights fade as daylight rises: at lightValue 0.2 and intensity 0.5 the alpha is 0.4, and
        // at lightValue 1 lights vanish.
        batch.setColor(color.r, color.g, color.b, (1 - lightValue) * intensity);
        batch.draw(lightRegion, lX, lY, spriteSize, spriteSize);
        // Resets the tint so the next draw on this shared batch is not coloured.
        batch.setColor(Color.WHITE);
    }

    /**
     * Keeps the view inside the level from 0 to width and 0 to height. If the level is smaller
     * than the view, minX exceeds maxX; the camera then ends at minX when below it and at maxX
     * otherwise.
     */
    private void clampCameraBounds(Level level){
        float minX = (camera.viewportWidth / 2f) * camera.zoom;
        float minY = (camera.viewportHeight / 2f) * camera.zoom;
        float maxX = level.getWidth() - (camera.viewportWidth / 2f) * camera.zoom;
        float maxY = level.getHeight() - (camera.viewportHeight / 2f) * camera.zoom;

        if(camera.position.x < minX){
            camera.position.x = minX;
        } else if(camera.position.x > maxX){
            camera.position.x = maxX;
        }

        if(camera.position.y < minY){
            camera.position.y = minY;
        } else if(camera.position.y > maxY){
            camera.position.y = maxY;
        }
    }

    /**
     * Returns the same array every call, overwritten in place: first the camera's chunk row, then
     * the row below, then the row above, each ordered left, centre, right.
     */
    public int[][] getVisibleChunks(){
        // With a chunk width of 16, a camera x of 40 gives chunk column 2, so columns 1..3 are
        // listed.
        int cX = (int) (camera.position.x / Chunk.WIDTH);
        int cY = (int) (camera.position.y / Chunk.HEIGHT);

        visibleChunks[0][0] = cX - 1;
        visibleChunks[0][1] = cY;

        visibleChunks[1][0] = cX;
        visibleChunks[1][1] = cY;

        visibleChunks[2][0] = cX + 1;
        visibleChunks[2][1] = cY;

        visibleChunks[3][0] = cX - 1;
        visibleChunks[3][1] = cY - 1;

        visibleChunks[4][0] = cX;
        visibleChunks[4][1] = cY - 1;

        visibleChunks[5][0] = cX + 1;
        visibleChunks[5][1] = cY - 1;

        visibleChunks[6][0] = cX - 1;
        visibleChunks[6][1] = cY + 1;

        visibleChunks[7][0] = cX;
        visibleChunks[7][1] = cY + 1;

        visibleChunks[8][0] = cX + 1;
        visibleChunks[8][1] = cY + 1;

        return visibleChunks;
    }

    public void shakeScreen(float amount, float duration){
        this.screenShakeAmount = amount;
        this.screenShakeDuration = duration;
        // Resets the timer, so a new call restarts a shake already running with the new amount and
        // duration.
        screenShakeTime = 0;
        isShakingScreen = true;
        screenShakeValue.setZero();
    }

    public void pulseVignetteColor(Color color, float inDuration, float outDuration){
        // Tweens the actor to the given colour, then back to the vignetteColor field as it is when
        // this runs; the alpha of each colour sets how strong the vignette is.
        vignetteActor.addAction(Actions.sequence(Actions.color(color, inDuration, Interpolation.linear), Actions.color(vignetteColor, outDuration, Interpolation.linear)));
    }

    public void setVignetteColor(Color color){
        // Changes only the colour later pulses return to; the colour on screen now does not
        // change.
        this.vignetteColor = color;
    }

    @Override
    protected void sizeChanged() {
        float aspectRatio = getWidth() / getHeight();
        float lastX = camera.position.x;
        float lastY = camera.position.y;
        // The view is always 432/PPM world units tall, and its width follows the aspect ratio, so
        // a wider window shows more tiles sideways.
        camera.setToOrtho(false, (432 * (aspectRatio)) / GdxGame.PPM, 432f / GdxGame.PPM);
        // Zoom snaps to the default here, but targetZoom stays unchanged, so act eases it back to
        // the last target.
        camera.zoom = DEFAULT_ZOOM;
        camera.position.set(lastX, lastY, 0);
        // In pixels divided by PPM and y-down, so the buffer texture fills the actor upright in
        // draw.
        bufferCamera.setToOrtho(true, getWidth() / GdxGame.PPM, getHeight() / GdxGame.PPM);
        // Both buffers match the actor's pixel size, which lets the shader sample the lightmap
        // directly at gl_FragCoord / u_resolution. The buffers of the previous size are released.
        if(worldBuffer != null) worldBuffer.dispose();
        if(lightingBuffer != null) lightingBuffer.dispose();
        worldBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)getWidth(), (int)getHeight(), false);
        lightingBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)getWidth(), (int)getHeight(), false);
        // The shader must be bound while the uniform is set; the resolution turns gl_FragCoord
        // into 0..1 lightmap and vignette coordinates.
        lightShader.begin();
        lightShader.setUniformf("u_resolution", getWidth(), getHeight());
        lightShader.end();
    }

    public void zoomCamera(float zoomAmount){
        targetZoom = MathUtils.clamp(targetZoom + zoomAmount, MIN_ZOOM, MAX_ZOOM);
    }

    public void setLightValue(float lightValue) {
        this.lightValue = lightValue;
    }

    public OrthographicCamera getCamera(){
        return camera;
    }

    public OrthographicCamera getBufferCamera(){
        return bufferCamera;
    }

    public void setGameWorld(GameWorld world) {
        this.world = world;
        this.world.setWorldRenderer(this);
    }

    public GameObject getTarget() {
        return target;
    }

    public void setTarget(GameObject target) {
        this.target = target;
    }

    /**
     * Passes vertex colour and texture coordinates to the fragment stage and projects positions
     * with u_projTrans, the matrix the batch supplies.
     */
    private static final String vertexShader = "attribute vec3 a_position;\n" +
            "attribute vec4 a_color;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "uniform mat4 u_projTrans;\n" +
            "varying vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "varying vec3 u_distort;\n" +
            "void main()\n" +
            "{\n" +
            "   v_color = a_color;\n" +
            "   v_color.a = v_color.a * (255.0/254.0);\n" +
            "   v_texCoords = a_texCoord0;\n" +
            "   gl_Position =  u_projTrans * vec4(a_position, 1.0);\n" +
            "}\n";

    /**
     * Multiplies the world colour by ambient plus lightmap, with the same maths as mapShader but
     * no vignette; its resolution and ambient_color names differ from the uniforms draw sets.
     */
    private static final String fragmentShader = "#ifdef GL_ES\n" +
            "#define LOWP lowp\n" +
            "precision mediump float;\n" +
            "#else\n" +
            "#define LOWP \n" +
            "#endif\n" +
            "varying LOWP vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_lightmap;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec2 resolution;\n" +
            "uniform LOWP vec4 ambient_color;" +
            "void main()\n" +
            "{\n" +
            "  vec4 diffuseColor = texture2D(u_texture, v_texCoords);\n" +
            "  vec2 lightCoord = (gl_FragCoord.xy / resolution.xy);\n" +
            "  vec4 light = texture2D(u_lightmap, lightCoord);  " +
            "  vec3 ambient = ambient_color.rgb * ambient_color.a;" +
            "  vec3 intensity = ambient + light.rgb;" +
            "  vec3 finalColor = diffuseColor.rgb * intensity;" +
            "  gl_FragColor = v_color * vec4(finalColor, diffuseColor.a);\n" +
            "}";

    /**
     * Shades a texture by ambient light alone, with no lightmap.
     */
    private static final String ambientShader = "#ifdef GL_ES\n" +
            "#define LOWP lowp\n" +
            "precision mediump float;\n" +
            "#else\n" +
            "#define LOWP \n" +
            "#endif\n" +
            "varying LOWP vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform LOWP vec4 ambient_color;" +
            "void main()\n" +
            "{\n" +
            "  vec4 diffuseColor = texture2D(u_texture, v_texCoords);\n" +
            "  vec3 ambient = ambient_color.rgb * ambient_color.a;" +
            "  vec3 finalColor = v_color.rgb * diffuseColor.rgb * ambient;" +
            "  gl_FragColor = vec4(diffuseColor.rgb * ambient, diffuseColor.a);\n" +
            "}";

    /**
     * Each pixel's colour is world colour times (ambient*alpha + lightmap rgb), then mixed toward
     * u_vignetteColor by the vignette factor. Where no light is drawn and lightValue is 0.15, a
     * pixel keeps 15% of its colour.
     */
    private static final String mapShader ="#ifdef GL_ES\n" +
            "#define LOWP lowp\n" +
            "precision mediump float;\n" +
            "#else\n" +
            "#define LOWP \n" +
            "#endif\n" +
            "varying LOWP vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform sampler2D u_lightmap;" +
            "uniform LOWP vec4 ambientColor;" +
            "uniform vec3 u_vignetteColor;" +
            "uniform vec2 u_resolution;" +
            "uniform float u_outerRadius;" +
            "uniform float u_innerRadius;" +
            "uniform float u_intensity;" +
            "void main()\n" +
            "{\n" +
            "  vec4 diffuseColor = texture2D(u_texture, v_texCoords);" +
            "  vec2 lightCoord = gl_FragCoord.xy / u_resolution.xy;\n" +
            "  vec4 lightColor = texture2D(u_lightmap, lightCoord);" +
            "  vec2 relativePosition = (gl_FragCoord.xy / u_resolution) - .5;" +
            "  float len = length(relativePosition);" +
            "  float vignette = smoothstep(u_innerRadius, u_outerRadius, len) * u_intensity;" +
            "  vec3 ambient = ambientColor.rgb * ambientColor.a;" +
            "  vec3 intensity = ambient + lightColor.rgb;" +
            "  vec3 finalColor = diffuseColor.rgb * intensity;" +
            "  finalColor = mix(finalColor, u_vignetteColor, vignette);" +
            "  gl_FragColor = v_color * vec4(finalColor, diffuseColor.a);" +
            "}";
}
