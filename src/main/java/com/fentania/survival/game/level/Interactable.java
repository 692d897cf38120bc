/*
 * Declares the contract for objects a creature can interact with: their own size, a check for
 * whether an interactor may interact within a given area, and calls to perform or cancel an
 * interaction tied to an InteractEvent.
 */
package com.fentania.survival.game.level;

import com.fentania.survival.game.Level;
import com.fentania.survival.game.level.object.Creature;

public interface Interactable {
	float getInteractableWidth();

	float getInteractableHeight();

	boolean canInteract(Level level, Creature interactor, float interactWidth, float interactHeight);

	void interact(InteractEvent interactEvent, Level level, Creature interactor, float interactWidth, float interactHeight);

	void cancelInteract(InteractEvent interactEvent, Level level, Creature interactor, float interactWidth, float interactHeight);
}
