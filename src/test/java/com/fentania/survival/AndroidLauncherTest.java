/*
 * Starts AndroidLauncher under Robolectric and checks what its creation wires up: the libGDX
 * application, the game's ad resolver, the ad and analytics SDKs and the purchase setup. Each test
 * gets a fresh activity that setup has created, started and resumed. The static records kept by
 * the SDK classes are reset before that.
 */
package com.fentania.survival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.chartboost.sdk.Chartboost;
import com.facebook.appevents.AppEventsLogger;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The Android start in its host: AndroidLauncher run by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    @Before
    public void start() {
        // These statics outlive a test, so without the reset one test's calls and shown counts
        // would carry into the next.
        Chartboost.calls.clear();
        AppEventsLogger.activated = false;
        VideoAd.available = false;
        VideoAd.shown = 0;
        InterstitialAd.available = false;
        InterstitialAd.shown = 0;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
    }

    @Test
    public void onCreateStartsTheGameAndTheSdks() {
        // The package's launch intent must resolve to this activity.
        assertEquals(AndroidLauncher.class.getName(), launcher.getPackageManager()
                .getLaunchIntentForPackage("com.fentania.survival").getComponent().getClassName());
        assertSame(launcher, Gdx.app);
        // The launcher itself serves as the game's ActionResolver.
        assertSame(launcher, ((GdxGame) launcher.getApplicationListener()).getActionResolver());
        assertSame(launcher, UnityAds.listener);
        assertTrue(VideoAd.isAvailable() && InterstitialAd.isAvailable());
        assertTrue(AppEventsLogger.activated);

        assertEquals("CgkIu_yyvL0BEAIQAQ", Achievements.getAchievement(Achievements.ACHIEVEMENT_POINTS_10));
        assertEquals("play.google.com/store/apps/details?id=com.fentania.survival", Achievements.getStoreUrl());
    }

    @Test
    public void backOutsidePlayFinishes() {
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void lifecycleReachesChartboost() {
        // The full expected order: the start and create calls come from setup and the last two
        // from these lifecycle steps, while pause adds none.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("startWithAppId", "onCreate", "setLoggingLevel", "onStart", "onResume", "onStop", "onDestroy"),
                Chartboost.calls);
    }

    @Test
    public void showAdShowsVideoThenInterstitialOnTheUiThread() throws Exception {
        // showAd is called off the main thread, as the render thread would call it. It returns
        // true at once, but the video shows only after the main looper runs the posted work.
        Thread gl = new Thread(new Runnable() {
            @Override
            public void run() {
                assertTrue(launcher.showAd());
            }
        });
        gl.start();
        gl.join();
        assertEquals(0, VideoAd.shown);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, VideoAd.shown);

        // The video is used once, so the next call turns to the interstitial. With both shown, the
        // third call finds nothing and returns false.
        assertTrue(launcher.showAd());
        assertFalse(launcher.showAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, VideoAd.shown);
        assertEquals(1, InterstitialAd.shown);
    }

    @Test
    public void purchasesGoToTheStoreStandIn() throws Exception {
        // With the manager cleared, hasManager still reports one found for this platform.
        PurchaseSystem.setManager(null);
        assertTrue(PurchaseSystem.hasManager());

        // doPurchaseSystem is private and reports the store it installed only by printing.
        // System.out is therefore captured, and it is restored in finally even if the call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Method install = GdxGame.class.getDeclaredMethod("doPurchaseSystem");
            install.setAccessible(true);
            install.invoke(launcher.getApplicationListener());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Installed gdx-pay: GooglePlay"));
    }
}
