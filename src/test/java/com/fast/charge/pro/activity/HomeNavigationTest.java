/*
 * Checks the home screen's navigation. A tap on f7 opens and closes the DrawerLayout f6, which
 * then consumes touches on g1. Each home and drawer entry starts its screen, and the taps write
 * event log lines. It also checks the share text and the store link with its web fallback, and the
 * titles of the plain screens. Taps use performClick and read the next started intent from
 * Robolectric's record, so the target screens never run. setUp builds a fresh home screen for each
 * test.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.smart.battery.saver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {
    private static final String STORE = "details?id=com.smart.battery.saver";

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started nothing. Each call takes the intent it returns off the
        // recorded queue.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private void slideDrawer() {
        View decor = activity.getWindow().getDecorView();
        // DrawerLayout advances its slide while it draws, so the loop draws after each 50 ms step;
        // 20 steps cover one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    @Test
    public void menuTogglesDrawerThatKeepsTouchesFromHome() {
        DrawerLayout drawer = activity.findViewById(R.id.f6);
        activity.findViewById(R.id.f7).performClick();
        slideDrawer();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A down event at 10,10 on g1 while the drawer is open must be reported as consumed.
        assertTrue(activity.findViewById(R.id.g1).dispatchTouchEvent(touch));

        activity.findViewById(R.id.f7).performClick();
        slideDrawer();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLogEvents() {
        // Sent first so the clean screen's isPlugged extra reads true.
        HomeBatteryStatusTest.sendBattery(50, BatteryManager.BATTERY_PLUGGED_AC);
        Intent clean = tap(R.id.f9);
        assertEquals(CleanActivity.class.getName(), screen(clean));
        assertTrue(clean.getBooleanExtra("isPlugged", false));
        assertEquals(BatteryInformationActivity.class.getName(), screen(tap(R.id.fy)));
        assertEquals(PowerSettingActivity.class.getName(), screen(tap(R.id.fz)));
        assertEquals(FastChargeModeActivity.class.getName(), screen(tap(R.id.g0)));

        // One event for showing the screen and one per tap, in tap order. The last uses the key
        // and value format of MyApp.logEvent.
        assertEquals(List.of("home_page_show", "home_button_click", "home_info_click", "home_power_click",
                "mode_button_click status=0"), HomeGiftAndAdsTest.logged("event"));
    }

    @Test
    public void drawerItemsOpenScreensShareAndStore() {
        assertEquals(AdvanceSettingActivity.class.getName(), screen(tap(R.id.g4)));
        assertEquals(FeedBackActivity.class.getName(), screen(tap(R.id.g6)));
        assertEquals(TermsActivity.class.getName(), screen(tap(R.id.ga)));

        // g5 starts a chooser that wraps the share intent, so the text is read from its
        // EXTRA_INTENT.
        Intent chooser = tap(R.id.g5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Checkout Battery Saver, the free app for save your battery with Battery Saver. "
                + "https://play.google.com/store/apps/" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        // Robolectric starts any intent by default, so the market link is recorded as it is.
        assertEquals(Uri.parse("market://" + STORE), tap(R.id.g7).getData());

        // With no store app, the web store page opens instead.
        Uri web = Uri.parse("http://play.google.com/store/apps/" + STORE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checks on, only intents that resolve can start, and here only the web link
        // resolves. The store tap must therefore fall back to it.
        shadowOf(app).checkActivities(true);
        assertEquals(web, tap(R.id.g7).getData());
        // That tap must start exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void namedScreensShowTheirTitle() {
        // The two arrays run in parallel: screens[i] must show titles[i].
        Class<?>[] screens = {CleanActivity.class, BatteryInformationActivity.class, PowerSettingActivity.class,
                FastChargeModeActivity.class, AdvanceSettingActivity.class, FeedBackActivity.class};
        String[] titles = {"Clean", "Battery information", "Power setting", "Fast charge mode", "Advanced settings",
                "Feedback"};
        for (int i = 0; i < screens.length; i++) {
            // Each screen is built on its own, and the loop stops at the first mismatch.
            Activity screen = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
            assertEquals(titles[i], screen.getTitle().toString());
        }
    }
}
