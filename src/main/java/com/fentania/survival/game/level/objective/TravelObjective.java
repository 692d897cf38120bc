/*
 * Completes when the world's current level is an instance of the target level class, which
 * includes any subclass, and, when a depth was given, only at exactly that depth.
 */
package com.fentania.survival.game.level.objective;

import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.Icon;

public class TravelObjective extends Objective {
	/**
	 * -1 marks that no depth was given, so any depth counts.
	 */
	private int depth = -1;
	private Class<? extends Level> levelType;

	public TravelObjective(int id, Icon icon, String title, String objectiveText, String completionText, Class<? extends Level> levelType) {
		super(id, icon, title, objectiveText, completionText);

		this.levelType = levelType;
	}

	public TravelObjective(int id, Icon icon, String title, String objectiveText, String completionText, Class<? extends Level> levelType, int depth) {
		this(id, icon, title, objectiveText, completionText, levelType);

		this.depth = depth;
	}

	@Override
	public boolean isComplete(GameWorld world, ObjectiveInstance instance) {
		boolean correctType = levelType.isInstance(world.getCurrentLevel());
		// Because && short-circuits, getDepth is called only when the type already matches. For
		// example, a depth-2 cave objective fails on the depth-1 cave level.
		return depth != -1 ? correctType && world.getCurrentLevel().getDepth() == depth : correctType;
	}
}
