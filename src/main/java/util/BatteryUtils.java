/*
 * Tells whether a power source is connected by reading the last sticky battery broadcast.
 * Registering a null receiver returns that intent without subscribing.
 */
package util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Reads the last battery state, the sticky ACTION_BATTERY_CHANGED.
     */
    public static boolean isPlugged() {
        Intent battery = AppContextHolder.getContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery power. A missing sticky intent also counts as unplugged.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
