/*
 * Sets up the shared application context before anything reads it and records the first start
 * time, and turns named events into log lines under the tag "event".
 */
package com.fast.charge.pro;

import android.app.Application;

import util.AppContextHolder;
import util.LogUtils;
import util.SettingsManager;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before SettingsManager, which reads its preferences through the context
        // held here.
        AppContextHolder.init(this);
        SettingsManager.getInstance().saveInstallTime();
    }

    /**
     * Writes an event to the log; no analytics service gets it.
     */
    public static void logEvent(String event, String key, Long value) {
        // For example, event mode_button_click with key status and value 0 logs "mode_button_click
        // status=0". A null key logs the event alone.
        LogUtils.log("event", key == null ? event : event + " " + key + "=" + value);
    }
}
