/*
 * Base activity that sets up the status bar right after the base class's onCreate. On KitKat the
 * status bar is made translucent. On Lollipop and later, content is laid out under the status bar,
 * which is tinted with a color resource.
 */
package com.fast.charge.pro.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.smart.battery.saver.R;

import util.ColorCompat;

public class ColorBarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
    }

    protected void applyStatusBarColor() {
        // Any exception while styling the window is swallowed, so the activity still opens with
        // the default status bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                // KitKat has no status bar color call, so it only gets the translucent flag; the
                // color branch needs Lollipop or later.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    getWindow().setStatusBarColor(ColorCompat.getColor(this, R.color.cr));
                }
            }
        } catch (Exception ex) {
        }
    }
}
