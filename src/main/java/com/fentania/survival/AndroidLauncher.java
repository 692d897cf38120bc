/*
 * Android entry point. It builds the libGDX game with itself as the ActionResolver and starts the
 * game loop. Then it initializes analytics and the ad SDKs and prefetches Heyzap interstitial and
 * video ads. Activity lifecycle callbacks are forwarded to Chartboost after each superclass call.
 * Back presses go first to the game, then to Chartboost, and only then to the default activity
 * behaviour, and showAd displays a prefetched ad on the UI thread.
 */
package com.fentania.survival;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.ads.MobileAds;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AndroidLauncher extends AndroidApplication implements ActionResolver, IUnityAdsListener {

	/**
	 * Assigned in onCreate before initialize; onBackPressed dereferences it without a null check.
	 */
	private GdxGame mGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Passing this lets GdxGame reach showAd through the ActionResolver interface.
		mGame = new GdxGame(this);

		// Hands mGame to the libGDX backend, which later calls its create method; all SDK setup
		// below runs after this call.
		initialize(mGame, config);

        // Game analytics
		GameAnalytics.configureBuild("android 1.0.2");
        GameAnalytics.initializeWithGameKey(this, "YOUR_GAMEANALYTICS_GAME_KEY", "YOUR_GAMEANALYTICS_SECRET_KEY");

        // Heyzap
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
        HeyzapAds.setThirdPartyVerboseLogging(true);

        // Unity ads
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this, false);

        // Chartboost
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(this);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);

        // AdMob
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

		// Prefetching both formats lets the isAvailable checks in showAd succeed on the first
		// attempt.
		InterstitialAd.fetch();
        VideoAd.fetch();

        AppEventsLogger.activateApp(getApplication());

	}

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as the base context is attached, which is before onCreate, so classes in secondary
        // dex files can load during startup.
        MultiDex.install(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Chartboost.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Let the game, then a presented impression, consume the back press before exiting.
        if (!mGame.onBackPressed()) {
            if (!Chartboost.onBackPressed()) {
                // Notify parent if there is no overriding impression
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean showAd() {
        // With neither kind loaded no ad would appear to end the pause that true starts.
        if(!VideoAd.isAvailable() && !InterstitialAd.isAvailable()) {
            return false;
        }
        try {
            // Posts the display to the Android UI thread. Availability is checked again inside
            // run, with video preferred over interstitial, so the ad shown is whichever one is
            // loaded when the post executes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(VideoAd.isAvailable()) {
                        VideoAd.display(AndroidLauncher.this);
                    } else if(InterstitialAd.isAvailable()) {
                        InterstitialAd.display(AndroidLauncher.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true once the display of an available ad is posted.
        return true;
    }

    /**
     * The Unity Ads listener callbacks have empty bodies, so Unity Ads events do not change game
     * state.
     */
    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
