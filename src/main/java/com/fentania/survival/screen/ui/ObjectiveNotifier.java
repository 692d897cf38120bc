package com.fentania.survival.screen.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.level.objective.Objective;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.menu.MenuLevel;

/**
 * Shows objective notifications one at a time in arrival order, using a single reused window.
 */
public class ObjectiveNotifier {
	private boolean isDisplayingNotifaction = false;
	private PlayScreen screen;
	private ObjectiveNotificationWindow notificationWindow;
	private Array<ObjectiveNotification> notificationQueue;
	
	public ObjectiveNotifier(PlayScreen screen) {
		this.screen = screen;
		
		Assets assets = GdxGame.getInstance().getAssets();
		Window.WindowStyle objectiveWindowStyle = new Window.WindowStyle();
		objectiveWindowStyle.stageBackground = assets.getDrawable("background.dark");
		objectiveWindowStyle.titleFont = assets.getFont(Assets.KEN_PIXEL, Assets.SIZE_96);
		objectiveWindowStyle.titleFontColor = Color.WHITE;
		
		this.notificationWindow = new ObjectiveNotificationWindow(objectiveWindowStyle, this);
		this.notificationQueue = new Array<ObjectiveNotification>();
	}
	
	/**Queues a notification for an objective and shows it if none is displayed
	 * @param objective the objective to notify about
	 * @param complete if the objective was completed**/
	public void notifyObjective(Objective objective, boolean complete) {
		notificationQueue.add(new ObjectiveNotification(objective, complete));
		MenuLevel menuLevel = screen.getMenu(MenuLevel.class);
		// Only new objectives flag the level menu, not completions. The menu may be absent, or not
		// laid out (not yet built, or leaving); its next layout rebuilds the button anyway.
		if(menuLevel != null && menuLevel.hasFinishedLayout() && !complete) {
			menuLevel.setHasNewObjective(true);
		}
		checkForNextNotification();
	}
	
	/**Displays the next queued notification if none is being displayed**/
	public void checkForNextNotification() {
		// While one is showing, new notifications wait here; the dismiss callback in the window
		// shows the next.
		if(!isDisplayingNotifaction && this.notificationQueue.size > 0) {
			// Removing from the front gives first-in, first-out order.
			ObjectiveNotification nextObjective = this.notificationQueue.removeIndex(0);
			this.notificationWindow.setObjectiveNotification(nextObjective.objective, nextObjective.complete);
			this.notificationWindow.show(screen.getStage());
			this.isDisplayingNotifaction = true;
		}
	}
	
	/**Returns if there are more notifications**/
	public boolean hasMoreNotifications() {
		return this.notificationQueue.size > 0;
	}
	
	/**Sets if a notification is being displayed**/
	public void setIsDisplayingNotifaction(boolean displaying) {
		this.isDisplayingNotifaction = displaying;
	}
	
	private static class ObjectiveNotification {
		Objective objective;
		boolean complete;
		public ObjectiveNotification(Objective objective, boolean complete) {
			this.objective = objective;
			this.complete = complete;
		}
	}
}
