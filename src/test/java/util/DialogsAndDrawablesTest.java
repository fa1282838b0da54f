/*
 * Checks two util pieces under Robolectric: CountdownDialog shows a seconds value read from the
 * "settings" preferences and passes its two buttons' clicks to the listeners set on it, and
 * GradientDrawables builds rounded backgrounds whose corners depend on the argument or the method.
 * Expected radii come from ScreenUtils.dpToPx, so the checks hold at whatever density Robolectric
 * uses.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.smart.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndDrawablesTest {

    @Test
    public void countdownDialogShowsConfiguredTimeAndCallsListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The 9 stored under countdown_time must appear as "Starting in 9 seconds" in mz.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("countdown_time", 9).commit();
        CountdownDialog dialog = new CountdownDialog(activity);
        // The list keeps the order of calls, so clicking n1 then n0 and expecting positive then
        // negative checks which listener each view calls.
        final List<String> clicked = new ArrayList<>();
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("positive");
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("negative");
            }
        });
        dialog.show();
        assertEquals("Starting in 9 seconds", ((TextView) dialog.findViewById(R.id.mz)).getText().toString());
        dialog.findViewById(R.id.n1).performClick();
        dialog.findViewById(R.id.n0).performClick();
        assertEquals(List.of("positive", "negative"), clicked);
    }

    @Test
    public void cornerBackgroundsRoundLeftCornersUnder96AndAllFrom96() {
        float radius = ScreenUtils.dpToPx(8.0f);
        // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left, so r,r,0,0,0,0,r,r rounds only the two left corners at 95.
        assertArrayEquals(new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius},
                GradientDrawables.createTopCornerBackground(95).getCornerRadii(), 0f);
        GradientDrawable full = GradientDrawables.createTopCornerBackground(96);
        // At 96 a single radius is set with setCornerRadius, which leaves getCornerRadii null and
        // rounds all four corners.
        assertNull(full.getCornerRadii());
        assertEquals(radius, full.getCornerRadius(), 0f);

        GradientDrawable reverse = GradientDrawables.createReverseGradient();
        assertEquals(GradientDrawable.Orientation.RIGHT_LEFT, reverse.getOrientation());
        float reverseRadius = ScreenUtils.dpToPx(10.0f);
        // The reverse gradient rounds the same left corners, with 10 dp instead of 8 dp.
        assertArrayEquals(new float[]{reverseRadius, reverseRadius, 0f, 0f, 0f, 0f, reverseRadius, reverseRadius},
                reverse.getCornerRadii(), 0f);
    }
}
