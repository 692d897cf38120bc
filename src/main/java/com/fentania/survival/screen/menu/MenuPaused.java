/*
 * Shows the play screen's pause overlay: a full-screen table with a title and four stacked buttons
 * for resume, sound, music and exit. Entering the menu pauses the game world and leaving it
 * unpauses it, and each of these steps first checks that a world exists. Resume returns to the
 * level menu, and sound and music toggle settings held by the GdxGame singleton. Exit saves the
 * world and changes screens only after the save's callback runs.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.tile.Tiles;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ScreenType;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.util.AsyncCallback;

public class MenuPaused extends Menu<PlayScreen> {

    /**
     * This single full-screen table holds every widget, so fading it in or out fades the whole
     * overlay.
     */
    private Table table;
    private Label pausedLabel;
    private ImageTextButton resumeButton, exitButton, musicButton, soundButton;

    @Override
    protected void createMenu() {
        Assets assets = GdxGame.getInstance().getAssets();
        table = new Table();
        table.setFillParent(true);
        table.setBackground(assets.getDrawable("background.dark"));

        Label.LabelStyle pausedStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_196);
        // The exit icon is the first texture region of the up-stairs tile object rather than a
        // drawable taken from the assets.
        ImageTextButton.ImageTextButtonStyle exitStyle = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_176, new TextureRegionDrawable(Tiles.stairsUpObject.getRegions()[0]));
        // On and off styles are built once and swapped with setStyle on each click, so toggling
        // keeps the button's text and layout.
        ImageTextButton.ImageTextButtonStyle soundStyleOff = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_176, assets.getDrawable("ic_volume.off"));
        ImageTextButton.ImageTextButtonStyle soundStyleOn = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_176, assets.getDrawable("ic_volume.on"));
        ImageTextButton.ImageTextButtonStyle musicStyleOff = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_176, assets.getDrawable("ic_music.off"));
        ImageTextButton.ImageTextButtonStyle musicStyleOn = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_176, assets.getDrawable("ic_music.on"));
        ImageTextButton.ImageTextButtonStyle resumeStyle = Styles.createImageTextButtonStyle(Styles.BUTTON_BROWN, Assets.KEN_PIXEL, Assets.SIZE_176, assets.getDrawable("ic_items"));

        pausedLabel = new Label("Paused", pausedStyle);

        resumeButton = new ImageTextButton("Resume", resumeStyle);
        // The icon cell is a square 25% of its button's width. Since each button is 25% of the
        // table's width, a 1280 px table gives 320 px buttons with 80 px icons.
        resumeButton.getImageCell().size(Value.percentWidth(0.25f, resumeButton));
        // The label fills the space the icon leaves and is left-aligned, so the text lines up
        // beside the icon on all four buttons.
        resumeButton.getLabelCell().expand().fill();
        resumeButton.getLabel().setAlignment(Align.left);
        resumeButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameWorld gameWorld = getScreen().getGameWorld();
                // Without a world, the click does nothing and the menu stays open.
                if (gameWorld != null) {
                    gameWorld.setPaused(false);
                    getScreen().setMenu(MenuLevel.class);
                }
            }
        });

        soundButton = new ImageTextButton("Sound", GdxGame.getInstance().isSoundEnabled() ? soundStyleOn : soundStyleOff);
        soundButton.getImageCell().size(Value.percentWidth(0.25f, soundButton));
        soundButton.getLabelCell().expand().fill();
        soundButton.getLabel().setAlignment(Align.left);
        soundButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The flag is flipped first and the icon is then chosen from the stored value, so
                // the button always shows the saved setting.
                GdxGame.getInstance().setIsSoundEnabled(!GdxGame.getInstance().isSoundEnabled());
                soundButton.setStyle(GdxGame.getInstance().isSoundEnabled() ? soundStyleOn : soundStyleOff);
            }
        });

        musicButton = new ImageTextButton("Music", GdxGame.getInstance().isMusicEnabled() ? musicStyleOn : musicStyleOff);
        musicButton.getImageCell().size(Value.percentWidth(0.25f, musicButton));
        musicButton.getLabelCell().expand().fill();
        musicButton.getLabel().setAlignment(Align.left);
        musicButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxGame.getInstance().setIsMusicEnabled(!GdxGame.getInstance().isMusicEnabled());
                // Besides the global setting, the new music flag is also passed to the current
                // game world; this step does not check the world for null the way resume and exit
                // do.
                getScreen().getGameWorld().setIsMusicEnabled(GdxGame.getInstance().isMusicEnabled());
                musicButton.setStyle(GdxGame.getInstance().isMusicEnabled() ? musicStyleOn : musicStyleOff);
            }
        });

        exitButton = new ImageTextButton("Exit", exitStyle);
        exitButton.getImageCell().size(Value.percentWidth(0.25f, exitButton));
        exitButton.getLabelCell().expand().fill();
        exitButton.getLabel().setAlignment(Align.left);
        exitButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameWorld gameWorld = getScreen().getGameWorld();
                if (gameWorld != null) {
                    // Saving reports completion through the callback, and the screen changes only
                    // inside onPostExecute, so the play screen is not left while the save is still
                    // under way.
                    gameWorld.saveWorld(new AsyncCallback<Void>() {
                        @Override
                        public void onPostExecute(Void result) {
                            // Leave for the main screen once the world is saved.
                            getScreen().switchScreen(ScreenType.MainScreen);
                        }
                    });
                }
            }
        });

        // The title is padded by 2.6% of the table's height, and each button row is 25% wide and
        // 15% high with a 1% pad. On a 720 px tall table that gives 108 px rows with 7.2 px of pad
        // on each side.
        table.add(pausedLabel).pad(Value.percentHeight(0.026f, table));
        table.row();
        table.add(resumeButton).width(Value.percentWidth(0.25f, table)).height(Value.percentHeight(0.15f, table)).pad(Value.percentHeight(0.01f, table));
        table.row();
        table.add(soundButton).width(Value.percentWidth(0.25f, table)).height(Value.percentHeight(0.15f, table)).pad(Value.percentHeight(0.01f, table));
        table.row();
        table.add(musicButton).width(Value.percentWidth(0.25f, table)).height(Value.percentHeight(0.15f, table)).pad(Value.percentHeight(0.01f, table));
        table.row();
        table.add(exitButton).width(Value.percentWidth(0.25f, table)).height(Value.percentHeight(0.15f, table)).pad(Value.percentHeight(0.01f, table));
    }

    @Override
    protected void addActors() {
        addActor(table);
        table.validate();
    }

    @Override
    public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnter, postEnter, properties);
        // The origin is centred before scaling, so the stairs icon shrinks to 75% around its
        // middle; this runs again on every entry.
        exitButton.getImage().setOrigin(Align.center);
        exitButton.getImage().setScale(0.75f);
        // The whole table fades in while the four buttons slide in from the left.
        actionFadeIn(table, properties);

        actionEnter(Direction.Left, exitButton, properties);
        actionEnter(Direction.Left, resumeButton, properties);
        actionEnter(Direction.Left, soundButton, properties);
        actionEnter(Direction.Left, musicButton, properties);

        GameWorld gameWorld = getScreen().getGameWorld();
        // Pausing here pairs with the unpause in exitActions, so the world stays paused only while
        // this menu is showing.
        if (gameWorld != null) {
            gameWorld.setPaused(true);
        }
    }

    @Override
    public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
        super.exitActions(preExit, postExit, properties);
        // Exit mirrors the entry: the table fades out and the buttons slide off to the right.
        actionFadeOut(table, properties);

        actionExit(Direction.Right, exitButton, properties);
        actionExit(Direction.Right, resumeButton, properties);
        actionExit(Direction.Right, soundButton, properties);
        actionExit(Direction.Right, musicButton, properties);

        GameWorld gameWorld = getScreen().getGameWorld();
        if (gameWorld != null) {
            gameWorld.setPaused(false);
        }
    }
}
