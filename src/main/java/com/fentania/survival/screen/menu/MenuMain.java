/*
 * Builds the title menu of the main screen from three full-screen tables layered over each other,
 * plus a full-screen background image drawn on top of them. createMenu makes every widget and
 * click handler, and addActors then adds the tables and lays them out. The enter and exit hooks
 * slide the visible parts in from the left and out to the right. The sound and music buttons read
 * and flip flags held by the GdxGame singleton, and the other buttons switch menus on the owning
 * screen or start a purchase.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.ui.BaseClickListener;

public class MenuMain extends Menu<MainScreen> {

    /**
     * foregroundImage uses the "background" drawable but is added last, so it covers the whole
     * menu until enterActions fades it out or hides it.
     */
    private Image logoImage, foregroundImage;
    private ImageTextButton playButton;
    private TextButton settingsButton;
    private ImageButton noAdsButton, musicButton, soundButton, infoButton;
    /**
     * Each table fills the stage and only its alignment differs: centerTable centres its content,
     * topTable pins the logo to the top, and bottomTable packs the icon buttons into the
     * bottom-right corner.
     */
    private Table centerTable, topTable, bottomTable;

    @Override
    protected void createMenu() {
        Assets assets = GdxGame.getInstance().getAssets();
        centerTable = new Table();
        centerTable.setFillParent(true);
        topTable = new Table();
        topTable.setFillParent(true);
        topTable.top();
        bottomTable = new Table();
        bottomTable.setFillParent(true);
        bottomTable.bottom().right();

        // The play style is also given to settingsButton below; a TextButton accepts it because
        // ImageTextButtonStyle extends TextButtonStyle.
        ImageTextButton.ImageTextButtonStyle playStyle = Styles.createImageTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124, assets.getDrawable("ic_building"));
        // On and off styles are built once for each toggle and swapped with setStyle, so a click
        // changes the icon but leaves the button and its cell in place.
        ImageButton.ImageButtonStyle soundStyleOff = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_volume.off"));
        ImageButton.ImageButtonStyle soundStyleOn = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_volume.on"));
        ImageButton.ImageButtonStyle musicStyleOff = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_music.off"));
        ImageButton.ImageButtonStyle musicStyleOn = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_music.on"));
        ImageButton.ImageButtonStyle infoStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_info"));
        ImageButton.ImageButtonStyle noAdsStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_noads"));

        foregroundImage = new Image(assets.getDrawable("background"));
        // Touches are disabled so the full-screen image never swallows clicks meant for the
        // buttons beneath it.
        foregroundImage.setTouchable(Touchable.disabled);
        foregroundImage.setFillParent(true);

        Image playImage = new Image(assets.getDrawable("ic_building"));
        playImage.setScaling(Scaling.fill);
        playButton = new ImageTextButton("Play", playStyle);
        playButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuSelect.class);
            }
        });
        // The icon cell is a square 75% of the button's height, and the label's right pad uses the
        // same value so the text centres across the button. For example, a 160 px tall button gets
        // a 120 px icon and 120 px of pad to the right of its label.
        playButton.getImageCell().size(Value.percentHeight(0.75f, playButton));
        playButton.getLabelCell().expand().fill().padRight(Value.percentHeight(0.75f, playButton));

        // Logo.
        final float duration = 4f;
        final float initialScale = 1.5f;
        final float finalScale = 1.6f;
        // This is half of the 0.1 range, or 0.05, so the sequence below visits 1.5, 1.55, 1.6,
        // 1.55 and back to 1.5. Each step lasts duration / 4 = 1 second, giving a 4-second cycle.
        final float halfScaleRange = (finalScale - initialScale) / 2;
        logoImage = new Image(assets.getDrawable("logo"));
        logoImage.setScaling(Scaling.fit);
        // The logo starts at the scale where the loop ends, so nothing jumps when the sequence
        // repeats.
        logoImage.setScale(initialScale);
        // The pulse loops forever. Each step eases in to the midpoint and eases out at
        // the extremes, so the pulse slows at 1.5 and 1.6 and is fastest at 1.55.
        logoImage.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.scaleTo(initialScale + halfScaleRange, initialScale + halfScaleRange, duration / 4f, Interpolation.pow2In),
                Actions.scaleTo(finalScale, finalScale, duration / 4f, Interpolation.pow2Out),
                Actions.scaleTo(finalScale - halfScaleRange, finalScale - halfScaleRange, duration / 4f, Interpolation.pow2In),
                Actions.scaleTo(initialScale, initialScale, duration / 4f, Interpolation.pow2Out)
        )));

        settingsButton = new TextButton("Settings", playStyle);
        settingsButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuMain.class);
            }
        });

        soundButton = new ImageButton(GdxGame.getInstance().isSoundEnabled() ? soundStyleOn : soundStyleOff);
        soundButton.getImageCell().size(Value.percentWidth(0.75f, soundButton));
        soundButton.getImage().setScaling(Scaling.fit);
        soundButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The flag is flipped first and the style is then chosen from the stored value, so
                // the icon always matches the saved setting rather than a locally tracked copy.
                GdxGame.getInstance().setIsSoundEnabled(!GdxGame.getInstance().isSoundEnabled());
                soundButton.setStyle(GdxGame.getInstance().isSoundEnabled() ? soundStyleOn : soundStyleOff);
            }
        });
        musicButton = new ImageButton(GdxGame.getInstance().isMusicEnabled() ? musicStyleOn : musicStyleOff);
        musicButton.getImageCell().size(Value.percentWidth(0.75f, musicButton));
        musicButton.getImage().setScaling(Scaling.fit);
        musicButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Works the same way as the sound toggle, but for the music flag.
                GdxGame.getInstance().setIsMusicEnabled(!GdxGame.getInstance().isMusicEnabled());
                musicButton.setStyle(GdxGame.getInstance().isMusicEnabled() ? musicStyleOn : musicStyleOff);
            }
        });
        infoButton = new ImageButton(infoStyle);
        infoButton.getImageCell().size(Value.percentWidth(0.75f, infoButton));
        infoButton.getImage().setScaling(Scaling.fit);
        infoButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuInfo.class);
            }
        });
        noAdsButton = new ImageButton(noAdsStyle);
        noAdsButton.getImageCell().size(Value.percentWidth(0.75f, noAdsButton));
        noAdsButton.getImage().setScaling(Scaling.fit);
        noAdsButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Without a purchase manager the click does nothing; with one, it starts a
                // purchase of the no-ads product id and does not wait for or check the result
                // here.
                if (PurchaseSystem.hasManager()) {
                    System.out.println("Removing advertisements....");
                    PurchaseSystem.purchase("com.fentania.survival.noads");
                }
            }
        });

        // The logo is half the table's width and 20% of its height, with 10% of the height as pad
        // on every side; Scaling.fit keeps its aspect ratio inside that box.
        topTable.add(logoImage).size(Value.percentWidth(0.5f, topTable), Value.percentHeight(0.2f, topTable)).pad(Value.percentHeight(0.1f, topTable));
        // On a 1280x720 stage the play button is 1024 px wide and about 115 px tall.
        centerTable.add(playButton).size(Value.percentWidth(0.8f, centerTable), Value.percentHeight(0.16f, centerTable));

        // The no-ads button is placed only when ads are on and a purchase manager exists;
        // otherwise it is still created but never added to a table.
        if (GdxGame.hasAds) {
            if (PurchaseSystem.hasManager()) {
                bottomTable.add(noAdsButton).size(Value.percentWidth(0.075f, bottomTable)).pad(Value.percentWidth(0.01f, bottomTable)).padRight(Value.percentWidth(0.005f, bottomTable));
            }
        }
        // Each icon button is a square 7.5% of the table width with a 1% outer pad, and adjacent
        // sides drop to 0.5%. On a 1000 px wide stage that gives 75 px buttons with 10 px at the
        // edges, and info and music sit 5 + 5 px apart.
        bottomTable.add(infoButton).size(Value.percentWidth(0.075f, bottomTable)).pad(Value.percentWidth(0.01f, bottomTable)).padRight(Value.percentWidth(0.005f, bottomTable));
        bottomTable.add(musicButton).size(Value.percentWidth(0.075f, bottomTable)).pad(Value.percentWidth(0.01f, bottomTable)).padLeft(Value.percentWidth(0.005f, bottomTable)).padRight(Value.percentWidth(0.005f, bottomTable));
        bottomTable.add(soundButton).size(Value.percentWidth(0.075f, bottomTable)).pad(Value.percentWidth(0.01f, bottomTable)).padLeft(Value.percentWidth(0.005f, bottomTable));
    }

    /**
     * Hides the button rather than removing it; noAdsButton is assigned only in createMenu, so
     * that must have run first.
     */
    public void onRemoveAdsPurchased() {
        // Hide the no-ads button.
        noAdsButton.setVisible(false);
    }

    @Override
    protected void addActors() {
        // Draw order follows add order, so foregroundImage, added last, is drawn over all three
        // tables.
        addActor(centerTable);
        addActor(topTable);
        addActor(bottomTable);
        addActor(foregroundImage);
        // Validating lays each table out now instead of at the next draw, so the children already
        // have their sizes and positions.
        centerTable.validate();
        topTable.validate();
        bottomTable.validate();
        foregroundImage.validate();
        // Align.center sets the origin from the logo's current size, which is known only after
        // topTable.validate; with it, the pulse scales around the logo's centre instead of its
        // bottom-left corner.
        logoImage.setOrigin(Align.center);
    }

    @Override
    public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnter, postEnter, properties);
        // When properties records no previous menu, the covering image fades out to reveal the
        // menu; coming from another menu it is hidden at once.
        if (properties.lastMenu == null) {
            actionFadeOut(foregroundImage, properties);
        } else {
            foregroundImage.setVisible(false);
        }
        // The bottom table slides as one block, carrying all of its icon buttons with it.
        actionEnter(Direction.Left, playButton, properties);
        actionEnter(Direction.Left, settingsButton, properties);
        actionEnter(Direction.Left, logoImage, properties);
        actionEnter(Direction.Left, bottomTable, properties);
    }

    @Override
    public void exit(Runnable onExit, BaseScreen.MenuTransitionProperties properties) {
        super.exit(onExit, properties);
        // Exit mirrors the entry and sends the same actors off to the right.
        actionExit(Direction.Right, playButton, properties);
        actionExit(Direction.Right, settingsButton, properties);
        actionExit(Direction.Right, logoImage, properties);
        actionExit(Direction.Right, bottomTable, properties);
    }

}
