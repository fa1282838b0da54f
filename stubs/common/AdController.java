/*
 * Stand-in for the ad service's loader: no ad network is rebuilt, it only logs what is asked.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdController {
    private static AdController instance;

    public static AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void load(Activity activity, LoadConfig config, Object listener) {
        Log.i("AdController", "load " + config.slot + " " + config.width + "x" + config.height);
    }

    public static class LoadConfig {
        private final String slot;
        private final int width;
        private final int height;

        private LoadConfig(Builder builder) {
            slot = builder.slot;
            width = builder.width;
            height = builder.height;
        }

        public static class Builder {
            private final String slot;
            private int width;
            private int height;

            public Builder(Context context, String slot) {
                this.slot = slot;
            }

            public Builder setAdSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public LoadConfig build() {
                return new LoadConfig(this);
            }
        }
    }
}
