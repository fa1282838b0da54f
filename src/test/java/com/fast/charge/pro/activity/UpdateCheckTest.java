/*
 * Drives MainActivity's update check under Robolectric against a local HTTP server whose port goes
 * into the JVM's http.proxyHost and http.proxyPort properties. serve starts the server and sets
 * those properties, checkUpdate clicks g_ and polls for the result, and tearDown stops the server
 * and clears the properties.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.smart.battery.saver.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import updates.UpdateServer;
import util.ActionDialog;

/**
 * Runs the drawer's update check against the update server stand-in on loopback, which the JVM's
 * proxy settings put in place of the app's update host.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Set by serve and stopped in tearDown, so every test must call serve or tearDown fails on
     * null; only the most recent server is held.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the proxy properties keeps later tests in the same JVM from sending HTTP to
        // this closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void serve(String... versions) throws Exception {
        server = UpdateServer.start(0, versions);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // serve asks for port 0, so the real port is known only after binding, which is why the
        // properties are set after start.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * Taps the update item and waits for the answer: the dialog it opens, or else the Snackbar's text.
     */
    private static Object checkUpdate(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.g_).performClick();
        // 500 rounds with a 20 ms sleep give about ten seconds of wall time before giving up with
        // null.
        for (int i = 0; i < 500; i++) {
            // The app's answer is posted to the paused main looper; idle runs those tasks so the
            // dialog or Snackbar can appear.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The isShowing check skips a dialog that an earlier check already dismissed, as in
            // the second check of the first test.
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
            if (snackbar != null) {
                return snackbar.getText().toString();
            }
            // A real sleep, not Robolectric's clock, so the request thread can finish.
            Thread.sleep(20);
        }
        // On a timeout, null fails the equality asserts, or throws at findViewById after the cast
        // in the first test.
        return null;
    }

    @Test
    public void newerVersionOffersUpdateThatOpensStore() throws Exception {
        serve("com.smart.battery.saver=2");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActionDialog dialog = (ActionDialog) checkUpdate(activity);
        dialog.findViewById(R.id.n1).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns, so the assertNull below sees only
        // what the n0 click starts.
        assertEquals(Uri.parse("market://details?id=com.smart.battery.saver"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        dialog = (ActionDialog) checkUpdate(activity);
        dialog.findViewById(R.id.n0).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionIsUpToDateAndUnknownOrUnreachableFail() throws Exception {
        // The other.app entry checks that the answer depends on the package queried, not on any
        // entry served.
        serve("com.smart.battery.saver=1", "other.app=7");
        assertEquals("You have the latest version", checkUpdate(Robolectric.setupActivity(MainActivity.class)));
        // The next serve replaces the field, so this stop is the only one the first server gets.
        server.stop(0);

        serve("other.app=7");
        assertEquals("Update check failed", checkUpdate(Robolectric.setupActivity(MainActivity.class)));
        // The proxy properties still name this closed port, so the next check cannot connect.
        server.stop(0);

        assertEquals("Update check failed", checkUpdate(Robolectric.setupActivity(MainActivity.class)));
        // getShownDialogs lists every dialog shown in this test, so this proves none of the three
        // checks opened one.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
