/*
 * Static factories that each build a two-color gradient from color resources through the
 * application context. Two of them also round the corners, with radii given in dp and converted to
 * pixels.
 */
package util;

import android.graphics.drawable.GradientDrawable;

import com.smart.battery.saver.R;

public class GradientDrawables {

    public static GradientDrawable createHorizontalGradient() {
        int[] colors = new int[]{
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.c6),
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.c5)
        };
        // LEFT_RIGHT puts the first color on the left edge and the second on the right.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    public static GradientDrawable createVerticalGradient() {
        int[] colors = new int[]{
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.c9),
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.c8)
        };
        // TOP_BOTTOM puts the first color at the top.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public static GradientDrawable createTopCornerBackground(int batteryLevel) {
        int[] colors = new int[]{
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.bi),
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.bh)
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        float borderRadius = ScreenUtils.dpToPx(8.0f);
        // The radii array holds x and y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. For example, a level of 50 rounds only the two left corners by 8dp, while
        // 96 or more rounds all four.
        if (batteryLevel < 96) {
            float[] radiusArray = new float[]{borderRadius, borderRadius, 0f, 0f, 0f, 0f, borderRadius, borderRadius};
            gradientDrawable.setCornerRadii(radiusArray);
        } else {
            gradientDrawable.setCornerRadius(borderRadius);
        }
        return gradientDrawable;
    }

    public static GradientDrawable createReverseGradient() {
        int[] colors = new int[]{
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.bq),
                ColorCompat.getColor(AppContextHolder.getContext(), R.color.bp)
        };

        // RIGHT_LEFT puts the first color on the right edge, the reverse of the horizontal
        // gradient.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);

        float borderRadius = ScreenUtils.dpToPx(10.0f);
        // Only the left corners are rounded, by 10dp each; the right corners stay square.
        float[] radiusArray = new float[]{borderRadius, borderRadius, 0f, 0f, 0f, 0f, borderRadius, borderRadius};
        drawable.setCornerRadii(radiusArray);

        return drawable;
    }
}
