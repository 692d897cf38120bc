package com.facebook.appevents;

import android.app.Application;

/**
 * Stand-in for the Facebook SDK's app event logger, which no registry serves as a jar: it sends
 * nothing and only notes that the app was activated.
 */
public class AppEventsLogger {
    public static boolean activated;

    public static void activateApp(Application application) {
        activated = true;
    }
}
