/*
 * A lazily created singleton that shows a full-screen overlay window through the system window
 * manager. The constructor builds the window parameters and the overlay view once. show adds that
 * view and schedules hide three seconds later. The close button calls the same hide method. Every
 * call reuses this one view, so it is attached and removed repeatedly.
 */
package util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.smart.battery.saver.R;

public class FloatingWidget {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View overlayView;
    private ImageView closeButton;
    private Handler handler;

    private static FloatingWidget instance;

    private FloatingWidget() {
        // Delayed hides run on the looper of the thread that first calls getInstance.
        handler = new Handler(Looper.myLooper());
        initWindow();
    }

    /**
     * The instance is made on the first call and returned on every later call.
     */
    public static FloatingWidget getInstance() {
        if (instance == null) {
            instance = new FloatingWidget();
        }
        return instance;
    }

    public void initWindow() {
        windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // TYPE_SYSTEM_ERROR puts the overlay in a system window layer, above ordinary application
        // windows.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Not focusable, so key events go to the window below; not touch modal, so touches outside
        // the view's bounds pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        overlayView = LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.c2, null);
        closeButton = overlayView.findViewById(R.id.ha);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        try {
            if (windowManager != null && layoutParams != null && overlayView != null) {
                // addView throws if the view is already attached; the catch below prints that
                // error, and the delayed hide is then not scheduled again.
                windowManager.addView(overlayView, layoutParams);
            }

            // Remove the overlay automatically after three seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, 3000L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both by the timer and by the close button, so it can run when the view is already
     * detached.
     */
    public void hide() {
        try {
            if (windowManager != null && overlayView != null) {
                // removeView on a detached view throws, and the catch swallows it, so a second
                // hide does no harm.
                windowManager.removeView(overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
