package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for Heyzap's video ads: fetch makes one ad available, display uses it up and counts it
 * as shown. Nothing is drawn.
 */
public class VideoAd {
    public static boolean available;
    public static int shown;

    public static void fetch() {
        available = true;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void display(Activity activity) {
        available = false;
        shown++;
    }
}
