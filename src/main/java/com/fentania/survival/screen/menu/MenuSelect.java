/*
 * Lists the saved worlds in a horizontally scrolling row and lets the player play, delete or
 * create one. createMenu builds the centered header-over-scroller table and a separate top-left
 * Back button. enterActions hides the header and Back, loads every world's parameters
 * asynchronously from the world factory, and then calls populateScroller. populateScroller adds a
 * card for each non-null world plus a final create card, after which the widgets slide in from the
 * left. A confirmed delete also runs asynchronously and then asks the screen to set MenuSelect
 * again.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.io.WorldParameters;
import com.fentania.survival.game.level.item.EquipmentItem;
import com.fentania.survival.game.level.item.Items;
import com.fentania.survival.game.level.object.Humanoid;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.screen.ui.CharacterImage;
import com.fentania.survival.util.AsyncCallback;

public class MenuSelect extends Menu<MainScreen> {

    /**
     * Card size as fractions of centerTable: with a 1000 by 600 pixel table, a world card is 300
     * by 240 pixels, padded 25 pixels on each side, so each card takes 350 pixels of the row.
     */
    private static final float WORLD_WIDTH = 0.3f;
    private static final float WORLD_HEIGHT = 0.4f;
    private static final float WORLD_PAD = 0.025f;

    /**
     * centerTable holds the header and scroller, while backTable is a second full-screen overlay,
     * so the Back button sits top-left independently of the centered layout.
     */
    private Table centerTable;
    private Table backTable;
    private Label header;
    private ScrollPane scroller;
    private Table worldsTable;

    @Override
    protected void createMenu() {
        centerTable = new Table();
        centerTable.setFillParent(true);

        backTable = new Table();
        backTable.setFillParent(true);
        backTable.top().left();
        // A pad Value given without an actor resolves against backTable itself, so the padding is
        // 2% of its own width on every side.
        backTable.pad(Value.percentWidth(0.02f));

        TextButton.TextButtonStyle continueStyle = Styles.createTextButtonStyle(Styles.BUTTON_BEIGE, Assets.KEN_PIXEL, Assets.SIZE_124);
        Label.LabelStyle headerStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_196);

        worldsTable = new Table();
        // The scroller starts empty; populateScroller installs worldsTable as its widget once the
        // world list has loaded.
        scroller = new ScrollPane(null);
        // Only horizontal scrolling is enabled, matching the single row of cards, since
        // worldsTable never calls row().
        scroller.setScrollingDisabled(false, true);
        scroller.setFlickScroll(true);

        final TextButton backButton = new TextButton("Back", continueStyle);
        backButton.addListener(new BaseClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuMain.class);
            }
        });
        header = new Label("Worlds", headerStyle);
        // The header's top gap is 10% of centerTable's height, and the scroller expands to fill
        // the rest.
        centerTable.add(header).padTop(Value.percentHeight(0.1f, centerTable));
        centerTable.row();
        centerTable.add(scroller).expand().fill();

        // The Back button is 12.5% of backTable's width and 12.5% of its height.
        backTable.add(backButton).size(Value.percentWidth(0.125f, backTable), Value.percentHeight(0.125f, backTable));
    }

    /**
     * Runs from the load callback in enterActions with the worlds returned by the factory. Null
     * entries get no card, and the create card is appended after the loop, so it appears even when
     * no world exists.
     */
    private void populateScroller(final WorldParameters[] parameters) {

        // One style shared by every delete dialog built below; its stageBackground is drawn over
        // the stage behind the dialog while it is shown.
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.titleFont = BaseScreen.getFont(Assets.KEN_PIXEL, Assets.SIZE_196);
        windowStyle.stageBackground = BaseScreen.getDrawable("background.dark");

        final TextButton.TextButtonStyle confirmStyle = Styles.createTextButtonStyle(Styles.BUTTON_GRAY, Assets.KEN_PIXEL, Assets.SIZE_176);

        for (final WorldParameters parameter : parameters) {
            if (parameter != null) {
                // Captured as a final local so the play and delete listeners each act on this
                // card's world.
                final String worldName = parameter.name;
                final Table wrapper = new Table();
                final Button worldButton = createWorldButton(parameter);
                worldButton.addListener(new BaseClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        getScreen().playWorld(worldName);
                    }
                });

                ImageButton deleteButton = new ImageButton(BaseScreen.getDrawable("ic_skull"));
                deleteButton.getImage().setScaling(Scaling.fit);
                deleteButton.getImageCell().expand().fill();
                deleteButton.addListener(new BaseClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // A new dialog is built on each skull click, so each dialog has its own
                        // Yes and No listeners and its own isDeleting flag.
                        final Dialog confirmDelete = new Dialog("Delete world?", windowStyle);

                        confirmDelete.setMovable(false);
                        confirmDelete.setResizable(false);

                        confirmDelete.getTitleLabel().setAlignment(Align.center);

                        final TextButton yesButton = new TextButton("Yes", confirmStyle);
                        yesButton.addListener(new BaseClickListener() {
                            // Guards against posting a second delete task if Yes is tapped again
                            // while the first is still running.
                            boolean isDeleting = false;
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                if (!isDeleting) {
                                    GdxGame.getInstance().postAsync(new AsyncTask<Void>() {
                                        @Override
                                        public Void call() throws Exception {
                                            GdxGame.getInstance().getWorldFactory().deleteWorld(worldName);
                                            return null;
                                        }
                                    }, new AsyncCallback<Void>() {
                                        @Override
                                        public void onPostExecute(Void result) {
                                            // Runs only after deleteWorld returns; the dialog
                                            // closes and the screen is asked to set this menu
                                            // again.
                                            confirmDelete.hide();
                                            getScreen().setMenu(MenuSelect.class);
                                        }
                                    });
                                    isDeleting = true;
                                    // The name is how the No listener learns that deletion has
                                    // started.
                                    yesButton.setName("deleting");
                                }
                            }
                        });
                        final TextButton noButton = new TextButton("No", confirmStyle);
                        noButton.addListener(new BaseClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                // Until Yes is pressed the Yes button has no name, so No closes
                                // the dialog only before deletion begins; afterwards only the
                                // delete callback hides it.
                                if (yesButton.getName() == null) {
                                    confirmDelete.hide();
                                }
                            }
                        });
                        // Yes and No are each 15% of centerTable's width and height, padded by 20%
                        // of the button's own width.
                        confirmDelete.getContentTable().add(yesButton).size(Value.percentWidth(0.15f, centerTable), Value.percentHeight(0.15f, centerTable)).pad(Value.percentWidth(0.2f));
                        confirmDelete.getContentTable().add(noButton).size(Value.percentWidth(0.15f, centerTable), Value.percentHeight(0.15f, centerTable)).pad(Value.percentWidth(0.2f));
                        confirmDelete.show(getStage());
                    }
                });
                // Each card is the world button stacked above a square delete button 5.5% of
                // centerTable's width.
                wrapper.add(worldButton).size(Value.percentWidth(WORLD_WIDTH, centerTable), Value.percentHeight(WORLD_HEIGHT, centerTable)).pad(Value.percentWidth(WORLD_PAD, centerTable));
                wrapper.row();
                wrapper.add(deleteButton).size(Value.percentWidth(0.055f, centerTable)).pad(Value.percentWidth(0.005f, centerTable));
                worldsTable.add(wrapper);
            }
            scroller.validate();
            scroller.invalidateHierarchy();
        }
        TextButton.TextButtonStyle createStyle = Styles.createTextButtonStyle(Styles.BUTTON_GRAY, Assets.KEN_PIXEL, Assets.SIZE_124);
        final TextButton createButton = new TextButton("create", createStyle);
        createButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The new world starts from default parameters.
                MenuCreateWorld menu = getScreen().setMenu(MenuCreateWorld.class);
                // setMenu returns the MenuCreateWorld instance, which receives a fresh parameter
                // object.
                menu.setWorldParameters(new WorldParameters());
            }
        });
        final Table createWrapper = new Table();
        // The create card uses the same size and padding as the world cards.
        createWrapper.add(createButton).size(Value.percentWidth(WORLD_WIDTH, centerTable), Value.percentHeight(WORLD_HEIGHT, centerTable)).pad(Value.percentWidth(WORLD_PAD, centerTable));
        createWrapper.row();
        // An empty cell the size of a delete button keeps the create card aligned with the world
        // cards beside it.
        createWrapper.add().size(Value.percentWidth(0.055f, centerTable)).pad(Value.percentWidth(0.005f, centerTable));
        worldsTable.add(createWrapper);

        scroller.setWidget(worldsTable);

    }

    @Override
    protected void addActors() {
        // Adding backTable after centerTable draws the Back button on top of the centered content.
        addActor(centerTable);
        addActor(backTable);
        centerTable.validate();
        backTable.validate();
    }

    @Override
    public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnter, postEnter, properties);
        // Header and Back stay hidden until the worlds arrive, so nothing but the empty scroller
        // shows while loading.
        header.setVisible(false);
        backTable.setVisible(false);
        // getAllWorlds runs through postAsync rather than inline; the callback then fills the
        // scroller and starts the enter animations.
        GdxGame.getInstance().postAsync(new AsyncTask<WorldParameters[]>() {
            @Override
            public WorldParameters[] call() throws Exception {
                return GdxGame.getInstance().getWorldFactory().getAllWorlds();
            }
        }, new AsyncCallback<WorldParameters[]>() {
            @Override
            public void onPostExecute(WorldParameters[] result) {
                populateScroller(result);
                header.setVisible(true);
                backTable.setVisible(true);
                // All three widgets enter from the left, and exitActions sends them out to the
                // right.
                actionEnter(Direction.Left, header, properties);
                actionEnter(Direction.Left, scroller, properties);
                actionEnter(Direction.Left, backTable, properties);
            }
        });
    }

    @Override
    public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
        super.exitActions(preExit, postExit, properties);
        actionExit(Direction.Right, header, properties);
        actionExit(Direction.Right, scroller, properties);
        actionExit(Direction.Right, backTable, properties);
    }

    // Utilities

    private static Button createWorldButton(WorldParameters params) {
        Button button = new Button(Styles.createButtonStyle(Styles.BUTTON_BEIGE));
        Label.LabelStyle nameStyle = Styles.createLabelStyle(Assets.KEN_PIXEL, Assets.SIZE_96);
        Label nameLabel = new Label(params.name, nameStyle);
        CharacterImage characterImage = new CharacterImage();
        characterImage.setEquipment(Humanoid.EQUIPMENT_HEAD, (EquipmentItem) Items.getItem(params.equipment[Humanoid.EQUIPMENT_HEAD]));
        characterImage.setEquipment(Humanoid.EQUIPMENT_CHEST, (EquipmentItem) Items.getItem(params.equipment[Humanoid.EQUIPMENT_CHEST]));
        characterImage.setEquipment(Humanoid.EQUIPMENT_LEGS, (EquipmentItem) Items.getItem(params.equipment[Humanoid.EQUIPMENT_LEGS]));
        button.add(nameLabel);
        button.row();
        button.add(characterImage).size(Value.percentWidth(0.5f, button));
        return button;
    }

}
