package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Chartboost ad SDK, which no registry serves: it shows no impression and only
 * notes the calls it receives.
 */
public class Chartboost {
    public static final List<String> calls = new ArrayList<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        calls.add("startWithAppId");
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        calls.add("setLoggingLevel");
    }

    public static void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public static void onStart(Activity activity) {
        calls.add("onStart");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    /**
     * No impression is ever shown, so none consumes the back press.
     */
    public static boolean onBackPressed() {
        return false;
    }
}
