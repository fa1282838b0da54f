/*
 * Command-line driver that runs its single Robolectric test through JUnitCore. The battery values
 * travel in a system property because the runner creates the test instance itself. The test puts a
 * sticky battery broadcast in place, launches whatever activity the manifest marks as the
 * launcher, and walks its view tree. It prints each visible non-empty text and each image's
 * resource name in layout order. Failure traces are printed, and the exit status is 0 only when
 * the run succeeded.
 */
package com.fast.charge.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would, under Robolectric, and prints what the home screen shows.
 * Arguments: battery level, scale and plugged (0 when not charging). Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // For example, the arguments 45 100 0 become "45 100 0" here and are split back apart in
        // start.
        System.setProperty("battery", String.join(" ", args));
        Result result = JUnitCore.runClasses(StartApp.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Expects three integer fields. Fewer fields or a non-number throw, which ends as a
        // failure with exit status 1.
        String[] battery = System.getProperty("battery").split(" ");
        Application app = RuntimeEnvironment.getApplication();
        Intent state = new Intent(Intent.ACTION_BATTERY_CHANGED);
        state.putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(battery[0]));
        state.putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(battery[1]));
        state.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.parseInt(battery[2]));
        // Sent before the launch, so any lookup of the sticky battery state during start-up finds
        // these values.
        app.sendStickyBroadcast(state);

        // The launch intent also sets the activity class to build, so no screen name is written in
        // this driver.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text matches no branch and prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Robolectric records which resource each drawable was created from, and its entry
            // name is what gets printed.
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("[image " + view.getResources().getResourceEntryName(id) + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
