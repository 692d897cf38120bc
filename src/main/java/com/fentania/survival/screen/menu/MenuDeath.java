/*
 * Shows the death screen over the play screen: a dark full-screen table with a skull, a message
 * and a Respawn button, plus a black overlay that starts hidden and transparent. Pressing Respawn
 * fades the overlay to black over one second. It then saves the current world asynchronously and,
 * once the save completes, has the screen reload that world by name. allowsMenuSwitch returns
 * false.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.util.AsyncCallback;

public class MenuDeath extends Menu<PlayScreen> {

	private Table table;
	private Image skullImage;
	private Label deadLabel;
	private ImageTextButton respawnButton;
	/**
	 * Added after the table in addActors so it draws on top and blacks out the whole screen during
	 * respawn.
	 */
	private Image blackImage;

	@Override
	protected void createMenu() {
		Assets assets = GdxGame.getInstance().getAssets();
		table = new Table();
		table.setFillParent(true);
		table.setBackground(assets.getDrawable("background.dark"));

		blackImage = new Image(assets.getDrawable("background"));
		blackImage.setColor(Color.BLACK);
		blackImage.setFillParent(true);
		blackImage.setVisible(false);
		// Together with setVisible(false), this keeps the overlay unseen until doRespawn makes it
		// visible and fades it in from zero alpha.
		blackImage.addAction(Actions.alpha(0f));

		ImageTextButton.ImageTextButtonStyle respawnStyle = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124, assets.getDrawable("ic_items"));

		Label.LabelStyle deadStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_196);
		skullImage = new Image(assets.getDrawable("ic_skullcrossbones"));
		skullImage.setScaling(Scaling.fit);

		deadLabel = new Label("You have died!", deadStyle);

		respawnButton = new ImageTextButton("Respawn", respawnStyle);
		respawnButton.getImageCell().expand().fill();
		// The icon cell is sized to 20% of the button's own width.
		respawnButton.getImageCell().size(Value.percentWidth(0.2f, respawnButton));
		respawnButton.addListener(new BaseClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!respawnButton.isDisabled()) {
					// The button is never disabled in this class, so each click that reaches here
					// starts a respawn.
					doRespawn();
				}
				else {
					respawnButton.setDisabled(true);
				}
			}
		});

		// The skull cell is a square with a side of 40% of the table height, padded by 5% of that
		// height.
		table.add(skullImage).size(Value.percentHeight(0.4f, table)).fill().pad(Value.percentHeight(0.05f, table));
		table.row();
		table.add(deadLabel).pad(Value.percentHeight(0.025f, table));
		table.row();
		table.add(respawnButton).pad(Value.percentHeight(0.025f, table));
	}

	private void doRespawn() {
		// The run step fires only after the one-second fade ends, so saving starts once the screen
		// is fully black.
		blackImage.addAction(Actions.sequence(Actions.visible(true), Actions.fadeIn(1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// The name is captured before saving so the callback reloads the same world after
				// the save completes.
				final String worldName = getScreen().getGameWorld().getName();
				getScreen().getGameWorld().saveWorld(new AsyncCallback<Void>() {
					@Override
					public void onPostExecute(Void result) {
						getScreen().loadWorld(worldName);
					}
				});
			}
		})));
	}

	@Override
	public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
		super.enterActions(preEnter, postEnter, properties);

		// The whole table fades in while each piece slides in from a different edge.
		actionFadeIn(table, properties);
		actionEnter(Direction.Top, skullImage, properties);
		actionEnter(Direction.Left, deadLabel, properties);
		actionEnter(Direction.Bottom, respawnButton, properties);
	}

	@Override
	protected void addActors() {
		addActor(table);
		addActor(blackImage);

		table.validate();
		blackImage.validate();
	}

	@Override
	public boolean allowsMenuSwitch() {
		return false;
	}
}
