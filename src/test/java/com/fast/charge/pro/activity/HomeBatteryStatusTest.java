/*
 * Drives the home screen with fake battery broadcasts and checks which views show, their texts,
 * and the drawable resources chosen. Each broadcast is sticky with scale 100, and the main looper
 * is idled after it so queued work has run before the asserts. The unplugged test checks the
 * percent, a time estimate at 7.2 minutes a percent, a label that differs once the first start was
 * six minutes ago, and images by level. The charging test checks the time to full at 1.5 minutes a
 * percent and images that follow the stored charge type.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeBatteryStatusTest {

    static void sendBattery(int level, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale 100 makes the level equal to the percent.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        // Runs pending main-thread work so anything reacting to the broadcast has finished before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(MainActivity activity, int id) {
        // Returns the resource id Robolectric recorded as the source of the view's drawable.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void unpluggedShowsPercentUsageEstimateBandAndLabel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        sendBattery(45, 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fi).getVisibility());
        assertEquals("Not charging", text(activity, R.id.fc));
        assertEquals("45", text(activity, R.id.ff));
        // 45% at 7.2 minutes a percent: 324 minutes.
        assertEquals("5", text(activity, R.id.fg));
        // 324 minutes is 5 hours and 24 minutes, and the hours show as the single digit 5.
        assertEquals("24", text(activity, R.id.fh));
        assertEquals(R.drawable.gc, image(activity, R.id.fb));
        assertEquals(R.drawable.k7, image(activity, R.id.fa));
        assertEquals("Estimated time left", text(activity, R.id.fe));

        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putLong("install_time", System.currentTimeMillis() - 6 * 60 * 1000).commit();
        sendBattery(8, 0);
        assertEquals("Time left", text(activity, R.id.fe));
        assertEquals("00", text(activity, R.id.fg));
        // 8 × 7.2 is 57.6 minutes, shown truncated as 00 and 57; here the hours have two digits.
        assertEquals("57", text(activity, R.id.fh));
        // Level 8 gives ge and 45 gave gc. Below, 75 gives gd and 76 gives gb, so the image
        // changes between 75 and 76.
        assertEquals(R.drawable.ge, image(activity, R.id.fb));
        sendBattery(75, 0);
        assertEquals(R.drawable.gd, image(activity, R.id.fb));
        sendBattery(76, 0);
        assertEquals(R.drawable.gb, image(activity, R.id.fb));
    }

    private static void setChargeType(int type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("charge_type", type).commit();
    }

    @Test
    public void chargingShowsPaddedTimeToFullBandsAndChargeTypeIcons() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Level 10 on AC power switches fd off and fi on, the reverse of the unplugged case.
        sendBattery(10, BatteryManager.BATTERY_PLUGGED_AC);

        assertEquals(View.GONE, activity.findViewById(R.id.fd).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fi).getVisibility());
        // 90% to go at 1.5 minutes a percent: 135 minutes.
        assertEquals("02", text(activity, R.id.fk));
        // 135 minutes is 2 hours and 15 minutes, both padded to two digits.
        assertEquals("15", text(activity, R.id.fl));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fo).getVisibility());
        assertEquals(R.drawable.j8, image(activity, R.id.fq));
        assertEquals(R.drawable.hh, image(activity, R.id.fb));

        // Stored before the broadcast, so the update it triggers uses type 5.
        setChargeType(5);
        sendBattery(97, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(R.drawable.jm, image(activity, R.id.fb));
        assertEquals(R.drawable.jk, image(activity, R.id.fa));
        assertEquals("00", text(activity, R.id.fk));
        // 3% to go at 1.5 minutes a percent is 4.5 minutes, truncated to 04.
        assertEquals("04", text(activity, R.id.fl));
        // At 97%, fo is gone and fr shows, and fq changes from j8 to j7.
        assertEquals(View.GONE, activity.findViewById(R.id.fo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fr).getVisibility());
        assertEquals(R.drawable.j7, image(activity, R.id.fq));
        assertEquals(R.drawable.ja, image(activity, R.id.ft));

        sendBattery(99, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fu).getVisibility());
        // At 99%, fu shows as well, and ft changes from ja to j_.
        assertEquals(R.drawable.j_, image(activity, R.id.ft));

        // On return the icons follow the charge type before the next broadcast.
        setChargeType(3);
        // Only pause and resume run between the write and the asserts, with no broadcast and no
        // idle.
        controller.pause().resume();
        assertEquals(R.drawable.jj, image(activity, R.id.fb));
        assertEquals(R.drawable.jh, image(activity, R.id.fa));

        // Once the screen is destroyed, the charge icon stops turning. Frames wait while the
        // choreographer is paused, so the icon is still turning when the screen goes.
        ShadowChoreographer.setPaused(true);
        // fu must be visible at 99% while charging, so the rotation read below belongs to a shown
        // view.
        sendBattery(99, BatteryManager.BATTERY_PLUGGED_USB);
        controller.pause().stop().destroy();
        // Read after destroy. Once frames resume and 300 ms run, an icon still animating would
        // move off this value.
        float rotation = activity.findViewById(R.id.fu).getRotation();
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A delta of 0 demands the exact same float.
        assertEquals(rotation, activity.findViewById(R.id.fu).getRotation(), 0f);
    }
}
