package com.selrelia.android.weatheradvert.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import advert.comm.AdLog;
import advert.comm.JsExtraInfo;
import advert.comm.WebBlockFilter;
import app.advert.webview.WebBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hosts the WebView of PureWebviewActivity: user agent, block and danger filters, cache clearing,
 * a load progress bar, the page title, and the JS bridge ("WeatherJs") that calls the WebBridge
 * listener. Extra request headers come from the page through JsExtraInfo ("ExtraInfo").
 */
public class WebLayout extends FrameLayout {

    public WebView webView;
    public ProgressBar progressBar;
    public WebBridge listener;
    public JsExtraInfo extraInfo = new JsExtraInfo();
    public boolean loadProgressEnable = false;
    public boolean useWebTitle = false;
    public String orignalUrl = "";
    public int slotId = -1;
    public String adId = "";
    public long loadStartTime = 0;
    public long loadEndTime = 0;
    public JSONObject shareInfo;

    public WebLayout(Context context) {
        super(context);
        WebBlockFilter.loadConfig(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(WebBlockFilter.getUserAgent(context));
        webView.addJavascriptInterface(extraInfo, "ExtraInfo");
        webView.addJavascriptInterface(new JsBridge(), "WeatherJs");
        webView.setWebViewClient(new LayoutWebViewClient());
        webView.setWebChromeClient(new LayoutChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownload(getContext(), url);
                }
            }
        });
    }

    /** Adds the uid as query parameter "uid" when one is given. */
    public static String buildUrlWithUid(String url, String uid) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uid)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", uid).build().toString();
    }

    public void setLoadProgressEnable(boolean enable) {
        loadProgressEnable = enable;
    }

    public void setUseWebTitle(boolean use) {
        useWebTitle = use;
    }

    public void setListener(WebBridge listener) {
        this.listener = listener;
    }

    /** Loads an ad's landing page and remembers its slot and ad id for reportLoadTime. */
    public void loadAdPage(String url, int slotId, String adId) {
        this.slotId = slotId;
        this.adId = adId;
        loadPage(url);
    }

    /** Loads a page, or runs a "javascript:" URL in the current page. */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
            return;
        }
        if (TextUtils.isEmpty(orignalUrl)) {
            orignalUrl = url;
        }
        WebBlockFilter.clearCacheIfNeeded(webView, url);
        loadStartTime = System.currentTimeMillis();
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(extraInfo.getExtraInfoKey())) {
            headers.put(extraInfo.getExtraInfoKey(), extraInfo.getExtraInfoValue());
        }
        webView.loadUrl(url, headers);
    }

    /**
     * {title, desc, iconUrl, shareUrl}: what the page set through WeatherJs.setShareInfo, the page's
     * own for a key it left out. Null when the page set none, so the ad's share text stays.
     */
    public JSONObject getShareInfo() {
        if (shareInfo == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("title", webView.getTitle());
            info.put("desc", "");
            info.put("iconUrl", "");
            info.put("shareUrl", webView.getUrl());
            if (shareInfo != null) {
                for (String key : new String[]{"title", "desc", "iconUrl", "shareUrl"}) {
                    if (shareInfo.has(key)) {
                        info.put(key, shareInfo.optString(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public String getOrignalUrl() {
        return orignalUrl;
    }

    /** Passes a result to the page's listener; true when there is a listener to take it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return false;
        }
        listener.onActivityResult(resultCode, data);
        return true;
    }

    public void reportLoadTime() {
        if (loadStartTime > 0 && loadEndTime >= loadStartTime) {
            AdLog.log("WebLayout", "slot " + slotId + " ad " + adId + " load time " + (loadEndTime - loadStartTime) + " ms");
        }
    }

    /** Tells the page's listener; the activity pauses and resumes the WebView itself. */
    public void onPause() {
        if (listener != null) {
            listener.onPause();
        }
    }

    public void onResume() {
        if (listener != null) {
            listener.onResume();
        }
    }

    public void onDestroy() {
        if (listener != null) {
            listener.onDestroy();
        }
    }

    public void release() {
        webView.stopLoading();
        removeView(webView);
        webView.destroy();
        listener = null;
    }

    public class LayoutWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse blocked = WebBlockFilter.shouldBlockRequest(getContext(), request);
            if (blocked == null) {
                blocked = WebBlockFilter.checkDangerRequest(getContext(), request);
            }
            return blocked != null ? blocked : super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loadProgressEnable) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadEndTime = System.currentTimeMillis();
            progressBar.setVisibility(View.GONE);
        }
    }

    public class LayoutChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (useWebTitle && listener != null) {
                listener.onTitleChanged(title);
            }
        }
    }

    /** Calls from the page's script; each runs on the UI thread. */
    public class JsBridge {
        public void run(final Runnable r) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        r.run();
                    }
                }
            });
        }

        /** Page asks for the reward countdown to start. */
        @JavascriptInterface
        public void refresh() {
            run(new Runnable() { public void run() { listener.onStartCountdown(); } });
        }

        @JavascriptInterface
        public void back() {
            run(new Runnable() { public void run() { listener.onBack(); } });
        }

        /** Opens the task page. */
        @JavascriptInterface
        public void openTask() {
            run(new Runnable() { public void run() { listener.onOpenTask(); } });
        }

        /** Asks for the account login. */
        @JavascriptInterface
        public void login(final String data) {
            run(new Runnable() { public void run() { listener.onLogin(getContext(), data); } });
        }

        @JavascriptInterface
        public void download(final String url) {
            run(new Runnable() { public void run() { listener.onDownload(getContext(), url); } });
        }

        /** Opens the share page (WeChat only when asked). */
        @JavascriptInterface
        public void sharePage(final boolean weixinOnly) {
            run(new Runnable() { public void run() { listener.onSharePage(weixinOnly); } });
        }

        /** Shares an image (URL or data URI). */
        @JavascriptInterface
        public void shareImage(final String pic) {
            run(new Runnable() { public void run() { listener.onShareImage(pic); } });
        }

        /** Saves an image (URL or data URI). */
        @JavascriptInterface
        public void saveImage(final String pic) {
            run(new Runnable() { public void run() { listener.onSaveImage(pic); } });
        }

        /** Shares with {title, desc, iconUrl, shareUrl, uiType}. */
        @JavascriptInterface
        public void share(final String json) {
            run(new Runnable() {
                public void run() {
                    try {
                        listener.onShare(new JSONObject(json));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setShareInfo(String json) {
            try {
                shareInfo = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
