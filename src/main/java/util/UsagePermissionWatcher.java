/*
 * Singleton that watches app-op changes to the usage stats op for this package. When a change
 * leaves access granted, it calls the registered Callback with 1. Call setCallback and then
 * startWatching. stopWatching unsubscribes, and release also clears the callback and the shared
 * instance.
 */
package util;

import android.app.AppOpsManager;
import android.content.Context;

/**
 * Watches the usage access setting and tells its callback once access is granted.
 */
public class UsagePermissionWatcher {
    private static UsagePermissionWatcher instance;

    private final AppOpsManager appOps;
    private final String packageName;
    private Callback callback;
    private AppOpsManager.OnOpChangedListener listener;

    public interface Callback {
        /**
         * @param hasPermission 1 when usage access is granted
         */
        void onPermissionResult(int hasPermission);
    }

    private UsagePermissionWatcher(Context context) {
        appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        packageName = context.getPackageName();
    }

    /**
     * Only the call that creates the instance reads the context; later calls ignore their
     * argument.
     */
    public static UsagePermissionWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new UsagePermissionWatcher(context);
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startWatching() {
        // A second start while a listener is registered does nothing, so there is never more than
        // one listener.
        if (listener != null) {
            return;
        }
        listener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String changedPackage) {
                // Changes for other packages, or changes that leave access denied, are ignored, so
                // the callback is never sent 0.
                if (packageName.equals(changedPackage) && callback != null
                        && AppUtils.hasUsageStatsPermission()) {
                    callback.onPermissionResult(1);
                }
            }
        };
        // Watching covers this package's name only.
        appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, packageName, listener);
    }

    public void stopWatching() {
        if (listener != null) {
            appOps.stopWatchingMode(listener);
            // The listener is cleared so that a later startWatching can register again.
            listener = null;
        }
    }

    /**
     * Drops the callback and the instance; the next getInstance makes a new one.
     */
    public void release() {
        stopWatching();
        callback = null;
        instance = null;
    }
}
