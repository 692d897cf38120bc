/*
 * The app's concrete game: BaseGame plus an async task manager, a world factory, the purchase
 * observer for the remove-ads entitlement, and the ad timer. create runs the base setup, builds
 * the AsyncManager and WorldFactory, then installs gdx-pay if a purchase manager is registered.
 * The ads flag is persisted through the overridden preference hooks, and handlePurchase clears it
 * and notifies the current menu. The ad state is static and shared with other classes through
 * public fields and updateAdTime.
 */
package com.fentania.survival;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.game.GameWorld;
import com.fentania.survival.game.io.WorldFactory;
import com.fentania.survival.screen.MainScreen;
import com.fentania.survival.screen.PlayScreen;
import com.fentania.survival.screen.ScreenType;
import com.fentania.survival.screen.menu.MenuInfo;
import com.fentania.survival.screen.menu.MenuLevel;
import com.fentania.survival.screen.menu.MenuMain;
import com.fentania.survival.screen.menu.MenuPaused;
import com.fentania.survival.util.AsyncCallback;
import com.fentania.survival.util.AsyncManager;

public class GdxGame extends BaseGame implements PurchaseObserver {

	public static final String IAP_NO_ADS = "com.fentania.survival.noads";
	public static final String IAP_NO_ADS_IOS = "com.fentania.survival.removeads";

	public static final int PPM = 16;

	private static final String PREFERENCES_NAME = "ISLAND_PREFERENCES";
	private static final String PREFERENCES_ADS = "ads";

	/**
	 * Read from preferences in loadPreferences with default true; set false when a remove-ads
	 * transaction is handled.
	 */
	public static boolean hasAds = true;

	/**
	 * Sum of the deltas passed to updateAdTime. tryShowAd needs at least AD_DURATION and resets
	 * this to 0 only when an ad actually shows.
	 */
	private static float adTime = 0;
	private static final float AD_DURATION = 156;

	public static boolean didJustShowAd = false;

	public static boolean adminMode = false;

	public static boolean playing = false;


	private ActionResolver actionResolver;


	private AsyncManager asyncManager;
	private WorldFactory worldFactory;

	public GdxGame(ActionResolver actionResolver) {
		super(PREFERENCES_NAME);
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		super.create();
		// Built after super.create has already shown the start screen, so that screen must not
		// call postAsync before this point.
		asyncManager = new AsyncManager(3);

		worldFactory = new WorldFactory();

		doPurchaseSystem();
    }

	public <T> void postAsync(AsyncTask<T> asyncTask, AsyncCallback<T> callback) {
		asyncManager.submitAsync(asyncTask, callback);
	}

	public <T> void postAsync(AsyncTask<T> asyncTask) {
		asyncManager.submitAsync(asyncTask, null);
	}

	@Override
	public void render() {
		super.render();
		// Runs once per frame, after the active screen has rendered.
		asyncManager.update();
	}

	private void doPurchaseSystem() {
		// Offers are configured only when a platform backend has registered a purchase manager.
		if(PurchaseSystem.hasManager()) {
			// create the offers to be available in the app
			PurchaseManagerConfig pmc = new PurchaseManagerConfig();

			Offer NO_ADS = new Offer();
			NO_ADS.setType(OfferType.ENTITLEMENT);
			NO_ADS.setIdentifier(IAP_NO_ADS);
			// Google Play uses the generic identifier, while the Apple store gets IAP_NO_ADS_IOS.
			NO_ADS.putIdentifierForStore("GooglePlay", IAP_NO_ADS);
			NO_ADS.putIdentifierForStore("AppleiOS", IAP_NO_ADS_IOS);

			pmc.addOffer(NO_ADS); // add NO_ADS to the purchase config

			// install gdx-pay with our config
			PurchaseSystem.install(this, pmc);
		}
	}

	@Override
	public void loadPreferences(Preferences preferences) {
		super.loadPreferences(preferences);
		hasAds = preferences.getBoolean(PREFERENCES_ADS, true);
	}

	@Override
	public void savePreferences(Preferences preferences) {
		super.savePreferences(preferences);
		preferences.putBoolean(PREFERENCES_ADS, hasAds);
	}

	@Override
	public ScreenType getStartScreen() {
		return ScreenType.SplashScreen;
	}

	@Override
	public Sound getSound(String sound) {
		return getAssets().getSound(sound);
	}

	@Override
	public void handleInstall() {
		System.out.println("Installed gdx-pay: " + PurchaseSystem.storeName());

	}

	@Override
	public void handleInstallError(Throwable e) {

	}

	@Override
	public void handleRestore(Transaction[] transactions) {
		// Only purchased transactions are replayed through handlePurchase, so a restored
		// entitlement takes the same path as a new purchase.
		for(Transaction t : transactions) {
			if(t.isPurchased()) {
				System.out.println("Restoring transaction: " + t.getIdentifier());
				handlePurchase(t);
			}
		}
	}

	@Override
	public void handleRestoreError(Throwable e) {

	}

	@Override
	public void handlePurchase(Transaction transaction) {
		System.out.println("Handle purchase: " + transaction.getIdentifier());
		if(transaction.getIdentifier().equals(IAP_NO_ADS)) {
			System.out.println("Ads disabled successfully");
			hasAds = false;

			// The UI is refreshed only when the main screen shows MenuMain or MenuInfo. Elsewhere,
			// only hasAds changes, and it reaches storage on the next pause or dispose.
			if(getScreen() instanceof MainScreen) {
				MainScreen mainScreen = (MainScreen) getScreen();
				if(mainScreen.getCurrentMenu() instanceof MenuMain) {
					MenuMain menuMain = (MenuMain) mainScreen.getCurrentMenu();
					menuMain.onRemoveAdsPurchased();
				}

				else if(mainScreen.getCurrentMenu() instanceof MenuInfo) {
					MenuInfo menuInfo = (MenuInfo) mainScreen.getCurrentMenu();
					menuInfo.onRestoreRemoveAds();
				}
			}
		}
	}

	@Override
	public void handlePurchaseError(Throwable e) {

	}

	@Override
	public void handlePurchaseCanceled() {

	}

	/**
	 * Returns true when the press was consumed. On a PlayScreen outside MenuPaused, back in
	 * MenuLevel pauses the screen, and back in any other menu switches to MenuLevel. On MenuPaused
	 * or any other screen it returns false, so the launcher passes the press on.
	 */
	public boolean onBackPressed() {
		// handle back press
		boolean handled = false;
		if(getScreen() instanceof PlayScreen) {
			PlayScreen playScreen = (PlayScreen) getScreen();
			if(playScreen.getCurrentMenu() instanceof MenuPaused) {
				handled = false;
			} else {
				handled = true;
				if (playScreen.getCurrentMenu() instanceof MenuLevel) {
					playScreen.pause();
				} else {
					playScreen.setMenu(MenuLevel.class);
				}
			}
		}

		return handled;
	}

	public boolean tryShowAd(GameWorld world) {
		System.out.println("Try show ad: " + hasAds + " :: " + adTime + "/" + AD_DURATION);

		boolean showedAd = false;
		// Example: with adTime 150, nothing is attempted; after updateAdTime(6), adTime is 156 and
		// showAd is called. If the resolver returns false, the timer keeps its value, so the next
		// call retries.
		if(hasAds && adTime >= AD_DURATION) {
			System.out.println("Showing ad...");
			showedAd = actionResolver.showAd();
			System.out.println("Showed ad: " + showedAd);
			if(showedAd) adTime = 0;
			if(showedAd) world.setPaused(true);
			// Records only the last attempt's result, and is left unchanged when the threshold is
			// not met.
			didJustShowAd = showedAd;
		}

		return showedAd;
	}

	public static void updateAdTime(float delta) {
		adTime += delta;
	}

	public ActionResolver getActionResolver() {
		return actionResolver;
	}

	public WorldFactory getWorldFactory() {
		return worldFactory;
	}

	/**
	 * The cast holds only while this game is the listener the backend was started with.
	 */
	public static GdxGame getInstance() {
		return (GdxGame) Gdx.app.getApplicationListener();
	}
}
