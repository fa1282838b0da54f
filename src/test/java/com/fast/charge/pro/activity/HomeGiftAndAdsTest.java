/*
 * Checks home-screen effects that show only in logs and window state. These are the messages
 * logged under the AdController and AdPresenter tags at start and after a click on f8, the status
 * bar colour, and the orientation of the gradient backgrounds on d6 and g2.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;

import com.smart.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeGiftAndAdsTest {

    /**
     * Collects the message texts logged under one tag, in the order they were logged during the
     * test.
     */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void homeLoadsAdSlotsAndGiftShowsItsAd() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The first load is sized to the screen width by 250 and the second to 0x0. The list must
        // match in order and count, so any extra load fails.
        assertEquals(List.of("load home_entrance " + width + "x250", "load back_int 0x0"), logged("AdController"));

        activity.findViewById(R.id.f8).performClick();
        // The click must log exactly these two messages, prepare before show.
        assertEquals(List.of("prepare gift_ad", "show gift_ad #ffff9800 2000"), logged("AdPresenter"));
    }

    @Test
    public void homeTintsStatusBarAndPaintsGradients() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The window's status bar colour must equal the colour resource cr.
        assertEquals(activity.getColor(R.color.cr), activity.getWindow().getStatusBarColor());

        GradientDrawable main = (GradientDrawable) activity.findViewById(R.id.d6).getBackground();
        // d6 runs top to bottom and g2 left to right. The cast fails if either background is not a
        // GradientDrawable.
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, main.getOrientation());
        GradientDrawable drawer = (GradientDrawable) activity.findViewById(R.id.g2).getBackground();
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, drawer.getOrientation());
    }
}
