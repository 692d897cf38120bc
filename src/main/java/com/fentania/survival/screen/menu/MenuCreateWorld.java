/*
 * Builds the world-creation form: a name field, a Create button and a loading dialog. Each
 * keystroke enables the button only while the field holds text. A click trims the name and rejects
 * it if it is empty or already exists in the WorldFactory; a rejected name flashes the field red.
 * An accepted name is written into the WorldParameters given through setWorldParameters, so that
 * call must come before any click. The world is then created via postAsync, and the completion
 * callback switches to MenuSelect and fades the dialog out.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.io.WorldFactory;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.util.AsyncCallback;

public class MenuCreateWorld extends Menu<MainScreen> {

	/**
	 * Fills the stage and serves as the reference for every percentage size and pad below, so the
	 * whole form scales with the screen.
	 */
	Table centerTable;

	private TextButton createButton;
	private Dialog loadingDialog;
	private Table fieldContainer;

	/**
	 * Set from outside; the click handler writes the chosen name into this object and passes the
	 * same object to createWorld on the background task.
	 */
	private WorldParameters worldParameters;

	@Override
	protected void createMenu() {
		centerTable = new Table();
		centerTable.setFillParent(true);
		centerTable.top();

		Window.WindowStyle loadingStyle = new Window.WindowStyle();
		loadingStyle.titleFont = BaseScreen.getFont(Assets.KEN_PIXEL, Assets.SIZE_124);
		loadingStyle.stageBackground = BaseScreen.getDrawable("background.dark");

		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
		textFieldStyle.font = BaseScreen.getFont(Assets.KEN_PIXEL, Assets.SIZE_124);
		textFieldStyle.cursor = BaseScreen.getDrawable("cursor");
		textFieldStyle.background = BaseScreen.getDrawable("button.2.small.down");
		textFieldStyle.fontColor = Color.WHITE;

		TextButton.TextButtonStyle createStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_176);
		createStyle.disabled = BaseScreen.getDrawable("button.3.small.down");

		// Final so the key listener and click listener below can read its text.
		final TextField nameField = new TextField("", textFieldStyle);
		nameField.setMaxLength(20);
		nameField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char c) {
				// Runs after each keystroke on the raw, untrimmed text, so "   " enables the
				// button; the click handler trims it to "" and rejects it there.
				if (isNameValid(textField.getText()))
					createButton.setDisabled(false);
				else
					createButton.setDisabled(true);
			}
		});

		Label fieldHeader = new Label("World Name", Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_196));

		loadingDialog = new Dialog("", loadingStyle);
		loadingDialog.setMovable(false);
		loadingDialog.setResizable(false);
		loadingDialog.getContentTable().add(new Label("Loading...", Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_176)));
		// Centred using the stage size at build time.
		loadingDialog.setPosition(getStage().getWidth()/2f, getStage().getHeight()/2f, Align.center);

		createButton = new TextButton("Create", createStyle);
		// Starts disabled because the field starts empty.
		createButton.setDisabled(true);
		createButton.addListener(new BaseClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Acts only while the key listener has left the button enabled.
				if (!createButton.isDisabled()) {
					// Trimming first means " Home " is checked and saved as "Home".
					String worldName = validateWorldNameText(nameField.getText().trim());
					worldParameters.name = worldName;
					if (worldName != null) {
						// The dialog is made fully transparent and then fades in over half a
						// second, covering the menu while the world is built.
						loadingDialog.show(getStage(), Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.5f)));
						// createWorld runs as an AsyncTask; only when it finishes does the
						// callback change menu and hide the dialog, so the loading dialog stays up
						// for the whole creation.
						GdxGame.getInstance().postAsync(new AsyncTask<Void>() {
							@Override
							public Void call() throws Exception {
								GdxGame.getInstance().getWorldFactory().createWorld(worldParameters);
								return null;
							}
						}, new AsyncCallback<Void>() {
							@Override
							public void onPostExecute(Void result) {
								getScreen().setMenu(MenuSelect.class);
								loadingDialog.hide(Actions.fadeOut(0.5f));
							}
						});
					}
					else {
						// Flashes the field red for 0.25 s and back to white for 0.25 s to signal
						// an empty or already-used name.
						nameField.addAction(Actions.sequence(Actions.color(Color.RED, 0.25f), Actions.color(Color.WHITE, 0.25f)));
					}
				}
			}
		});

		fieldContainer = new Table();
		fieldContainer.setBackground(BaseScreen.getDrawable("button.0.small.up"));
		// Pads are fractions of centerTable height; on a 1000 px tall table this gives 50 px
		// around, 100 px below, and 30 px between header and field.
		fieldContainer.pad(Value.percentHeight(0.05f, centerTable));
		fieldContainer.padBottom(Value.percentHeight(0.10f, centerTable));
		fieldContainer.add(fieldHeader).padBottom(Value.percentHeight(0.03f, centerTable));
		fieldContainer.row();
		fieldContainer.add(nameField).expandX().fillX();
		// The container takes 75% of the table width and 37.5% of its height, with a 10% height
		// pad around it.
		centerTable.add(fieldContainer).width(Value.percentWidth(0.75f, centerTable)).height(Value.percentHeight(0.375f, centerTable)).pad(Value.percentHeight(0.1f, centerTable));

		centerTable.row();
		centerTable.add(createButton).width(Value.percentWidth(0.25f, centerTable));
	}

	public void setWorldParameters(WorldParameters parameters) {
		this.worldParameters = parameters;
	}

	/**
	 * Returns the name unchanged, or null when it is empty or a world of that name already exists;
	 * "" and an existing "Home" both give null.
	 */
	private String validateWorldNameText(String worldName) {
		WorldFactory worldFactory = GdxGame.getInstance().getWorldFactory();
		if (worldName.length() < 1) {
			worldName = null;
		}
		else {
			if (worldFactory.doesWorldExist(worldName)) {
				worldName = null;
			}
		}
		return worldName;
	}

	@Override
	protected void addActors() {
		addActor(centerTable);

		// Lays the table out at once, so its children have sizes and positions as soon as they are
		// added.
		centerTable.validate();
	}

	@Override
	public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
		super.enterActions(preEnter, postEnter, properties);

		// Both pieces slide in from the left here and leave to the right in exitActions.
		actionEnter(Direction.Left, fieldContainer, properties);
		actionEnter(Direction.Left, createButton, properties);
	}

	@Override
	public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
		super.exitActions(preExit, postExit, properties);

		actionExit(Direction.Right, fieldContainer, properties);
		actionExit(Direction.Right, createButton, properties);
	}

	/**
	 * Checks length only, without trimming, unlike validateWorldNameText.
	 */
	private static boolean isNameValid(String name) {
		return name.length() != 0;
	}
}
