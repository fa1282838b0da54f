/*
 * Answers three yes-or-no questions through the context in AppContextHolder: whether a connected
 * network is active, whether any screen handles the usage access settings action, and whether this
 * app's usage stats op is allowed.
 */
package util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;

public class AppUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Usage access can only be asked for where some screen handles its settings action.
     */
    public static boolean isUsageStatsSupported() {
        Context context = AppContextHolder.getContext();
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean hasUsageStatsPermission() {
        Context context = AppContextHolder.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT or MODE_IGNORED read as no access.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
