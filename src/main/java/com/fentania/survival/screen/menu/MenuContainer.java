/*
 * The container window lists a container's inventory beside the player's items inventory in a
 * single tab; a second, skull tab carries no content. setContainerData must be called before
 * addTabs runs, because the scrollers read containerData there. Both tabs are made unclickable
 * once added.
 */
package com.fentania.survival.screen.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fentania.survival.assets.Assets;
import com.fentania.survival.game.level.item.HumanoidInventory;
import com.fentania.survival.game.level.tile.ContainerData;
import com.fentania.survival.screen.ui.InventoryTable;
import com.fentania.survival.screen.ui.TabbedPane;

public class MenuContainer extends MenuWindow {
    private ContainerData containerData;
    @Override
    protected void addTabs(Assets assets, TabbedPane tabbedPane) {
        Table table = new Table();

        HumanoidInventory itemsInventory = getScreen().getGameWorld().getItemsInventory();
        // The container side gets its own manager from createInventoryScroller; only the player
        // side gets getItemsManager().
        ScrollPane containerScroller = InventoryTable.createInventoryScroller(this, containerData.getInventory(), null);
        ScrollPane inventoryScroller = InventoryTable.createInventoryScroller(this, itemsInventory, getItemsManager());
        // Each scroller prefers half of the shared table's width.
        table.add(containerScroller).prefWidth(Value.percentWidth(0.5f, table));
        table.add(inventoryScroller).prefWidth(Value.percentWidth(0.5f, table));

        TabbedPane.Tab tabContainer = new TabbedPane.Tab(new TextureRegionDrawable(assets.getAsset("obj_barrel")), table);
        TabbedPane.Tab characterTab = new TabbedPane.Tab(assets.getDrawable("ic_skull"), null);
        // This runnable is given to addTab together with the container tab, and it makes the items
        // bar visible.
        tabbedPane.addTab(tabContainer, new Runnable() {
            @Override
            public void run() {
                getItemsBar().setVisible(true);
            }
        });
        tabbedPane.addTab(characterTab);
        tabbedPane.setUnClickable();
    }
    public void setContainerData(ContainerData containerData) {
        this.containerData = containerData;
    }
}
