package com.gameanalytics.sdk;

import android.app.Activity;

/**
 * Stand-in for the GameAnalytics SDK, which no registry serves: it sends nothing and only notes
 * the build and game key.
 */
public class GameAnalytics {
    public static String build;
    public static String gameKey;

    public static void configureBuild(String build) {
        GameAnalytics.build = build;
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        GameAnalytics.gameKey = gameKey;
    }
}
