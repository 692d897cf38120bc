/*
 * Builds the in-game heads-up layer over a PlayScreen: health and hunger bars at top left, quests
 * and character buttons at bottom right, a pause button at top right, an item bar, and a
 * full-screen touch surface behind them. createMenu creates every widget and the surface,
 * addActors then places and lays them out, and enterActions and exitActions slide them in and out.
 * The surface forwards touch down, drag, hold, release and pinch zoom to the screen. The quests
 * and character buttons pulse while setHasNewObjective flags a new objective or the crafting bench
 * objective is active.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.item.Consumable;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.game.level.object.Player;
import com.fentania.survival.game.level.objective.Objectives;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.screen.ui.CharacterImage;
import com.fentania.survival.screen.ui.StatBar;
import com.fentania.survival.screen.ui.itembutton.ItemBar;
import com.fentania.survival.screen.ui.itembutton.ItemButton;
import com.fentania.survival.screen.ui.itembutton.ItemButtonItems;
import com.fentania.survival.screen.ui.itembutton.PlayerItemButtonManager;

public class MenuLevel extends Menu<PlayScreen> {

    private StatBar.HealthBar healthBar;
    private StatBar.HungerBar hungerBar;
    private ImageButton pauseButton;
    private ImageButton questsButton;

    private Table statsTable;
    private Table rightButtonsTable;
    private Table pauseButtonTable;
    private Table characterController;
    private ItemBar itemsBar;
    private PlayerItemButtonManager itemsManager;
    private CharacterImage characterImage;
    private Action characterPulse;
    private Action questsPulse;

    /**
     * Set on a touch down while the surface is on a stage and cleared on every touch up; while
     * set, the surface's act forwards a hold to the screen each frame.
     */
    private boolean isControllerDown = false;
    /**
     * Scratch vector shared by doProject and act, so its value is only meaningful right after the
     * projection that filled it.
     */
    private Vector3 projectCoords = new Vector3();

    @SuppressWarnings("unused")
    private int levelId;
    @SuppressWarnings("unused")
    private String worldName;

    public MenuLevel() {

    }

    @Override
    protected void createMenu() {

        Assets assets = GdxGame.getInstance().getAssets();

        statsTable = new Table();
        statsTable.setFillParent(true);
        statsTable.top().left();

        rightButtonsTable = new Table();
        rightButtonsTable.setFillParent(true);
        rightButtonsTable.bottom().right();

        pauseButtonTable = new Table();
        pauseButtonTable.setFillParent(true);
        pauseButtonTable.top().right();

        ImageButton.ImageButtonStyle itemBuildStyle = new ImageButton.ImageButtonStyle();
        itemBuildStyle.imageUp = assets.getDrawable("ic_items");
        itemBuildStyle.imageChecked = assets.getDrawable("ic_building");

        GameWorld world = getScreen().getGameWorld();
        healthBar = new StatBar.HealthBar(world.getPlayer(),100);
        // The bars ignore touches, so a touch on them falls through the table to the controller
        // surface beneath.
        healthBar.setTouchable(Touchable.disabled);
        hungerBar = new StatBar.HungerBar(world.getPlayer(),5);
        hungerBar.setTouchable(Touchable.disabled);
        // Both bars are updated once before the first layout, so they open showing the player's
        // current values.
        healthBar.update();
        hungerBar.update();

        world.getPlayer().setHealthBar(healthBar);
        world.getPlayer().setHungerBar(hungerBar);
        characterImage = new CharacterImage();
        characterImage.addListener(new BaseClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuInventory.class);
            }
        });

        // Must run after characterImage is created, since the check scales or clears actions on
        // it.
        checkForCharacterScaling(world);

        questsButton = new ImageButton(assets.getDrawable("ic_quests"));
        questsButton.getImageCell().expand().fill();
        questsButton.getImage().setScaling(Scaling.fit);
        questsButton.addListener(new BaseClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuObjectives.class);
            }
        });

        // The manager is attached to the inventory here, and createItemButton below registers
        // every bar button with it.
        HumanoidInventory itemsInventory = getScreen().getGameWorld().getItemsInventory();
        itemsManager = new PlayerItemButtonManager(itemsInventory);
        itemsInventory.setItemButtonManager(itemsManager);
        // Each slot button built by the bar consumes its item on click. The value returned by
        // consume becomes the button's cooldown.
        itemsBar = new ItemBar(itemsInventory,Styles.BUTTON_BEIGE, null){
            @Override
            public ItemButton createItemButton(ImageButton.ImageButtonStyle itemButtonStyle, int index) {
                final ItemButtonItems button = new ItemButtonItems(itemButtonStyle, index);
                button.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Item item = button.getItem();
                        // Clicks on non-consumable items or on disabled buttons do nothing, and
                        // the player's canConsume check must also pass.
                        if(item instanceof Consumable && !button.isDisabled()){
                            Consumable consumable = (Consumable) item;
                            Player player = world.getPlayer();
                            if(player.canConsume(consumable)){
                                button.setCooldown(player.consume(consumable));
                            }
                        }
                    }
                });
                // Registered before returning, so every button the bar creates is known to the
                // manager.
                itemsManager.registerBarButton(button);
                return button;
            }
        };

        pauseButton = new ImageButton(assets.getDrawable("ic_pause"));
        pauseButton.getImageCell().expand().fill();
        pauseButton.addListener(new BaseClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameWorld gameWorld = getScreen().getGameWorld();
                // With no world the click does nothing. Otherwise the world is paused before the
                // paused menu is shown.
                if(gameWorld != null) {
                    gameWorld.setPaused(true);
                    getScreen().setMenu(MenuPaused.class);
                }
            }
        });

        // Sizes are fractions of the table's width. The width is 30% and the height is 0.30 × 0.2
        // = 6%, a 5:1 bar; on a 1000 px wide table that is 300 × 60 px.
        statsTable.add(healthBar).width(Value.percentWidth(0.30f,statsTable)).height(Value.percentWidth(0.30f * 0.2f,statsTable));
        statsTable.row();
        statsTable.add(hungerBar).width(Value.percentWidth(0.30f,statsTable)).height(Value.percentWidth(0.30f * 0.2f,statsTable));

        // On a 1000 px wide table this gives a 65 px quests button, an 85 px character button and
        // a 50 px pause button, each padded by 17.5 px.
        rightButtonsTable.add(questsButton).size(Value.percentWidth(0.065f,rightButtonsTable)).pad(Value.percentWidth(0.0175f, rightButtonsTable));
        rightButtonsTable.row();
        rightButtonsTable.add(characterImage).size(Value.percentWidth(0.085f,rightButtonsTable)).pad(Value.percentWidth(0.0175f, rightButtonsTable));
        pauseButtonTable.add(pauseButton).size(Value.percentWidth(0.05f,pauseButtonTable)).pad(Value.percentWidth(0.0175f, pauseButtonTable));

        // Called last: characterController exists only after this, and addActors needs it.
        initController();
    }

    private void checkForCharacterScaling(GameWorld world){
        if(world.getObjectiveManager().hasObjective(Objectives.overworldCraftingBenchObjective)){
            // Pulse the character button endlessly to draw attention to it. A pulse already running
            // on it is kept, so a further call stacks no second loop.
            if(characterPulse != null && characterPulse.getActor() == characterImage){
                return;
            }
            // A one-second cycle in four quarter-second steps from the current scale to tScale and
            // back. From scale 1 with target 1.5, hScale is 0.25, giving 1.25, 1.5, 1.25 and 1.0.
            // Each half eases in and then out.
            float iScale = characterImage.getScaleX();
            float tScale = 1.5f;
            float hScale = (tScale - iScale) / 2f;
            float scaleTime = 1f;
            float scaleFraction = scaleTime / 4f;
            // Transform must be on for the scale to show when drawn, and the centre origin makes
            // the image grow about its middle.
            characterImage.setOrigin(Align.center);
            characterImage.setTransform(true);
            characterPulse = Actions.repeat(RepeatAction.FOREVER,Actions.sequence(Actions.scaleTo(iScale+hScale,iScale+hScale,scaleFraction, Interpolation.pow3In),Actions.scaleTo(tScale,tScale,scaleFraction,Interpolation.pow3Out),Actions.scaleTo(tScale-hScale,tScale-hScale,scaleFraction,Interpolation.pow3In),Actions.scaleTo(iScale,iScale,scaleFraction,Interpolation.pow3Out)));
            characterImage.addAction(characterPulse);
        }else{
            // Clearing detaches the stored pulse from the image, so the guard above no longer
            // matches and a later call builds a new pulse.
            characterImage.clearActions();
        }
    }

    @Override
    protected void addActors() {
        // The controller is added first, so it is drawn beneath the other tables and only gets
        // touches that no widget above takes.
        addActor(characterController);
        addActor(statsTable);
        addActor(rightButtonsTable);
        addActor(itemsBar);
        addActor(pauseButtonTable);
        // Validating lays the tables out now, so widget sizes exist before the enter animations
        // and the centre origins below use them.
        characterController.validate();
        statsTable.validate();
        rightButtonsTable.validate();
        itemsBar.validate();
        pauseButtonTable.validate();
        questsButton.setOrigin(Align.center);
        characterImage.setOrigin(Align.center);
    }

    private void initController(){
        // A table whose act forwards a hold to the screen every frame while the pointer is down.
        // touchHold receives the raw screen coordinates read from Gdx.input.
        characterController = new Table(){
            @Override
            public void act(float delta) {
                super.act(delta);
                if(isControllerDown){
                    float x = Gdx.input.getX(), y = Gdx.input.getY();
                    getStage().getCamera().project(
                            projectCoords.set(x, y,0)
                    );
                    getScreen().touchHold(x, y);
                }
            }
        };
        characterController.setFillParent(true);
        // Table defaults to childrenOnly, and enabling touch lets this full-screen table itself
        // receive the gestures.
        characterController.setTouchable(Touchable.enabled);
        characterController.addListener(new ActorGestureListener(){

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                doProject(x, y);
                // Once the surface has left the stage, touch downs reach the screen no more, and
                // the hold never starts.
                if(getStage() != null) {
                    getScreen().touchDown(projectCoords.x, projectCoords.y);
                    isControllerDown = true;
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                if(getStage() != null) {
                    doProject(x, y);
                    getScreen().touchDrag(projectCoords.x, projectCoords.y);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if(getStage()!= null) {
                    doProject(x, y);
                    getScreen().touchUp(projectCoords.x, projectCoords.y);
                }
                // Cleared even when off the stage, so a hold in progress always stops on release.
                isControllerDown = false;
            }

            // Briefly flips the stage camera to a y-down view, projects the point into
            // projectCoords, then restores the y-up defaults and updates again. Without the
            // restore, stage rendering would use the flipped camera.
            private void doProject(float x, float y){
                OrthographicCamera camera = (OrthographicCamera) getStage().getCamera();
                camera.up.set(0,-1,0);
                camera.direction.set(0,0,1);
                camera.update();
                camera.project(projectCoords.set(x,y,0));
                camera.up.set(0,1,0);
                camera.direction.set(0,0,-1);
                camera.update();
            }
        });
        // Pinch zoom uses its own gesture listener beside the touch one.
        characterController.addListener(new ActorGestureListener(){
            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                // The ratio is relative to the gesture's start and is negated when the fingers
                // spread. Spreading from 200 to 400 gives 0.5, negated to -0.5, so zoomCamera gets
                // -0.005. Pinching to 100 gives 2, so it gets 0.02.
                float ratio = initialDistance / distance;
                if(distance > initialDistance){
                    ratio *= -1;
                }
                getScreen().getWorldRenderer().zoomCamera(ratio / 100f);
            }
        });
    }

    public void setHasNewObjective(boolean newObjective){
        if(newObjective){
            // Pulse the quests button endlessly until the objective is seen. The pulse of an earlier
            // flag is dropped first, so two loops never fight over the scale.
            questsButton.removeAction(questsPulse);
            float iScale = questsButton.getScaleX();
            // From scale 1 the cycle runs 1.5, 2, 1.5, 1, each step taking a quarter second.
            float tScale = 2f;
            float hScale = (tScale - iScale) / 2f;
            float scaleTime = 1f;
            float scaleFraction = scaleTime / 4f;
            questsButton.setOrigin(Align.center);
            questsButton.setTransform(true);
            questsPulse = Actions.repeat(RepeatAction.FOREVER,Actions.sequence(Actions.scaleTo(iScale+hScale,iScale+hScale,scaleFraction, Interpolation.pow3In),Actions.scaleTo(tScale,tScale,scaleFraction,Interpolation.pow3Out),Actions.scaleTo(tScale-hScale,tScale-hScale,scaleFraction,Interpolation.pow3In),Actions.scaleTo(iScale,iScale,scaleFraction,Interpolation.pow3Out)));
            questsButton.addAction(questsPulse);
        }else{
            // All actions are removed, and the button then eases back to scale 1 over half a
            // second.
            questsButton.clearActions();
            questsButton.addAction(Actions.scaleTo(1f,1f,0.5f,Interpolation.fade));
        }
        // The character pulse depends on the objective manager, not on this flag, so it is
        // re-checked on every call.
        checkForCharacterScaling(getScreen().getGameWorld());
    }

    @Override
    public void enterActions(Runnable preEnterRunnable, Runnable postEnterRunnable, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnterRunnable, postEnterRunnable, properties);
        questsButton.setOrigin(Align.center);
        questsButton.setTransform(true);
        // A scaleTo with no duration sets the quests button to 1.5 on its next act, before it
        // slides in.
        questsButton.addAction(Actions.scaleTo(1.5f, 1.5f));
        actionEnter(Direction.Left, healthBar, properties);
        actionEnter(Direction.Left, hungerBar, properties);
        actionEnter(Direction.Right, questsButton, properties);
        actionEnter(Direction.Right, characterImage, properties);
        // When coming from a MenuWindow the item bar is left in place instead of sliding in again.
        if(properties.lastMenu == null || !MenuWindow.class.isAssignableFrom(properties.lastMenu)) {
            actionEnter(Direction.Bottom, itemsBar, properties);
        }
        actionEnter(Direction.Right, pauseButton, properties);
        GdxGame.playing = true;
    }

    @Override
    public void exitActions(Runnable preExitRunnable, Runnable postExitRunnable, BaseScreen.MenuTransitionProperties properties) {
        super.exitActions(preExitRunnable, postExitRunnable, properties);
        actionExit(Direction.Left, healthBar, properties);
        actionExit(Direction.Left, hungerBar, properties);
        actionExit(Direction.Right, questsButton, properties);
        actionExit(Direction.Right, characterImage, properties);
        // When going to a MenuWindow the item bar stays on screen; any other next menu, or none,
        // slides it out.
        if(properties.nextMenu == null || !MenuWindow.class.isAssignableFrom(properties.nextMenu)) {
            actionExit(Direction.Bottom, itemsBar, properties);
        }
        actionExit(Direction.Right, pauseButton, properties);
    }
}
