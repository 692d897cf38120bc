package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for the Heyzap ad SDK, which no registry serves: start only notes the publisher.
 */
public class HeyzapAds {
    public static String publisherId;

    public static void start(String publisherId, Activity activity) {
        HeyzapAds.publisherId = publisherId;
    }

    public static void setThirdPartyVerboseLogging(boolean verbose) {
    }
}
