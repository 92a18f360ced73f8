/*
 * Shows a web page in a WebView, taking the address and title from the launching Intent's "url"
 * and "title" extras. onCreate inflates the layout, looks up the views and calls setupWebView to
 * set JavaScript, zoom, caching and the two clients. It then turns off file access and loads the
 * URL. While the page loads, the chrome client drives the shared progressBar field. onDestroy
 * tears the WebView down, and onResume and onPause report the screen to analytics.
 */
package com.android.fyweather.weather.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.fyweather.weather.webview.ZMWebViewClient;
import com.android.mapweather.R;

import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.WeatherLog;
import app.analytics.util.NetworkUtils;
import app.splash.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final String url = getIntent().getStringExtra("url");
        final String t = getIntent().getStringExtra("title");
        setStatusBarTransparent();
        setTitleText(t);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        // Must run after both findViewById calls, because setupWebView dereferences webView and
        // the progress callback uses progressBar.
        setupWebView();
        final WebSettings webSettings = this.webView.getSettings();
        // Applied after setupWebView, so these file-access settings are the final ones whatever
        // the setup did.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // A fixed 100 percent keeps page text from being scaled by the system font size.
        this.webView.getSettings().setTextZoom(100);
        this.webView.stopLoading();
        this.webView.loadUrl(url);
        WeatherLog.logInfo("webview", "loadUrl: " + url);
    }

    public final void setupWebView() {
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        // The mode chosen here replaces the LOAD_NO_CACHE set above. Online, responses follow
        // their cache headers; offline, cached copies are used when present.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //根据cache-control获取数据
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则从本地获取，即离线加载
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new ZMWebViewClient(this));
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WeatherLog.logInfo("webview", "newProgress=" + newProgress);
                // Progress runs from 0 to 100. For example, 45 shows the bar at 45, and 100 hides
                // it.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is only assigned in onCreate, so the check guards the teardown in case it never
        // ran.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.removeAllViews();
            this.webView.destroyDrawingCache();
            this.webView.clearHistory();
            // destroy comes last because the WebView may not be used after it.
            this.webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataAnalyticsUtils.onResumeIfAllowed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataAnalyticsUtils.onPauseIfAllowed(this);
    }
}
