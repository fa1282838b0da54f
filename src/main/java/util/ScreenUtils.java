/*
 * Pixel sizes of the current display, taken from the context in AppContextHolder.
 */
package util;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 0 where the system names no status bar height.
     */
    public static int getStatusBarHeight() {
        Resources resources = AppContextHolder.getContext().getResources();
        // Looks up the framework dimen by name at runtime. getIdentifier returns 0 when no such
        // resource exists.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(float dp) {
        // Adds 0.5 before the cast truncates, so the value rounds. For example, 3dp at density 1.5
        // is 4.5, plus 0.5 gives 5.
        return (int) (dp * AppContextHolder.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
