/*
 * Drives the main screen's menus in the harness game with a purchase manager that completes every
 * purchase and restore on the spot. The game is installed as the manager's observer. A tap on the
 * no-ads or restore button therefore goes from the menu to PaidStore and straight back into the
 * game, which must turn hasAds off and hide the button. After each test the manager is cleared,
 * ads are turned back on and the main menu is shown again, so the tests do not depend on their
 * order.
 */
package com.fentania.survival;

import static com.fentania.survival.DesktopHarness.onGl;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.menu.Menu;
import com.fentania.survival.screen.menu.MenuInfo;
import com.fentania.survival.screen.menu.MenuMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The remove-ads and restore buttons of the real game, with a purchase manager registered as on
 * Android.
 */
public class RemoveAdsTest {

    private GdxGame game;
    private MainScreen screen;

    @Before
    public void start() {
        game = DesktopHarness.game();
        screen = (MainScreen) game.getScreen();
    }

    @After
    public void reset() throws Exception {
        onGl(new Runnable() {
            @Override
            public void run() {
                PurchaseSystem.setManager(null);
                GdxGame.hasAds = true;
            }
        });
        show(MenuMain.class);
    }

    @Test
    public void aPurchaseOrRestoreRemovesAdsAndItsButton() throws Exception {
        onGl(new Runnable() {
            @Override
            public void run() {
                PurchaseSystem.setManager(new PaidStore());
                // install hands the game to PaidStore as its observer; without it, purchase would
                // have no one to report to.
                PurchaseSystem.install(game, new PurchaseManagerConfig());
            }
        });

        assertFalse(click(MenuMain.class, "noAdsButton").isVisible());
        assertFalse(GdxGame.hasAds);

        // Ads are turned back on so the restore path is checked on its own. The info menu is built
        // anew, so its button starts visible again.
        GdxGame.hasAds = true;
        assertFalse(click(MenuInfo.class, "restoreButton").isVisible());
        assertFalse(GdxGame.hasAds);
    }

    /**
     * Shows the menu, then taps the button held in the named field.
     */
    private Actor click(Class<? extends Menu<MainScreen>> menuClass, String field) throws Exception {
        // The buttons are private fields of the menu, reached by reflection.
        Field f = menuClass.getDeclaredField(field);
        f.setAccessible(true);
        final Actor button = (Actor) f.get(show(menuClass));
        assertTrue(button.isVisible());
        DesktopHarness.click(button);
        return button;
    }

    /**
     * Shows the menu, built anew, and waits until it has slid in.
     */
    private Menu<MainScreen> show(final Class<? extends Menu<MainScreen>> menuClass) throws Exception {
        final Menu<MainScreen> menu = onGl(new Callable<Menu<MainScreen>>() {
            @Override
            public Menu<MainScreen> call() {
                return screen.setMenu(menuClass);
            }
        });
        DesktopHarness.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The identity check keeps an earlier menu that is still sliding from passing.
                return screen.getCurrentMenu() == menu && menu.hasFinishedLayout() && !menu.hasActions();
            }
        });
        return menu;
    }

    /**
     * The test's own store, which hands back a purchased transaction for every purchase and
     * restore.
     */
    private static class PaidStore implements PurchaseManager {
        private PurchaseObserver observer;

        @Override
        public String storeName() {
            // Reports the Google Play store name, as a manager on Android would.
            return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
        }

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
        }

        @Override
        public boolean installed() {
            // Counts as installed once an observer is set.
            return observer != null;
        }

        @Override
        public void dispose() {
        }

        @Override
        public void purchase(String identifier) {
            observer.handlePurchase(purchased(identifier));
        }

        @Override
        public void purchaseRestore() {
            // A restore always returns one no-ads transaction, whatever was bought before.
            observer.handleRestore(new Transaction[] {purchased(GdxGame.IAP_NO_ADS)});
        }

        @Override
        public Information getInformation(String identifier) {
            return Information.UNAVAILABLE;
        }

        private static Transaction purchased(String identifier) {
            // Only the identifier is set; the rest of the transaction keeps its defaults.
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            return transaction;
        }
    }
}
