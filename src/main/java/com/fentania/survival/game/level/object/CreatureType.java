/*
 * Lists creature kinds, each tied to an asset name, and lets a kind be looked up by that name; as
 * an Icon each kind lazily builds its icon from the first frame of its entity animations.
 */
package com.fentania.survival.game.level.object;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.sets.EntitySet;
import com.fentania.survival.game.level.Icon;

public enum CreatureType implements Icon {
	Human("player"), Zombie("zombie"), Cow("cow"), Chicken("chicken"), Pig("pig"), 
	SlimeGreen("slime_green"), SlimeOrange("slime_orange"), SlimePink("slime_pink"),
	Skeleton("skeleton"), Wizard("wizard");
	
	public static final CreatureType[] ENTITY_TYPES = CreatureType.values();
	private static final ObjectMap<String, CreatureType> ENTITY_MAP;
	static {
		ENTITY_MAP = new ObjectMap<String, CreatureType>();
		for (CreatureType type : ENTITY_TYPES) {
			ENTITY_MAP.put(type.name, type);
		}
	}
	
	private Drawable icon;
	private String name;
	private String iconName;
	
	private CreatureType(String name) {
		this.name = name;
		this.iconName = iconName;
	}
	
	public static CreatureType getEntityType(String name) {
		// Returns null for a name no kind uses.
		return ENTITY_MAP.get(name);
	}
	
	@Override
	public Drawable getIcon() {
		// Built on the first call, so the entity asset set must be loaded by then; later calls
		// reuse the cached drawable.
		if (icon == null) {
			EntitySet entitySet = GdxGame.getInstance().getAssets().getAssetSet(EntitySet.class);
			icon = new TextureRegionDrawable((TextureRegion) entitySet.getEntityAnimations(this)[0][0][0].getKeyFrame(0));
		}
		return icon;
	}
}
