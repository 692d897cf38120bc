/*
 * Holds the state of one interaction a creature performs at a tile: the owner, the tile
 * coordinates and how close the owner must be. It also optionally holds an interactable and a walk
 * target, both set later through setters. The finished flag starts false and becomes true only
 * through finish().
 */
package com.fentania.survival.game.level;

import com.fentania.survival.game.level.object.Creature;
import com.fentania.survival.game.level.object.ai.WalkTarget;

public class InteractEvent {
	/**
	 * Stays null until setInteractable is called, since the constructor never sets it.
	 */
	private Interactable interactable;
	private WalkTarget walkTarget;

	private Creature owner;
	private float interactDistance;
	private int interactTileX, interactTileY;
	private boolean isFinished = false;

	public InteractEvent(Creature owner, float interactDistance, int interactTileX, int interactTileY) {
		this.owner = owner;
		this.interactDistance = interactDistance;
		this.interactTileX = interactTileX;
		this.interactTileY = interactTileY;
	}

	/**
	 * Empty hook here; subclasses override it to act when the interaction begins.
	 */
	public void onBegin() {

	}

	/**
	 * Empty hook here; subclasses override it, using canceled to tell a cancelled end apart from a
	 * normal one.
	 */
	public void onEnd(boolean canceled) {

	}

	public int getInteractTileX() {
		return interactTileX;
	}

	public int getInteractTileY() {
		return interactTileY;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void finish() {
		isFinished = true;
	}

	public float getInteractDistance() {
		return interactDistance;
	}

	public Interactable getInteractable() {
		return interactable;
	}

	public void setInteractable(Interactable interactable) {
		this.interactable = interactable;
	}

	public WalkTarget getWalkTarget() {
		return walkTarget;
	}

	public void setWalkTarget(WalkTarget walkTarget) {
		this.walkTarget = walkTarget;
	}

	public void setInteractDistance(float interactDistance) {
		this.interactDistance = interactDistance;
	}

	public Creature getOwner() {
		return owner;
	}
}
