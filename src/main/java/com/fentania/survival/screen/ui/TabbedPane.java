/*
 * Tabbed container with a row of icon buttons above a content panel. addTab registers a tab and
 * its button. Clicking a button that has content swaps that content into the panel and runs any
 * listener registered for the tab. A ButtonGroup keeps exactly one button checked, while tabs
 * without content act as plain buttons that uncheck themselves. setUnClickable lifts the
 * one-checked rule and clears every check.
 */
package com.fentania.survival.screen.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;

public class TabbedPane extends Table {
	private Tab currentTab;
	private Table barTable;
	private Table contentTable;
	private ButtonGroup<ImageButton> buttonGroup;
	private Array<Tab> tabs;
	private Array<Image> tabImages;
	private ObjectMap<Tab, Runnable> changeListeners;
	
	public TabbedPane() {
		Assets assets = GdxGame.getInstance().getAssets();
		this.barTable = new Table();
		this.contentTable = new Table();
		contentTable.setBackground(assets.getDrawable("bg.3"));
		contentTable.pad(0);
		// The tab bar takes 17.5% of the pane height, and the content fills the rest.
		add(barTable).expandX().fillX().height(Value.percentHeight(0.175f, this));
		row();
		add(contentTable).expand().fill().pad(Value.percentWidth(0.01f, this));
		this.buttonGroup = new ButtonGroup<ImageButton>();
		// A minimum and maximum of 1 keep exactly one tab button checked at a time.
		this.buttonGroup.setMinCheckCount(1);
		this.buttonGroup.setMaxCheckCount(1);
		this.tabs = new Array<Tab>();
		this.tabImages = new Array<Image>();
		this.changeListeners = new ObjectMap<Tab, Runnable>();
	}
	
	public void addTab(final Tab tab) {
		tabs.add(tab);
		ImageButton.ImageButtonStyle buttonstyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, tab.icon);
		buttonstyle.checked = GdxGame.getInstance().getAssets().getDrawable("button.2.small.down");
		final ImageButton button = new ImageButton(buttonstyle);
		button.getImageCell().size(Value.percentWidth(0.75f, button), Value.percentHeight(0.6f, button));
		button.addListener(new BaseClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Clicking the current tab does nothing, so its listener is not run again.
				if(tab.content != null && currentTab != tab) {
					setTab(tab);
				}else if(tab.content == null) {
					button.setChecked(false);
					// Leaves no button checked, including the one for the tab already shown.
					buttonGroup.uncheckAll();
				}
				// Stops any actions running on the icon once it is clicked.
				button.getImage().clearActions();
			}
		});
		tabImages.add(button.getImage());
		buttonGroup.add(button);
		barTable.add(button).expandX().fillX().height(Value.percentHeight(0.7f, barTable)).pad(Value.percentWidth(0.025f, barTable)).padTop(0).padBottom(0);
	}
	
	public void addTab(Tab tab, Runnable runnable) {
		addTab(tab);
		changeListeners.put(tab, runnable);
	}
	
	private void setTab(Tab tab) {
		if(tab.content != null) {
			this.currentTab = tab;
			// Only the selected tab's content is kept in the panel.
			this.contentTable.clear();
			this.contentTable.add(tab.content).expand().fill();
			Runnable runnable = changeListeners.get(tab);
			if(runnable != null) {
				runnable.run();
			}
		}
	}
	
	public Array<Image> getTabImages() {
		return this.tabImages;
	}
	
	public void setTab(int index) {
		if(tabs.size > 0) {
			// The index must be below the tab count, since only an empty list is guarded; the
			// tab's button is not checked here, only the content and listener change.
			setTab(tabs.get(index));
		}
	}
	
	public void setUnClickable() {
		// A maximum of 0 refuses further checks, and a minimum of 0 lets uncheckAll leave none
		// checked.
		buttonGroup.setMaxCheckCount(0);
		buttonGroup.setMinCheckCount(0);
		buttonGroup.uncheckAll();
	}
	
	public static class Tab {
		private Drawable icon;
		private Actor content;
		
		public Tab(Drawable tabIcon, Actor content) {
			this.icon = tabIcon;
			this.content = content;
		}
	}
}
