/*
 * Exercises MainActivity's usage-access prompt under Robolectric, setting the app's
 * GET_USAGE_STATS app-op through the shadow AppOpsManager. setUp registers a settings activity for
 * ACTION_USAGE_ACCESS_SETTINGS and starts every test with the op at MODE_IGNORED, under which
 * setting up MainActivity shows a UsageAccessDialog. The tests confirm, cancel, or grant access
 * and then check started intents, the overlay window found by overlay, and the dialogs shown.
 * tearDown calls release on the UsagePermissionWatcher obtained for the application after each
 * test.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.smart.battery.saver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import util.FloatingWidget;
import util.UsageAccessDialog;
import util.UsagePermissionWatcher;

@RunWith(RobolectricTestRunner.class)
public class UsageAccessTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No such class has to exist; Robolectric's package manager only needs an activity entry
        // with a matching filter to resolve the settings intent.
        ComponentName settings = new ComponentName("com.android.settings", "UsageAccessSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Implicit intents resolve only to filters that include CATEGORY_DEFAULT, so without it
        // the settings action would find no activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);
        setUsageAccess(AppOpsManager.MODE_IGNORED);
    }

    @After
    public void tearDown() {
        UsagePermissionWatcher.getInstance(app).release();
    }

    private void setUsageAccess(int mode) {
        // The mode is set for this process's uid and the app's package, the pair the op is checked
        // against.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Scans every view added through the WindowManager and returns the first whose tree holds ha,
     * or null; the tests read null as the overlay having been removed.
     */
    private static View overlay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Shadow.extract reaches Robolectric's record of the views added to this WindowManager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.ha) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void promptShowsOnceAndConfirmOpensSettingsWithOverlay() {
        // buildActivity keeps the controller so the same activity instance can be paused and
        // resumed at the end.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UsageAccessDialog && dialog.isShowing());

        // After the n5 click the test expects the dialog dismissed and one started intent carrying
        // the usage-access settings action.
        dialog.findViewById(R.id.n5).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // Clicking ha inside the overlay must remove it at once.
        overlay(app).findViewById(R.id.ha).performClick();
        assertNull(overlay(app));
        FloatingWidget.getInstance().show();
        // idleFor advances Robolectric's clock: the overlay is still attached at 2900 ms and gone
        // at 3000 ms, so it must be removed after more than 2900 ms and by 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(overlay(app) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(overlay(app));

        // getShownDialogs counts every dialog shown in this test, so a count of 1 means pausing
        // and resuming did not bring the prompt back.
        home.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelOnlyClosesPrompt() {
        Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After the d_ click the dialog must close with no intent started.
        dialog.findViewById(R.id.d_).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void grantingAccessBringsHomeBack() {
        Robolectric.setupActivity(MainActivity.class);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // idle runs the main-looper work the app schedules after the mode change, which must start
        // MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The watcher was stopped: a later change reports nothing.
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // Passing through IGNORED first makes ALLOWED a real change again, so a listener still
        // registered would have something to report.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
