package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex: a runtime that loads all its classes at once has
 * no secondary dex files to install.
 */
public class MultiDex {
    public static void install(Context context) {
    }
}
