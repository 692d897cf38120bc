/*
 * Shows the credits screen on the main screen. A full-screen table holds the logo and credit
 * labels, and a second full-screen table on top keeps the Back button in the top-left corner. Back
 * returns to MenuMain. When GdxGame.hasAds is set at build time, a restore-purchases button row is
 * added, and onRestoreRemoveAds hides it. Clicks on the libGDX label are counted toward setting
 * the static GdxGame.adminMode flag.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.ui.BaseClickListener;

public class MenuInfo extends Menu<MainScreen> {

	private Table topTable;
	private Table centerTable;
	private TextButton backButton;
	private Image logoImage;
	private Label[] textLabels;
	private ImageButton restoreButton;

	/**
	 * Counts clicks on the libGDX label; it is never reset, so clicks add up across visits for as
	 * long as this menu object lives.
	 */
	private int adminCount = 0;

	@Override
	protected void createMenu() {
		Assets assets = GdxGame.getInstance().getAssets();
		Label.LabelStyle headerStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_124);
		Label.LabelStyle bodyStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_96);
		TextButton.TextButtonStyle backStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_96);
		ImageButton.ImageButtonStyle restoreStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_restore"));

		centerTable = new Table();
		centerTable.setFillParent(true);
		centerTable.setBackground(assets.getDrawable("background.dark"));

		topTable = new Table();
		topTable.setFillParent(true);
		topTable.top().left();

		logoImage = new Image(assets.getDrawable("logo"));
		logoImage.setScaling(Scaling.fit);

		Label gameByLabel = new Label("A game by", headerStyle);

		Label authorLabel = new Label("Jordan Avery", bodyStyle);

		Label artBy = new Label("art by", headerStyle);
		Label artKenneyLabel = new Label("Kenney.nl", bodyStyle);
		Label artAuthorLabel = new Label("Jordan Avery", bodyStyle);

		Label thanksTo = new Label("Special thanks to", headerStyle);
		Label libgdxLabel = new Label("libGDX", bodyStyle);
		// clicking this label ten times enables admin mode
		libgdxLabel.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				adminCount += 1;
				// Equality means the flag is set exactly on the tenth click; later clicks keep
				// raising the count without printing again.
				if (adminCount == 10) {
					// Static flag read by MenuInventory.addTabs, so the admin tab appears in
					// inventory menus built after this point.
					GdxGame.adminMode = true;
					System.out.println("Admin mode enabled");
				}
			}
		});

		backButton = new TextButton("Back", backStyle);
		backButton.addListener(new BaseClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Back always returns to the main menu.
				getScreen().setMenu(MenuMain.class);
			}
		});

		restoreButton = new ImageButton(restoreStyle);
		// The icon is sized to 75% of the button width, and fit scaling keeps its aspect ratio
		// inside that square.
		restoreButton.getImageCell().size(Value.percentWidth(0.75f, restoreButton));
		restoreButton.getImage().setScaling(Scaling.fit);
		restoreButton.addListener(new BaseClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Restores purchases only when a purchase manager is installed; otherwise the
				// click does nothing beyond the base listener.
				if (PurchaseSystem.hasManager()) {
					System.out.println("Restoring Purchases....");
					PurchaseSystem.purchaseRestore();
				}
			}
		});

		// The logo box is 40% of the table width by 20% of its height, padded by 5% of the height.
		centerTable.add(logoImage).size(Value.percentWidth(0.4f, centerTable), Value.percentHeight(0.2f, centerTable)).pad(Value.percentHeight(0.05f, centerTable));
		centerTable.row();
		centerTable.add(gameByLabel).pad(Value.percentHeight(0.005f, centerTable));
		centerTable.row();
		centerTable.add(authorLabel).pad(Value.percentHeight(0.0025f, centerTable)).padBottom(Value.percentHeight(0.005f, centerTable));
		centerTable.row();
		centerTable.add(artBy).pad(Value.percentHeight(0.005f, centerTable));
		centerTable.row();
		centerTable.add(artKenneyLabel).pad(Value.percentHeight(0.0025f, centerTable));
		centerTable.row();
		centerTable.add(artAuthorLabel).pad(Value.percentHeight(0.0025f, centerTable)).pad(Value.percentHeight(0.005f, centerTable));
		centerTable.row();
		centerTable.add(thanksTo).pad(Value.percentHeight(0.005f, centerTable));
		centerTable.row();
		centerTable.add(libgdxLabel).pad(Value.percentHeight(0.0025f, centerTable));

		// hasAds is read once while building, so the restore row is present only if ads were
		// enabled at that moment.
		if (GdxGame.hasAds) {
			centerTable.row();
			centerTable.add(restoreButton).size(Value.percentWidth(0.075f, centerTable)).pad(Value.percentWidth(0.010f, centerTable)).padRight(Value.percentWidth(0.005f, centerTable));
		}

		// The Back button is 10% by 10% of the screen, padded by 1% of the width, and pinned
		// top-left by topTable.top().left().
		topTable.add(backButton).size(Value.percentWidth(0.1f, topTable), Value.percentHeight(0.1f, topTable)).pad(Value.percentWidth(0.01f, topTable));

		textLabels = new Label[] {
				gameByLabel,
				authorLabel,
				artBy,
				artKenneyLabel,
				artAuthorLabel,
				thanksTo,
				libgdxLabel,
		};
	}

	/**
	 * restoreButton is created even when hasAds is false; it is then not in any table, so hiding
	 * it changes nothing on screen.
	 */
	public void onRestoreRemoveAds() {
		restoreButton.setVisible(false);
	}

	@Override
	protected void addActors() {
		addActor(centerTable);
		addActor(topTable);

		// Both tables are laid out immediately after being added.
		centerTable.validate();
		topTable.validate();
	}

	@Override
	public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
		super.enterActions(preEnter, postEnter, properties);

		// centerTable both fades and slides, while topTable only slides; both leave to the right
		// on exit.
		actionFadeIn(centerTable, properties);

		actionEnter(Direction.Left, centerTable, properties);
		actionEnter(Direction.Left, topTable, properties);
	}

	@Override
	public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
		super.exitActions(preExit, postExit, properties);

		actionFadeOut(centerTable, properties);

		actionExit(Direction.Right, centerTable, properties);
		actionExit(Direction.Right, topTable, properties);
	}
}
