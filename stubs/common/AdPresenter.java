/*
 * Stand-in for the ad service's presenter: no ad is shown, it only logs what is asked.
 */
package common;

import android.util.Log;

public class AdPresenter {
    private static AdPresenter instance;

    public static AdPresenter getInstance() {
        if (instance == null) {
            instance = new AdPresenter();
        }
        return instance;
    }

    public void prepare(String slot) {
        Log.i("AdPresenter", "prepare " + slot);
    }

    public void show(String slot, int color, long duration) {
        Log.i("AdPresenter", "show " + slot + " #" + Integer.toHexString(color) + " " + duration);
    }
}
