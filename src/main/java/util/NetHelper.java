/*
 * Runs one blocking HTTP GET per call and reads the whole body as UTF-8 text. It posts the status
 * and body to the main looper, so a caller on a worker thread, such as one from
 * BackgroundExecutor, still gets its Callback on the UI thread. Any exception is logged and
 * reported as code 0 with null data.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET; the result goes to the main thread.
 */
public class NetHelper {
    /**
     * Created on first use. It holds no request state, so every call to get works on its own.
     */
    private static NetHelper instance;

    public interface Callback {
        /**
         * @param code the HTTP status, or 0 when the request failed
         */
        void onResult(int code, String data);
    }

    public static NetHelper getInstance() {
        if (instance == null) {
            instance = new NetHelper();
        }
        return instance;
    }

    /**
     * Blocks the calling thread until the answer is read.
     */
    public void get(String url, final Callback callback) {
        int code = 0;
        String data = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 10 seconds, one for connecting and one for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                // For a status of 400 or above, getInputStream throws, so such answers reach the
                // callback as 0 and null, not as their real status.
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                data = out.toString("UTF-8");
                // The code is read only after the body, so it stays 0 whenever reading fails.
                code = connection.getResponseCode();
            } finally {
                // Runs whether reading succeeded or threw, before the outer catch logs the
                // failure.
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        final int resultCode = code;
        final String resultData = data;
        // The result is posted after a failure too, so the callback runs once for every call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, resultData);
            }
        });
    }
}
