/*
 * Table of stat icons for one creature attribute. Subclasses supply the attribute, its maximum,
 * the amount each icon stands for and the icons, and the constructor builds one icon per
 * increment, laid out in rows. update asks every icon to pick its drawable from the current value,
 * so it must be called whenever the attribute changes.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.Player;

public abstract class StatBar extends Table {
	private Creature creature;
	private StatImage[] statImages;
	
	public StatBar(Creature creature, int barWidth) {
		// Assigned before the loop because the subclass getters called below read the creature.
		this.creature = creature;
		// One icon per increment; for example, a maximum of 20 in steps of 4 gives 5 icons.
		int numImages = getMaxAttribute() / getIncrement();
		this.statImages = new StatImage[numImages];
		for(int i = 0; i < statImages.length; i++) {
			statImages[i] = createStatImage(i);
			// Starts a new row after every barWidth icons; for example, barWidth 3 puts icons 3 to
			// 5 on the second row.
			if(i % barWidth == 0 && i != 0) {
				row();
			}
			add(statImages[i]).expand().fill().pad(Value.percentWidth(0.15f));
		}
		for(StatImage image : statImages) {
			image.updateStage(this);
		}
	}
	
	public void update() {
		for(StatImage image : statImages) {
			image.updateStage(this);
		}
	}
	
	public StatImage[] getStatImages() {
		return statImages;
	}
	
	public Creature getCreature() {
		return creature;
	}
	
	public void setCreature(Creature creature) {
		this.creature = creature;
	}
	
	protected abstract StatImage createStatImage(int index);
	public abstract int getAttribute();
	public abstract int getIncrement();
	public abstract int getMaxAttribute();
	
	public static class HungerBar extends StatBar {
		public HungerBar(Player creature, int barWidth) {
			super(creature, barWidth);
		}
		
		@Override
		public int getAttribute() {
			// The cast relies on the creature being a Player, as the constructor takes.
			return ((Player) getCreature()).getHunger();
		}
		
		@Override
		public int getMaxAttribute() {
			return Player.MAX_HUNGER;
		}
		
		@Override
		public int getIncrement() {
			return 4;
		}
		
		@Override
		protected StatImage createStatImage(int index) {
			Assets assets = GdxGame.getInstance().getAssets();
			// Drawables are passed in the order StatImage indexes them: the first is shown for an
			// empty share, the last for a full one.
			return new StatImage(index,
					assets.getDrawable("hunger.0"),
					assets.getDrawable("hunger.2"),
					assets.getDrawable("hunger.1"));
		}
	}
	
	public static class HealthBar extends StatBar {
		public HealthBar(Creature creature, int barWidth) {
			super(creature, barWidth);
		}
		
		@Override
		public int getAttribute() {
			return getCreature().getHealth();
		}
		
		@Override
		public int getMaxAttribute() {
			return getCreature().getMaxHealth();
		}
		
		@Override
		public int getIncrement() {
			// Each heart stands for a fifth of maximum health by integer division; for example, 20
			// gives 4 per heart and 5 hearts.
			return getCreature().getMaxHealth() / 5;
		}
		
		@Override
		protected StatImage createStatImage(int index) {
			Assets assets = GdxGame.getInstance().getAssets();
			return new StatImage(index,
					assets.getDrawable("heart.0"),
					assets.getDrawable("heart.1"),
					assets.getDrawable("heart.2"),
					assets.getDrawable("heart.3"),
					assets.getDrawable("heart.4"));
		}
	}
}
