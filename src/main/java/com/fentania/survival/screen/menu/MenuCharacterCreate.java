/*
 * The character creation page is laid out here. A full-stage table holds three columns: left
 * arrows, a character image with male/female toggles, and right arrows beside attribute icons,
 * with a continue button below. A second table places Back at the top left. Continue creates
 * default WorldParameters, switches to MenuCreateWorld and passes them on, and Back switches to
 * MenuSelect. The whole page slides in from the left and leaves to the right.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.screen.ui.CharacterImage;

public class MenuCharacterCreate extends Menu<MainScreen> {
    /**
     * Both tables fill the menu and are layered; backTable is anchored to the top-left corner.
     */
    private Table centerTable, backTable;
    private CharacterImage characterImage;
    private TextButton continueButton;
    @Override
    protected void createMenu() {
        Assets assets = GdxGame.getInstance().getAssets();
        centerTable = new Table();
        centerTable.setFillParent(true);
        // Table padding is measured against the table itself, which fills the menu; on a stage 720
        // high this is 18 pixels.
        centerTable.padTop(Value.percentHeight(0.025f));

        backTable = new Table();
        backTable.setFillParent(true);
        backTable.top().left();
        // Two percent of the table's width on every side, for example 25.6 pixels on a stage 1280
        // wide.
        backTable.pad(Value.percentWidth(0.02f));

        // The same text style is shared by the continue and Back buttons.
        TextButton.TextButtonStyle continueStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
        ImageButton.ImageButtonStyle maleStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_male"));
        // The checked drawable makes the selected gender look pressed.
        maleStyle.checked = assets.getDrawable("button.2.small.down");
        ImageButton.ImageButtonStyle femaleStyle = Styles.createImageButtonStyle(Styles.BUTTON_BEIGE, assets.getDrawable("ic_female"));
        femaleStyle.checked = assets.getDrawable("button.2.small.down");
        Button.ButtonStyle arrowLeftStyle = new Button.ButtonStyle();
        arrowLeftStyle.up = assets.getDrawable("arrow.0.left");
        Button.ButtonStyle arrowRightStyle = new Button.ButtonStyle();
        arrowRightStyle.up = assets.getDrawable("arrow.0.right");

        ImageButton.ImageButtonStyle skinStyle = Styles.createImageButtonStyle(Styles.BUTTON_GRAY, assets.getDrawable("ic_skin"));
        // Showing the down drawable at rest makes these icon buttons look permanently pressed.
        skinStyle.up = skinStyle.down;
        ImageButton.ImageButtonStyle hairStyle = Styles.createImageButtonStyle(Styles.BUTTON_GRAY, assets.getDrawable("ic_hair"));
        hairStyle.up = hairStyle.down;
        ImageButton.ImageButtonStyle faceStyle = Styles.createImageButtonStyle(Styles.BUTTON_GRAY, assets.getDrawable("ic_beard"));
        faceStyle.up = faceStyle.down;
        ImageButton.ImageButtonStyle hairColorStyle = Styles.createImageButtonStyle(Styles.BUTTON_GRAY, assets.getDrawable("ic_haircolor"));
        hairColorStyle.up = faceStyle.down;

        ImageButton maleButton = new ImageButton(maleStyle);
        // The icon fills its cell, and padding of a quarter of the button's width frames it; a
        // 100-wide button leaves a 50-wide icon.
        maleButton.getImageCell().expand().fill();
        maleButton.getImage().setScaling(Scaling.fill);
        maleButton.pad(Value.percentWidth(0.25f));
        maleButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        ImageButton femaleButton = new ImageButton(femaleStyle);
        femaleButton.getImageCell().expand().fill();
        femaleButton.getImage().setScaling(Scaling.fill);
        femaleButton.pad(Value.percentWidth(0.25f));
        femaleButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        ImageButton skinButton = new ImageButton(skinStyle);
        skinButton.getImageCell().expand().fill();
        skinButton.getImage().setScaling(Scaling.fill);
        skinButton.pad(Value.percentWidth(0.25f));

        ImageButton hairButton = new ImageButton(hairStyle);
        hairButton.getImageCell().expand().fill();
        hairButton.getImage().setScaling(Scaling.fill);
        hairButton.pad(Value.percentWidth(0.25f));

        ImageButton faceButton = new ImageButton(faceStyle);
        faceButton.getImageCell().expand().fill();
        faceButton.getImage().setScaling(Scaling.fill);
        faceButton.pad(Value.percentWidth(0.25f));

        ImageButton hairColorButton = new ImageButton(hairColorStyle);
        hairColorButton.getImageCell().expand().fill();
        hairColorButton.getImage().setScaling(Scaling.fill);
        hairColorButton.pad(Value.percentWidth(0.25f));

        // Arrow styles define only up, so pressing an arrow shows no separate drawable.
        Button cycleHairLeftButton = new Button(arrowLeftStyle);
        cycleHairLeftButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleFaceLeftButton = new Button(arrowLeftStyle);
        cycleFaceLeftButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleSkinLeftButton = new Button(arrowLeftStyle);
        cycleSkinLeftButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleHairColorLeftButton = new Button(arrowLeftStyle);
        cycleHairColorLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleHairRightButton = new Button(arrowRightStyle);
        cycleHairRightButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleFaceRightButton = new Button(arrowRightStyle);
        cycleFaceRightButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleSkinRightButton = new Button(arrowRightStyle);
        cycleSkinRightButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        Button cycleHairColorRightButton = new Button(arrowRightStyle);
        cycleHairColorRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });

        // With both minimum and maximum at one, exactly one gender is checked. Because the group
        // is below its minimum when male is added, male starts checked. uncheckLast makes a click
        // on the other button switch the choice instead of being refused.
        ButtonGroup<ImageButton> genderGroup = new ButtonGroup<ImageButton>();
        genderGroup.add(maleButton, femaleButton);
        genderGroup.setMinCheckCount(1);
        genderGroup.setMaxCheckCount(1);
        genderGroup.setUncheckLast(true);

        // A click runs finishCreation.
        TextButton continueButton = new TextButton("continue", continueStyle);
        continueButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                finishCreation();
            }
        });
        TextButton backButton = new TextButton("Back", continueStyle);
        backButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuSelect.class);
            }
        });

        // Three columns sit inside createWrapper: left arrows, the center image with gender
        // buttons, and right arrows with icons.
        Table createWrapper = new Table();
        Table leftWrapper = new Table();
        Table centerWrapper = new Table();
        Table rightWrapper = new Table();

        // Each arrow is a square 20 percent of the column's width, right-aligned toward the image.
        // The row order, hair, face, hair color and skin, matches the right column.
        leftWrapper.add(cycleHairLeftButton).size(Value.percentWidth(0.2f, leftWrapper)).expand().right();
        leftWrapper.row();
        leftWrapper.add(cycleFaceLeftButton).size(Value.percentWidth(0.2f, leftWrapper)).expand().right();
        leftWrapper.row();
        leftWrapper.add(cycleHairColorLeftButton).size(Value.percentWidth(0.2f, leftWrapper)).expand().right();
        leftWrapper.row();
        leftWrapper.add(cycleSkinLeftButton).size(Value.percentWidth(0.2f, leftWrapper)).expand().right();

        // The image spans both gender columns and is padded by 7.5 percent of centerWrapper's
        // width.
        centerWrapper.add(characterImage).expand().fill().colspan(2).pad(Value.percentWidth(0.075f, centerWrapper));
        centerWrapper.row();
        // Gender buttons are squares 15 percent of the column's width with no bottom padding.
        // Expanding on x and aligning right and then left pulls the two buttons toward the middle.
        centerWrapper.add(maleButton).size(Value.percentWidth(0.15f, centerWrapper)).pad(Value.percentWidth(0.05f, centerWrapper)).padBottom(0).expandX().right();
        centerWrapper.add(femaleButton).size(Value.percentWidth(0.15f, centerWrapper)).pad(Value.percentWidth(0.05f, centerWrapper)).padBottom(0).expandX().left();

        // Each right row pairs an arrow with the icon for the same attribute.
        rightWrapper.add(cycleHairRightButton).size(Value.percentWidth(0.2f, rightWrapper)).left();
        rightWrapper.add(hairButton).expand().size(Value.percentWidth(0.2f, leftWrapper));
        rightWrapper.row();
        rightWrapper.add(cycleFaceRightButton).size(Value.percentWidth(0.2f, rightWrapper)).left();
        rightWrapper.add(faceButton).expand().size(Value.percentWidth(0.2f, leftWrapper));
        rightWrapper.row();
        rightWrapper.add(cycleHairColorRightButton).size(Value.percentWidth(0.2f, rightWrapper)).left();
        rightWrapper.add(hairColorButton).expand().size(Value.percentWidth(0.2f, leftWrapper));
        rightWrapper.row();
        rightWrapper.add(cycleSkinRightButton).size(Value.percentWidth(0.2f, rightWrapper)).left();
        rightWrapper.add(skinButton).expand().size(Value.percentWidth(0.2f, leftWrapper));

        createWrapper.add(leftWrapper).expand().fill();
        // The center column is fixed at 40 percent and the side columns split the rest; at a width
        // of 1000 that leaves 600 for the two sides.
        createWrapper.add(centerWrapper).width(Value.percentWidth(0.4f, createWrapper)).expandY().fillY();
        createWrapper.add(rightWrapper).expand().fill();

        centerTable.add(createWrapper).expand().fill();
        centerTable.row();
        // Continue is 15 percent of centerTable's height and 20 percent of its width, padded by 5
        // percent of the height.
        centerTable.add(continueButton).height(Value.percentHeight(0.15f, centerTable)).width(Value.percentWidth(0.2f, centerTable)).pad(Value.percentHeight(0.05f, centerTable));
        // Back is 12.5 percent of backTable's width by 12.5 percent of its height.
        backTable.add(backButton).size(Value.percentWidth(0.125f, backTable), Value.percentHeight(0.125f, backTable));
    }
    public void setCharacterImage(WorldParameters parameters) {

    }
    private void finishCreation() {
        WorldParameters wP = new WorldParameters();
        // The returned menu gets fresh default parameters after the switch.
        MenuCreateWorld createMenu = getScreen().setMenu(MenuCreateWorld.class);
        createMenu.setWorldParameters(wP);
    }

    @Override
    protected void addActors() {
        addActor(centerTable);
        addActor(backTable);
        centerTable.validate();
        backTable.validate();
    }
    @Override
    public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnter, postEnter, properties);
        actionEnter(Direction.Left, centerTable, properties);
        actionEnter(Direction.Left, backTable, properties);
    }
    @Override
    public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
        // The tables move right until x equals the stage width, fully off screen.
        super.exitActions(preExit, postExit, properties);
        actionExit(Direction.Right, centerTable, properties);
        actionExit(Direction.Right, backTable, properties);
    }
}
