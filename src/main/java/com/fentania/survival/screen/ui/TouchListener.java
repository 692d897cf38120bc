/*
 * Callbacks for a pointer's press, drag, release and hold, each given the pointer's coordinates.
 */
package com.fentania.survival.screen.ui;

public interface TouchListener {
	public void touchDown(float pointerX, float pointerY);
	public void touchDrag(float pointerX, float pointerY);
	public void touchUp(float pointerX, float pointerY);
	public void touchHold(float pointerX, float pointerY);
}
