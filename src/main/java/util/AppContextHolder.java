/*
 * Static holder for one Context. getContext returns null until init runs, and init replaces any
 * earlier value.
 */
package util;

import android.content.Context;

/**
 * Holds the application context, set by MyApp when the process starts.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
