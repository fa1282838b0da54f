/*
 * Checks the terms screen's page loading. While online it requests a fixed page and shows i5 in
 * place of the WebView i4 until the page finishes, and a main-frame error then replaces i4 with
 * i0. With no network it shows i0 and requests nothing. The Up arrow is enabled and finishes the
 * screen.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.smart.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    private static int visibility(TermsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsSpinnerUntilPageFinishedAndErrorViewOnFailure() {
        TermsActivity activity = Robolectric.setupActivity(TermsActivity.class);
        WebView webView = activity.findViewById(R.id.i4);
        // Right after setup the page has been requested, while i5 shows and i4 stays gone.
        assertEquals("https://www.example.com/terms.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(activity, R.id.i5));
        assertEquals(View.GONE, visibility(activity, R.id.i4));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The screen's own WebViewClient is called directly, because Robolectric's WebView loads
        // no page and never reports progress itself.
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, visibility(activity, R.id.i5));
        assertEquals(View.VISIBLE, visibility(activity, R.id.i4));
        assertEquals(View.GONE, visibility(activity, R.id.i0));

        // A main-frame request failing with a host lookup error. Only the methods the interfaces
        // need are implemented.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://www.example.com/terms.html");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
        assertEquals(View.VISIBLE, visibility(activity, R.id.i0));
        assertEquals(View.GONE, visibility(activity, R.id.i4));
    }

    @Test
    public void withoutNetworkShowsErrorViewAndAsksForNoPage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppUtils.isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TermsActivity activity = Robolectric.setupActivity(TermsActivity.class);
        assertEquals(View.VISIBLE, visibility(activity, R.id.i0));
        assertEquals(View.GONE, visibility(activity, R.id.i4));
        // getLastLoadedUrl stays null only while loadUrl has never been called.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.i4)).getLastLoadedUrl());
    }

    @Test
    public void upArrowClosesScreen() {
        TermsActivity activity = Robolectric.setupActivity(TermsActivity.class);
        // The DISPLAY_HOME_AS_UP flag in the display options means the Up arrow is on.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the menu item the Up arrow sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
