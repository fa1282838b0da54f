/*
 * Shows a web page whose address comes from a string resource, switching between a loading view,
 * an error view with a retry button, and the WebView itself. At startup, setupViews either loads
 * the page or shows the error view. loadWebPage keeps the WebView hidden behind the loading view
 * until the page finishes. A failed page load replaces the WebView with the error view. The home
 * menu item closes the screen.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fast.charge.pro.base.BaseActivity;
import com.fast.charge.pro.view.LoadingView;
import com.smart.battery.saver.R;

import util.AppUtils;
import util.LogUtils;

public class TermsActivity extends BaseActivity {
    private LoadingView loadingView;
    private RelativeLayout errorView;
    private Button retryButton;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because findViewById searches only the current
        // content view.
        setContentView(R.layout.af);
        setupViews();
    }

    private void setupViews() {
        loadingView = findViewById(R.id.i5);
        errorView = findViewById(R.id.i0);
        retryButton = findViewById(R.id.i3);
        webView = findViewById(R.id.i4);

        // Network is checked here; if it is down, the page is requested only when the button on
        // the error view is tapped with the network back.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable()) {
                    errorView.setVisibility(View.GONE);
                    loadWebPage();
                }
            }
        });
        if (AppUtils.isNetworkAvailable()) {
            errorView.setVisibility(View.GONE);
            loadWebPage();
        } else {
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void loadWebPage() {
        // Each call, whether at startup or from retry, starts with the spinner showing and the
        // WebView hidden; onPageFinished below reverses this.
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        String url = getString(R.string.fc);
        LogUtils.log(" webviewurl=" + url);

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true without loading anything cancels every navigation the page
                // starts, so tapped links leave the shown page in place.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The spinner and WebView are swapped only here, so the WebView stays hidden until
                // a page finishes.
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback fires for any failed request, including images or scripts, so only
                // a failed page swaps in the error view.
                super.onReceivedError(view, request, error);
                // On a main-frame failure the WebView is hidden and the error view returns,
                // leaving the retry button reachable again.
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both switch branches overwrite this initial value.
        boolean handled = true;
        switch (item.getItemId()) {
            // The action bar's up arrow finishes this activity instead of being passed to the base
            // class.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
