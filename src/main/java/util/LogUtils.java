/*
 * Thin wrappers over android.util.Log. They log info under the fixed tag or a given one, debug
 * messages, and errors with their stack trace.
 */
package util;

import android.util.Log;

/**
 * Writes the app's messages to the Android log.
 */
public class LogUtils {
    private static final String TAG = "BatterySaver";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
