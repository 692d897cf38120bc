package com.fentania.survival.screen.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.fentania.survival.GdxGame;
import com.fentania.survival.game.level.InteractEvent;
import com.fentania.survival.game.level.WorldRenderer;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.ai.WalkTarget;
import com.fentania.survival.screen.ui.StatBar.HealthBar;

/**
 * Holds the UI drawn in world space. The background and foreground groups are never added as
 * children; the caller draws them separately around the world layer, so this class must drive them
 * itself.
 */
public class LevelUI extends WidgetGroup {
	private WorldRenderer worldRenderer;
	private Drawable heartDrawable;
	private Pool<Image> heartPool;
	private WidgetGroup backgroundActors, foregroundActors;
	
	public LevelUI(WorldRenderer worldRenderer) {
		this.worldRenderer = worldRenderer;
		heartDrawable = GdxGame.getInstance().getAssets().getDrawable("heart.4");
		// Reuses heart images for the health-loss effect; each one returns itself to this pool
		// when its fade sequence ends.
		heartPool = new Pool<Image>() {
			@Override
			protected Image newObject() {
				return new Image(heartDrawable);
			}
		};
		backgroundActors = new WidgetGroup();
		backgroundActors.setFillParent(true);
		foregroundActors = new WidgetGroup();
		foregroundActors.setFillParent(true);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// These groups only animate because delta is forwarded here; they are not children of this
		// group.
		backgroundActors.act(delta);
		foregroundActors.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Fades and tinted actors leave the batch color changed; it is reset so later draws are
		// not tinted.
		batch.setColor(Color.WHITE);
	}
	
	public void drawBackground(Batch batch, float parentAlpha) {
		backgroundActors.draw(batch, parentAlpha);
		batch.setColor(Color.WHITE);
	}
	
	public void drawForeground(Batch batch, float parentAlpha) {
		foregroundActors.draw(batch, parentAlpha);
		batch.setColor(Color.WHITE);
	}
	
	/**Adds a InteractCircle to the background of the stage
	 * @see InteractCircle**/
	public void addInteractCircle(Color color, InteractEvent event) {
		WalkTarget walkTarget = event.getWalkTarget();
		InteractCircle circle = Pools.obtain(InteractCircle.class);
		circle.init(event);
		// Size is set before the centered setPosition, because centering uses the current size.
		circle.setSize(1, 1);
		circle.setColor(color);
		circle.setPosition(walkTarget.getX(), walkTarget.getY(), Align.center);
		backgroundActors.addActor(circle);
	}
	
	/**Adds a HealthBar to the foreground of the stage
	 * @see HealthBar**/
	public HealthBar addHealthBar(final Creature creature) {
		// The bar is square, 1.75 times the sprite width.
		final float barWidth = creature.getSprite().getWidth() * 1.75f;
		final float barHeight = barWidth;
		// A row width of 1000 keeps the bar on one row; for example, maxHealth 100 gives 5 hearts
		// of 20 each.
		final HealthBar healthBar = new HealthBar(creature, 1000) {
			@Override
			public int getIncrement() {
				// maxHealth must be at least 5; a lower value makes the increment 0, and the
				// StatBar constructor divides by it.
				return creature.getMaxHealth() / 5;
			}
		};
		healthBar.setRound(false);
		healthBar.setSize(barWidth, barHeight);
		// Sets each heart to the current health before the first draw; invalidate makes the layout
		// use the new size.
		healthBar.update();
		healthBar.invalidate();
		foregroundActors.addActor(healthBar);
		return healthBar;
	}
	
	/**Spawns a heart image above a creature that hops, spins and fades away
	 * @param creature the creature to spawn the image on**/
	public void addHealthLossImage(Creature creature) {
		float iX = creature.getCenterX();
		float iY = creature.getY() + creature.getSprite().getHeight();
		// Horizontal drift of 0.1 to 0.5 units, to the left or right at random.
		float oX = MathUtils.random(0.1f, 0.5f) * MathUtils.randomSign();
		float oY = MathUtils.random(0.1f, 0.5f);
		
		float duration = 1;
		final Image heartImage = heartPool.obtain();
		heartImage.setPosition(iX, iY);
		heartImage.setSize(0.6f, 0.6f);
		heartImage.setOrigin(Align.center);
		heartImage.addAction(Actions.moveBy(oX, 0, duration, Interpolation.pow3Out));
		// Runs alongside the horizontal move: rises by oY in the first 30% of the duration, then
		// drops 1 unit.
		heartImage.addAction(Actions.sequence(
				Actions.moveBy(0, oY, duration * 0.3f, Interpolation.pow2Out),
				Actions.moveBy(0, -1, duration * 0.7f, Interpolation.pow2In)));
		// Fade in 0.2s, hold 0.6s, fade out 0.2s, which adds up to the 1s duration. The image is
		// then removed and pooled.
		heartImage.addAction(Actions.sequence(
				Actions.sequence(Actions.alpha(0), Actions.fadeIn(duration * 0.2f), Actions.delay(duration * 0.6f), Actions.fadeOut(0.2f), Actions.removeActor(), Actions.run(new Runnable() {
			@Override
			public void run() {
				// scaleBy is relative, so the scale is reset before reuse; otherwise a reused
				// heart would start at 1.25.
				heartImage.setScale(1);
				heartImage.clearActions();
				heartPool.free(heartImage);
			}
		}))));
		heartImage.addAction(Actions.scaleBy(0.25f, 0.25f, duration, Interpolation.pow2In));
		heartImage.addAction(Actions.rotateBy(MathUtils.random(100, 135) * MathUtils.randomSign(), duration, Interpolation.pow2Out));
		foregroundActors.addActor(heartImage);
	}
}
