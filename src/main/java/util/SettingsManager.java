/*
 * Singleton that reads and writes the private preferences file "settings" on every call. An absent
 * key falls back to a default: 5 for the countdown, false for the popup flag, and 0 for charge
 * type and install time. Writes use apply, so they show in memory at once and reach disk later.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SettingsManager {
    private static SettingsManager instance;

    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * Fetched on every call rather than cached, so AppContextHolder must be set up before the
     * first use.
     */
    private SharedPreferences getPreferences() {
        return AppContextHolder.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Seconds shown by CountdownDialog.
     */
    public int getCountdownTime() {
        return getPreferences().getInt("countdown_time", 5);
    }

    public boolean isUsagePopupShown() {
        return getPreferences().getBoolean("usage_popup_shown", false);
    }

    public void markUsagePopupShown() {
        getPreferences().edit().putBoolean("usage_popup_shown", true).apply();
    }

    /**
     * The charge type picks the home screen's icon pair: 2, 3 and 5 have their own.
     */
    public int getChargeType() {
        return getPreferences().getInt("charge_type", 0);
    }

    /**
     * Time of the first start, in milliseconds.
     */
    public long getInstallTime() {
        return getPreferences().getLong("install_time", 0L);
    }

    /**
     * Stores the first start time; later starts keep it.
     */
    public void saveInstallTime() {
        // The check is whether the key is present, not whether it holds 0, so the first stored
        // time is never replaced.
        if (!getPreferences().contains("install_time")) {
            getPreferences().edit().putLong("install_time", System.currentTimeMillis()).apply();
        }
    }
}
