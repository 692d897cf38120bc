/*
 * Abstract base for in-game overlay windows on the play screen: a dark full-screen backdrop, a top
 * panel holding a TabbedPane whose tabs subclasses supply through addTabs, an item bar bound to
 * the world's items inventory, and a close button that returns to MenuLevel. Item buttons share
 * one DragAndDrop, and the bar's buttons are registered with one PlayerItemButtonManager that is
 * also handed to the inventory. Entering pauses the game world and exiting resumes it, each only
 * when a world exists.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.fentania.survival.GdxGame;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.assets.Styles;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.item.Item;
import com.fentania.survival.screen.BaseScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ui.BaseClickListener;
import com.fentania.survival.screen.ui.TabbedPane;
import com.fentania.survival.screen.ui.itembutton.ItemBar;
import com.fentania.survival.screen.ui.itembutton.ItemButton;
import com.fentania.survival.screen.ui.itembutton.ItemButtonItems;
import com.fentania.survival.screen.ui.itembutton.ItemButtonManager;
import com.fentania.survival.screen.ui.itembutton.PlayerItemButtonManager;

public abstract class MenuWindow extends Menu<PlayScreen> {

    private Image background;
    private Table inventoryContainer;
    private Table inventoryTable;
    private Table closeContainer;
    private ImageButton closeButton;

    /**
     * The bar, its manager and the drag-and-drop are exposed through getters so subclass tabs can
     * attach their own item buttons to the same drag system.
     */
    private ItemBar itemsBar;
    private PlayerItemButtonManager itemsManager;
    private DragAndDrop itemsDragDrop;

    @Override
    protected void createMenu() {
        Assets assets = GdxGame.getInstance().getAssets();
        ImageButton.ImageButtonStyle closeStyle = Styles.createImageButtonStyle(Styles.BUTTON_GRAY, assets.getDrawable("ic_close"));
        background = new Image(assets.getDrawable("background.dark"));
        background.setFillParent(true);

        inventoryContainer = new Table();
        inventoryContainer.setFillParent(true);
        inventoryContainer.top();

        inventoryTable = new Table();
        inventoryTable.top();
        inventoryTable.setBackground(assets.getDrawable("bg.0"));
        inventoryTable.pad(0.0f);

        inventoryContainer.add(inventoryTable).expand().fill();
        // Pads 3% of the backdrop's width on each side. The bottom pad is then set to 20% of the
        // container's own height, keeping the panel out of the lower part of the screen.
        inventoryContainer.pad(Value.percentWidth(0.03f, background)).padBottom(Value.percentHeight(0.2f));

        itemsDragDrop = new DragAndDrop();
        itemsDragDrop.setDragTime(2); // drag immediately
        // Starting a drag cancels other listeners' touch focus, so a drag does not also press or
        // scroll other widgets.
        itemsDragDrop.setCancelTouchFocus(true);

        // Background acts as a target that rejects every drop
        itemsDragDrop.addTarget(new DragAndDrop.Target(background) {
            @Override
            public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // Returning false marks the payload invalid over the backdrop, so a release there
                // does not count as a drop.
                return false;
            }

            @Override
            public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                // not intended target
            }
        });

        final HumanoidInventory itemsInventory = getScreen().getGameWorld().getItemsInventory();
        itemsManager = new PlayerItemButtonManager(itemsInventory);
        // The same manager is handed to the inventory and receives each bar button created below.
        itemsInventory.setItemButtonManager(itemsManager);

        itemsBar = new ItemBar(getScreen().getGameWorld().getItemsInventory(), Styles.BUTTON_BEIGE, itemsDragDrop) {
            @Override
            public ItemButton createItemButton(ImageButton.ImageButtonStyle itemButtonStyle, int index) {
                ItemButtonItems button = new ItemButtonItems(itemButtonStyle, index) {
                    @Override
                    protected void setItemInInventory(int index, Item item, int count) {
                        // Changes made through a bar button are written to the matching bar slot
                        // of the inventory.
                        itemsInventory.setBarItem(index, item, count);
                    }
                };
                itemsManager.registerBarButton(button);
                return button;
            }
        };

        closeButton = new ImageButton(closeStyle);
        // The close icon fills the button at 75% of the button's width.
        closeButton.getImageCell().expand().fill().size(Value.percentWidth(0.75f, closeButton));
        closeButton.addListener(new BaseClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getScreen().setMenu(MenuLevel.class);
            }
        });

        closeContainer = new Table();
        closeContainer.setFillParent(true);
        closeContainer.top().right();
        // The close button is 6% of the screen-wide container's width, 1% padded, pinned
        // top-right.
        closeContainer.add(closeButton).size(Value.percentWidth(0.06f, closeContainer)).pad(Value.percentWidth(0.01f, closeContainer));

        TabbedPane tabbedPane = new TabbedPane();
        addTabs(assets, tabbedPane);
        // The first tab is selected only after the subclass has added its tabs.
        tabbedPane.setTab(0);

        inventoryTable.add(tabbedPane).expand().fill();
    }

    @Override
    protected void addActors() {
        // Add order sets draw order: backdrop at the bottom, then panel, item bar, and the close
        // button on top.
        addActor(background);
        addActor(inventoryContainer);
        addActor(itemsBar);
        addActor(closeContainer);
        background.validate();
        inventoryContainer.validate();
        inventoryTable.validate();
        closeContainer.validate();
        itemsBar.validate();
    }

    @Override
    public void exitActions(Runnable preExit, Runnable postExit, BaseScreen.MenuTransitionProperties properties) {
        super.exitActions(preExit, postExit, properties);
        actionFadeOut(background, properties);
        // Only the panel and close button slide out; the backdrop fades and the item bar is not
        // animated.
        actionExit(Direction.Right, inventoryTable, properties);
        actionExit(Direction.Right, closeButton, properties);

        final GameWorld world = getScreen().getGameWorld();
        // The world can be null, so pausing and resuming are skipped in that case.
        if (world != null) {
            world.setPaused(false);
        }

    }

    @Override
    public void enterActions(Runnable preEnter, Runnable postEnter, BaseScreen.MenuTransitionProperties properties) {
        super.enterActions(preEnter, postEnter, properties);
        actionFadeIn(background, properties);
        actionEnter(Direction.Left, inventoryTable, properties);
        actionEnter(Direction.Left, closeButton, properties);

        final GameWorld world = getScreen().getGameWorld();
        if (world != null) {
            world.setPaused(true);
        }

    }

    /**
     * Called once from createMenu before the first tab is selected; implementations add their tabs
     * to the pane.
     */
    protected abstract void addTabs(Assets assets, TabbedPane tabbedPane);

    // Getters

    public ItemBar getItemsBar() {
        return itemsBar;
    }

    public ItemButtonManager getItemsManager() {
        return itemsManager;
    }

    public DragAndDrop getItemsDragDrop() {
        return itemsDragDrop;
    }

    public Image getBackground() {
        return background;
    }
}
