/*
 * Hosts one web page in a WebLayout under a configurable title bar, set up entirely from the
 * launching Intent: the URL (or a VIEW intent's clickUrl parameter), title, colour, share flags,
 * an optional serialized TitleInfo and an optional countdown. The page calls back through
 * WebEventListener, which drives sharing, login, image save or share, closing and APK downloads.
 * Downloads go through startDownload, DownloadClickListener and DownloadCallback, which share the
 * downloadingUrls set. Ad clicks are reported and hidden ad slots requested on background threads.
 * URLs carrying the yearly-report marker get query values filled from location and user session,
 * plus extra analytics events.
 */
package com.selrelia.android.weatheradvert.activity;

import com.android.mapweather.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import advert.comm.AdvertRequest;
import advert.comm.AdvertResponse;
import advert.comm.AdvertResponse.AdSlot;
import advert.comm.AdvertResponse.EventType;
import advert.comm.ApkInstallHelper;
import advert.comm.DownloadDialogHelper;
import app.advert.core.AdvertLog;
import app.advert.webview.ImageSaveTask;
import app.advert.webview.WebBridge;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DensityUtils;
import app.analytics.util.FileUtils;
import app.analytics.util.LocationUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.StatusBarUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import thread.exec.AppExecutors;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单的webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class PureWebviewActivity extends AppCompatActivity {

    /**
     * A caller passes a TitleInfo inside a Bundle extra named TITLE_BUNDLE_KEY, stored under
     * TITLE_INFO_KEY; TITLE_COUNT_DOWN_KEY carries the countdown length in whole seconds.
     */
    public static String TITLE_INFO_KEY = "key_title_info";
    public static String TITLE_BUNDLE_KEY = "titleBundle";
    public static String TITLE_COUNT_DOWN_KEY = "titleCountDown";

    public static String TAG = "PureWebviewActivity";
    public TextView titleView;
    public WebLayout webLayout;
    public String url = "";
    public String title = "";
    public ImageView shareButton;
    public ImageView closeButton;
    public String content = "";
    public int slotId = -1;
    public String adId = "";
    public String shareInfo = "";
    public String fromSrc = "";
    /**
     * Guards resumeRunnable so that a ResumeEvent is posted on the default EventBus at most once
     * per activity instance, even if the countdown finishes more than once.
     */
    public boolean resumed = false;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; it runs
     * resumeRunnable when the countdown ends.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public long createTime = System.currentTimeMillis();
    public boolean lottoWeather;
    public Context activityContext;
    public Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!resumed) {
                resumed = true;
                Log.d(TAG, "run: resume");
                ResumeEvent message = new ResumeEvent();
                EventBus.getDefault().post(message);
            }
        }
    };

    /**
     * REQUEST_SHARE is the request code of the share screen opened by onSharePage; the two result
     * codes are turned into shareResult(true) or shareResult(false) calls into the page by
     * onActivityResult.
     */
    public static int REQUEST_SHARE = 725;
    public static int RESULT_SHARE_OK = 726;
    public static int RESULT_SHARE_FAIL = 727;

    /**
     * 倒计时
     */
    public int countDownSeconds = -1;
    /**
     * Exists only when a positive countdown was passed. The page starts it through
     * onStartCountdown, every onResume starts it, and every onPause cancels it, so after a pause
     * it runs again from its full length instead of continuing.
     */
    public CountDownTimer countDownTimer;
    public ImageView countDownIcon;
    public TextView countDownText;
    /**
     * Counts the onStartCountdown calls that started the timer; only the first such call has any
     * effect.
     */
    public int clickCount = 0;
    /**
     * Share texts taken from TitleInfo, from the page's share JSON or from onShare, and passed on
     * as extras by launchShareActivity.
     */
    public String shareTitle;
    public String shareIcon;
    public String shareDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        String mode = mIntent.getStringExtra("mode");
        fromSrc = mIntent.getStringExtra("fromSrc");
        // With isAppId26 the style argument is false, which on API 23+ sets
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and leaves orientation free. Other builds pass true,
        // which leaves that flag clear, and lock the screen to portrait. Both run before
        // setContentView.
        if (SystemUtils.isAppId26(this)) {
            setStatusBarStyle(false);
        } else {
            setStatusBarStyle(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_layout_external);
        activityContext = this;

        RelativeLayout mTopBar = findViewById(R.id.setting_top_bar_includer);
        titleView = findViewById(R.id.title_text);
        TitleInfo titleInfo = null;
        // TitleInfo travels as a Serializable inside a nested Bundle; without it the title bar
        // keeps the defaults set up below.
        Bundle titleBundle = mIntent.getBundleExtra(TITLE_BUNDLE_KEY);
        if (titleBundle != null) {
            titleInfo = (TitleInfo) titleBundle.getSerializable(TITLE_INFO_KEY);
        }

        url = mIntent.getStringExtra("url");
        // 年度报告，强制给 fromSrc 字段添加一个特殊字段
        if (isYearlyReportUrl(url)) {
            // Checked on the url extra only, before the clickUrl fallback, so a page reached
            // through clickUrl does not get this fromSrc here.
            fromSrc = "report_yearly";
        }
        // Deep-link fallback: a VIEW intent without a url extra takes its page from the clickUrl
        // query parameter. The activity finishes when that parameter is empty or reading it
        // throws, but the rest of onCreate still runs. A VIEW intent without data, or any other
        // action, keeps the empty url.
        if (TextUtils.isEmpty(url)) {

            try {
                String action = mIntent.getAction();
                if (Intent.ACTION_VIEW.equals(action)) {
                    Uri data = mIntent.getData();
                    if (data != null) {
                        String clickUrl = data.getQueryParameter("clickUrl");
                        if (!TextUtils.isEmpty(clickUrl)) {
                            url = clickUrl;
                        } else {
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }
        String uid = mIntent.getStringExtra("uid");
        // WebLayout adds the uid first. buildUrlParams(url, false, false) then fills the
        // yearly-report parameters with live values and source=app; any other URL passes through
        // unchanged.
        url = WebLayout.buildUrlWithUid(url, uid);
        url = buildUrlParams(url, false, false);
        title = mIntent.getStringExtra("title");
        content = mIntent.getStringExtra("content");
        lottoWeather = mIntent.getBooleanExtra("lottoWeather", false);
        // Two separate pairs of slot extras are read. The int "slotid" with "adid" selects
        // loadAdPage below; the string "slotID" with "pushId" drives the click report.
        slotId = mIntent.getIntExtra("slotid", -1);
        adId = mIntent.getStringExtra("adid");

        //标题
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(getResources().getString(R.string.zuimei_weather));
        }

        String adid = mIntent.getStringExtra("pushId");
        String slotID = mIntent.getStringExtra("slotID");
        String serverDate = mIntent.getStringExtra("serverDate");
        final int nSlotID = StringUtils.toInt(slotID);
        AdvertLog.log("ad_event", "PureWebViewActivity onCreate from slot: " + slotID + "adid: " + adid
                + " line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A click is reported only when both slotID and pushId are non-empty. The request runs on
        // a new plain thread, with the values copied into final locals for the anonymous class.
        if (!StringUtils.isEmptyString(slotID) && !StringUtils.isEmptyString(adid)) {
            final String pushId = adid;
            final String adServerDate = serverDate;
            Thread t = new Thread() {
                @Override
                public void run() {
                    super.run();
                    AdvertLog.log("ad_event", "PureWebViewActivity onCreate report click event: " + nSlotID + "adid: " + pushId
                            + " line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // 上报广告数据
                    AdvertRequest req = new AdvertRequest();
                    req.reportAdEventWithTime(getApplicationContext(), AdSlot.fromValue(nSlotID),
                            EventType.CLICK, pushId, 1, adServerDate, "");
                }
            };
            t.start();
        }

        // The colour is read as a string extra and then again through getExtras(); a missing or
        // empty value gives the default dark-on-light title theme in applyTitleTheme.
        String color = mIntent.getStringExtra("color");
        if (TextUtils.isEmpty(color)) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                color = bundle.getString("color");
            }
        }
        applyTitleTheme(color);

        shareInfo = mIntent.getStringExtra("shareInfo");

        //返回按钮
        ImageView mBackImageView = findViewById(R.id.back_image);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webLayout != null) {
                    WeatherLog.logError("reportData", "back image, advert page back action =============> ");
                    try {
                        // goBackIfPossible runs first, and the URL is compared only when it
                        // returns true. The activity closes when there is no history to go back
                        // to, or when the WebView is then on its original URL; otherwise the step
                        // stays inside the page history. An exception here, for example from a
                        // null current URL, is printed and the activity stays open.
                        if (!webLayout.goBackIfPossible() || webLayout.getWebView().getUrl().equals(webLayout.getOrignalUrl())) {
                            try {
                                // The back or close time is stored under second_ui_back_click
                                // before finishing; the close button below writes the same key.
                                PreferenceUtils.putDefaultLong(PureWebviewActivity.this, "second_ui_back_click", System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 年度活动特殊页面，添加取消埋点事件
                            if (isYearlyReportUrl(url)) {
                                DataAnalyticsUtils.onEvent(getApplicationContext(), "report_yearly_back");
                            }
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        closeButton = findViewById(R.id.title_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherLog.logError("reportData", "close button, advert page back action =============> ");
                try {
                    PreferenceUtils.putDefaultLong(PureWebviewActivity.this, "second_ui_back_click", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // 分享按钮
        try {
            shareButton = findViewById(R.id.share_image);
            if (shareButton != null) {
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (webLayout != null) {
                                // Share JSON from the page, when present, overrides title,
                                // description, icon and URL; missing keys fall back to the
                                // activity's title, content and the WebView's current URL. The
                                // share fields keep these values for later shares.
                                String surl = webLayout.getWebView().getUrl();
                                WeatherLog.logWarning("share_ur", "share url: " + surl);
                                JSONObject shareJson = webLayout.getShareInfo();
                                if (shareJson != null) {
                                    shareTitle = shareJson.optString("title", title);
                                    shareDesc = shareJson.optString("desc", content);
                                    shareIcon = shareJson.optString("iconUrl", "");
                                    surl = shareJson.optString("shareUrl", surl);
                                }
                                // These two builds get a plain-text system chooser with title and
                                // URL joined directly. All other builds open the in-app share
                                // screen with no image, so uiType is 0.
                                if (SystemUtils.isAppId26(PureWebviewActivity.this) || SystemUtils.isAppId7(PureWebviewActivity.this)) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, title + surl);
                                    intent.setType("text/plain");
                                    intent = Intent.createChooser(intent, "分享");
                                    startActivity(intent);
                                } else {
                                    // 获取网页分享文案
                                    if (TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(title)) {
                                        shareTitle = title;
                                    }
                                    shareWithImagePath(PureWebviewActivity.this, surl, shareTitle, shareDesc, "");
                                }
                            }
                            // 年度活动特殊页面，添加分享埋点事件
                            if (isYearlyReportUrl(url)) {
                                DataAnalyticsUtils.onEvent(getApplicationContext(), "report_yearly_share_click");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The WebLayout must exist before initLongClickListener and setListener below, because
        // both reach into it.
        RelativeLayout mContainer = findViewById(R.id.web_container);
        webLayout = new WebLayout(this);
        mContainer.addView(webLayout);
        webLayout.setLoadProgressEnable(true);
        webLayout.setUseWebTitle(false);
        //广告
        if (slotId > 0) {
            webLayout.loadAdPage(url, slotId, adId);
        } else {
            webLayout.loadPage(url);
        }
        initLongClickListener();
        webLayout.setListener(new WebEventListener());
        // With shareShow false, both the close and the share button are hidden.
        boolean shareShow = getIntent().getBooleanExtra("shareShow", true);
        if (!shareShow) {
            hideShareButton();
        }

        // Runs after hideShareButton, so TitleInfo flags can show those buttons again. Share falls
        // back to INVISIBLE and keeps its space; close and back use GONE. titleType 0 hides the
        // title and 1 lets the page set it. 2 shows defaultTitle only when that is non-empty. Any
        // other value leaves the title as set above.
        if (titleInfo != null) {
            shareTitle = titleInfo.shareTitle;
            shareIcon = titleInfo.shareIcon;
            shareDesc = titleInfo.shareDesc;
            closeButton.setVisibility(titleInfo.enableClose ? View.VISIBLE : View.GONE);
            shareButton.setVisibility(titleInfo.enableShare ? View.VISIBLE : View.INVISIBLE);
            mBackImageView.setVisibility(titleInfo.enableBack ? View.VISIBLE : View.GONE);
            if (titleInfo.titleType == 0) {
                titleView.setVisibility(View.GONE);
            } else if (titleInfo.titleType == 1) {
                titleView.setVisibility(View.VISIBLE);
                webLayout.setUseWebTitle(true);
            } else if (titleInfo.titleType == 2 && !TextUtils.isEmpty(titleInfo.defaultTitle)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(titleInfo.defaultTitle);
            }
        }

        // A value of 5, for example, shows "5s" and builds a 5000 ms timer with 1000 ms ticks. The
        // timer is only created here; it first runs from onResume or when the page calls
        // onStartCountdown.
        countDownSeconds = getIntent().getIntExtra(TITLE_COUNT_DOWN_KEY, -1);
        if (countDownSeconds > 0) {
            countDownText = findViewById(R.id.pur_count_down_txt);
            countDownText.setVisibility(View.VISIBLE);
            countDownIcon = findViewById(R.id.pur_count_down_img);
            countDownIcon.setVisibility(View.VISIBLE);
            countDownText.setText(countDownSeconds + "s");
            countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up to whole seconds: with 3400 ms left, 3400 / 1000 + 1 gives 4 and
                    // shows "4s".
                    countDownText.setText((int) ((millisUntilFinished / 1000) + 1) + "s");
                }

                @Override
                public void onFinish() {
                    // On finish, both countdown views are hidden and the one-time resume event is
                    // queued on the main handler.
                    countDownText.setVisibility(View.GONE);
                    countDownIcon.setVisibility(View.GONE);
                    handler.post(resumeRunnable);
                }
            };
        }
        AdvertLog.log("ad_event", "PureWebviewActivity onCreate: ");

        // 加载广告
        try {
            final String adSlotId = mIntent.getStringExtra("adSlotId");
            // Only the two hidden slot ids trigger a request; the extra is compared, ignoring
            // case, with the slot's numeric value written as text.
            if (!TextUtils.isEmpty(adSlotId) && adSlotId.equalsIgnoreCase(String.valueOf(
                    AdvertResponse.AdSlot.HIDDEN_EVENTS_ADS.getValue()))) {
                Thread loadAdThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            AdvertLog.log("ad_event", "PureWebviewActivity load advert: " + AdvertResponse.AdSlot.HIDDEN_EVENTS_ADS);
                            AdvertRequest request = new AdvertRequest();
                            AdvertResponse respBean = request.requestSingleSlot(PureWebviewActivity.this, AdvertResponse.AdSlot.HIDDEN_EVENTS_ADS);
                            // The request runs off the main thread. When it returns at least one
                            // detail, WebLayout.onResume is posted back to the view's thread, and
                            // failures there are dropped.
                            if (respBean.details != null && respBean.details.size() > 0) {
                                if (respBean.details != null && respBean.details.size() > 0) {
                                    webLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                webLayout.onResume();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                loadAdThread.start();
            } else if (!TextUtils.isEmpty(adSlotId) && adSlotId.equalsIgnoreCase(String.valueOf(
                    AdvertResponse.AdSlot.HIDDEN_RIGHTTOP_ADS.getValue()))) {

                // Same flow as the branch above, for the HIDDEN_RIGHTTOP_ADS slot.
                Thread loadAdThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            AdvertLog.log("ad_event", "PureWebviewActivity load advert: " + AdvertResponse.AdSlot.HIDDEN_RIGHTTOP_ADS);
                            AdvertRequest request = new AdvertRequest();
                            AdvertResponse respBean = request.requestSingleSlot(PureWebviewActivity.this, AdvertResponse.AdSlot.HIDDEN_RIGHTTOP_ADS);
                            if (respBean.details != null && respBean.details.size() > 0) {
                                if (respBean.details != null && respBean.details.size() > 0) {
                                    webLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                webLayout.onResume();
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                loadAdThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 通过反射调起登录页面 */
    public void launchAccountLogin() {
        try {
            // Looks up the login helper by class name at run time and calls launchLogin with the
            // activity context, the current url and true. Any failure to find or call it is
            // printed, and no login page opens.
            Class<?> cls = Class.forName("com.selrelia.android.weather.utils.AccountLoginUtils");
            Method adUnit = cls.getMethod("launchLogin", Context.class, String.class, boolean.class);
            if (adUnit != null) {
                adUnit.invoke(cls, activityContext, url, true);
            } else {
                Method methodunit = cls.getMethod("launchLogin", Context.class, String.class);
                methodunit.invoke(cls, activityContext, url);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Holds the URLs whose download is in progress. DownloadClickListener adds an entry on
     * confirm. The entry is removed when the file is installed at once, when setup throws, or when
     * DownloadCallback reports success or error.
     */
    public HashSet<String> downloadingUrls = new HashSet<>();

    public void startDownload(final Context context, String url) {
        try {
            // A non-empty URL that is already downloading only gets a toast. Otherwise the confirm
            // dialog opens with a DownloadClickListener for this URL.
            if (!TextUtils.isEmpty(url) && downloadingUrls.contains(url)) {
                Toast.makeText(context, context.getString(R.string.web_has_downloading), Toast.LENGTH_SHORT).show();
                return;
            }
            DownloadDialogHelper.getInstance().showDownloadDialog(context, new DownloadClickListener(this, url, context));
        } catch (Exception e) {
            try {
                // If the dialog cannot be shown, the URL goes to the system as a VIEW intent; if
                // that fails too, the first exception is printed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns without action for a null context, a null file, or a file that is not on disk.
     * Exceptions and Errors from the install helper are printed, not thrown, so download callbacks
     * need no handling of their own.
     */
    public void installApk(Context mContext, File mFile) {
        if (mContext == null || mFile == null) {
            return;
        }
        try {
            if (!mFile.exists()) {
                return;
            }

            ApkInstallHelper.openApkFile(mContext, mFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Uses content when it is non-empty, else title, and converts the text to half-width
     * characters. A null title with empty content gives "null", because "" + null concatenates
     * that word.
     */
    public final String buildShareText(String title, String content) {
        String text = "";
        if (!TextUtils.isEmpty(content)) {
            text += content;
        } else {
            text += title;
        }
        return StringUtils.toHalfWidth(text);
    }

    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        String result = super.getSystemServiceName(serviceClass);
        return result;
    }

    /**
     * Title-bar settings passed in the Intent. parseJson defaults missing flags to true and the
     * title type to 2, and reads the type from the "enableTitle" key. The share fields are set
     * only by direct assignment and are not part of toJson or parseJson.
     */
    public static class TitleInfo implements Serializable {

        public boolean enableBack = true;

        public boolean enableClose = true;

        public boolean enableShare = true;

        /**
         * 0 hides the title, 1 shows the web page's title, and 2 shows defaultTitle when it is
         * non-empty; onCreate applies this.
         */
        public int titleType = 2;

        public String defaultTitle = "";

        public String shareTitle = "";

        public String shareIcon = "";

        public String shareDesc = "";

        public TitleInfo() {

        }

        public TitleInfo(JSONObject jsonObject) {
            parseJson(jsonObject);
        }

        @Override
        public String toString() {
            return toJson().toString();
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("enableBack", enableBack);
                jsonObject.put("enableClose", enableClose);
                jsonObject.put("enableShare", enableShare);
                jsonObject.put("titleType", titleType);
                jsonObject.put("defaultTitle", defaultTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public final void parseJson(JSONObject jsonObject) {
            if (jsonObject != null) {
                enableBack = jsonObject.optBoolean("enableBack", true);
                enableClose = jsonObject.optBoolean("enableClose", true);
                enableShare = jsonObject.optBoolean("enableShare", true);
                titleType = jsonObject.optInt("enableTitle", 2);
                defaultTitle = jsonObject.optString("defaultTitle");
                // Keeps at least one way out of the page: when both back and close are disabled,
                // back is turned on again.
                if (!enableBack && !enableClose) {
                    enableBack = true;
                }
            }
        }
    }

    /**
     * uiType 4 marks an image share and is chosen only for a non-empty imgUrl; every call in this
     * class passes an empty imgUrl, so those calls use uiType 0.
     */
    public final void shareWithImagePath(Context mContext, String url, String title, String content, String imgUrl) {
        int uiType = 0;
        if (!TextUtils.isEmpty(imgUrl)) {
            uiType = 4;
        }
        launchShareActivity(mContext, url, title, content, imgUrl, uiType);
    }

    public final void launchShareActivity(Context mContext, String cUrl, String title, String content, String imgPath, int uiType) {
        Bundle shareBundle = new Bundle();
        try {
            // With isShare and isPageFinished both set, a yearly-report link has city, user id and
            // nickname emptied, source set to h5 and ts refreshed before sharing; other URLs are
            // unchanged.
            String url = buildUrlParams(cUrl, true, true);
            try {
                if (!TextUtils.isEmpty(cUrl)) {
                    cUrl.contains("&zmwuid=");
                }
            } catch (Exception e) {
                e.printStackTrace();
                url = cUrl;
            }
            String text = buildShareText(title, content);
            shareBundle.putString("text", text);
            shareBundle.putString("title", title);
            shareBundle.putString("path", "");
            shareBundle.putString("url", url);
            shareBundle.putInt("type", 8);

            Uri uri = Uri.parse("zmw://ShareActivity?url=" + url + "&text=" + text);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("title", title);
            intent.putExtra("content", text);
            // A yearly-report source is relabelled report_yearly_inside only for image shares,
            // meaning uiType 4.
            if (uiType == 4 && ("report_yearly".equals(fromSrc))) {
                intent.putExtra("fromSrc", "report_yearly_inside");
            } else {
                intent.putExtra("fromSrc", fromSrc);
            }
            if (!TextUtils.isEmpty(shareInfo)) {
                intent.putExtra("content", shareInfo);
            }
            intent.putExtra("url", url);
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("shareDesc", shareDesc);
            intent.putExtra("shareIcon", shareIcon);
            intent.putExtra("imagePath", imgPath);
            intent.putExtra("uiType", uiType);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean mResult = false;

        try {
            // WebLayout sees every result first. The two share result codes are then passed to the
            // page's shareResult function, whatever the request code was.
            mResult = webLayout.handleActivityResult(requestCode, resultCode, data);

            if (resultCode == RESULT_SHARE_OK) {
                webLayout.loadPage("javascript:shareResult(true)");
            } else if (resultCode == RESULT_SHARE_FAIL) {
                webLayout.loadPage("javascript:shareResult(false)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The superclass gets the result only when WebLayout reports it handled it and the request
        // code is not 2; in every other case super.onActivityResult is skipped.
        if (mResult && requestCode != 2) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

    }

    /**
     * Set only after onPause has paused the WebView, so onResume resumes it only after a matching
     * pause.
     */
    public boolean webViewPaused = false;

    @Override
    public void onPause() {

        if (webLayout != null) {
            // Load time is reported before the WebView is paused and its loading stopped.
            webLayout.reportLoadTime();
        }

        try {
            webLayout.getWebView().onPause();
            webLayout.getWebView().stopLoading();
            webViewPaused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
        // Cancelling here means the next onResume restarts the countdown from its full length.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 分析- 页面结束
        DataAnalyticsUtils.onPauseIfAllowed(this);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebLayout is resumed on every resume, and the WebView only after a recorded pause.
        if (webLayout != null) {
            webLayout.onResume();
        }
        try {
            if (webViewPaused) {
                webLayout.getWebView().onResume();
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every resume once the timer exists, including the first after onCreate, so the
        // countdown starts even if the page never calls onStartCountdown.
        if (countDownTimer != null) {
            countDownTimer.start();
        }

        // 分析- 页面开始
        DataAnalyticsUtils.onResumeIfAllowed(this);
    }

    @Override
    public void onBackPressed() {
        WeatherLog.logError("reportData", "back navigation key, advert page back action =============> ");
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webLayout != null) {
            webLayout.onDestroy();
        }
        webLayout.release();

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key stays inside the page only when goBackIfPossible returns true and the
            // WebView is then not on its original URL; otherwise the default key handling runs.
            if (webLayout.goBackIfPossible() && !webLayout.getWebView().getUrl().equals(webLayout.getOrignalUrl())) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 4.4版本以上可以支持状态栏改变颜色
     */
    public final boolean isStatusBarSupported() {
        // SDK_INT above KITKAT means API 20 and later.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * API 20 only gets a translucent status bar. API 21 and later draw the layout under the status
     * bar. On 23+ the bar is transparent; isFontBlack false adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * and drops LAYOUT_STABLE. API 21–22 use the status_color_51 colour instead, since the
     * light-status flag needs 23. The navigation bar is adjusted last.
     */
    public void setStatusBarStyle(boolean isFontBlack) {
        try {
            if (!isStatusBarSupported()) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // 23
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    if (isFontBlack) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.status_color_51));
                }
            }
            adjustNavigationBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据虚拟按键的颜色动态设置 NavigationBar 的颜色
     */
    public void adjustNavigationBarColor() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                int color = getWindow().getNavigationBarColor();
                WeatherLog.logInfo(TAG, "setNavigationBarBlack color:" + Integer.toHexString(color));
                String curColorStr = Integer.toHexString(color);
                if (StringUtils.isEmptyString(curColorStr) || curColorStr.length() < 6) {
                    return;
                }
                String blue = curColorStr.substring(curColorStr.length() - 2);
                String yellow = curColorStr.substring(curColorStr.length() - 4, curColorStr.length() - 2);
                String red = curColorStr.substring(curColorStr.length() - 6, curColorStr.length() - 4);
                WeatherLog.logInfo(TAG, "setNavigationBarBlack blue:" + blue + " yellow:" + yellow + " red:" + red);
                int intBlue = Integer.parseInt(blue, 16);
                int intYellow = Integer.parseInt(yellow, 16);
                int intRed = Integer.parseInt(red, 16);
                WeatherLog.logInfo(TAG, "setNavigationBarBlack blueInt:" + intBlue + " yellowInt:" + intYellow + " redInt:" + intRed);

                if (intBlue > 33 || intYellow > 33 || intRed > 33) {
                    getWindow().setNavigationBarColor(Color.parseColor("#FF212121"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the close button as well as the share button, and both leave the layout.
     */
    public void hideShareButton() {
        closeButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
    }

    public final void initLongClickListener() {
        // A long press on an image, or a linked image, with a non-empty URL opens the save and
        // share dialog and consumes the event. Any other target returns false, so the WebView's
        // own long-press handling runs.
        webLayout.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = webLayout.getWebView().getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String pic = hitTestResult.getExtra();

                    if (!TextUtils.isEmpty(pic)) {
                        showImageDialog(pic);
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void handleImageAction(final String data, Boolean isShare) {
        handleImageData(data, isShare, "");
    }

    /**
     * Empty data with a save request does nothing. Empty data with a share request shares the
     * current page instead, using title, or else the activity's title, and content, with no image.
     * Otherwise ImageSaveTask runs on AppExecutors. isShare is unboxed here, so it must not be
     * null.
     */
    public void handleImageData(final String data, Boolean isShare, final String title) {
        if (TextUtils.isEmpty(data) && !isShare) {
            return;
        }
        if (TextUtils.isEmpty(data) && isShare) {
            String mTitle = title;
            if (TextUtils.isEmpty(title)) {
                mTitle = this.title;
            }
            shareWithImagePath(PureWebviewActivity.this, webLayout.getWebView().getUrl(), mTitle, content, "");
            return;
        }
        try {
            AppExecutors.execute(new ImageSaveTask(PureWebviewActivity.this, data, isShare));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the page's callbacks through WebBridge and maps them onto this activity's fields
     * and actions; onSharePage switches to the UI thread itself.
     */
    public class WebEventListener extends WebBridge {

        @Override
        public void onStartCountdown() {
            // Starts the countdown only on the first call from the page, and only if onCreate
            // created a timer.
            if (countDownTimer != null && clickCount == 0) {
                clickCount++;
                countDownTimer.start();
            }
        }

        @Override
        public void onTitleChanged(String title) {
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

        @Override
        public void onLogin(Context context, String url) {
            launchAccountLogin();
        }

        @Override
        public void onDownload(Context context, String url) {
            startDownload(PureWebviewActivity.this, url);
        }

        @Override
        public void onOpenTask() {
            // Opens the task screen through an implicit action, with rate 0.
            Intent tintent = new Intent("com.selrelia.android.weather.action.TaskActivity");
            tintent.putExtra("rate", 0);
            startActivity(tintent);
        }

        @Override
        public void onSharePage(final boolean showWeixinOnly) {
            try {
                // The share screen is started for a result with REQUEST_SHARE. Its result code
                // comes back through onActivityResult and reaches the page as shareResult.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent tintent = new Intent("com.selrelia.android.weather.action.AnniversaryShareActivity");
                        tintent.putExtra("title", title);
                        tintent.putExtra("content", content);
                        tintent.putExtra("fromSrc", fromSrc);
                        // Prefers the WebView's current URL; the launch url is used only when the
                        // current one is empty.
                        String tVitUrl = webLayout.getWebView().getUrl();
                        if (!TextUtils.isEmpty(tVitUrl)) {
                            tintent.putExtra("url", tVitUrl);
                        } else {
                            tintent.putExtra("url", url);
                        }
                        tintent.putExtra("showWeixinOnly", showWeixinOnly);
                        startActivityForResult(tintent, REQUEST_SHARE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBack() {
            try {
                // Finishes only when the activity is not already finishing.
                if (PureWebviewActivity.this != null && !PureWebviewActivity.this.isFinishing()) {
                    PureWebviewActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShareImage(String pic) {
            handleImageAction(pic, true);
        }

        @Override
        public void onSaveImage(String pic) {
            handleImageAction(pic, false);
        }

        @Override
        public void onActivityResult(int resultCode, Intent intent) {
            // Sets the result this activity returns to its own caller; it does not finish the
            // activity.
            setResult(resultCode, intent);
        }

        @Override
        public void onShare(JSONObject shareJson) {
            // Unlike the title-bar share button, a missing shareUrl gives an empty URL rather than
            // the current page. uiType comes from the JSON and is 0 when the key is absent.
            if (shareJson != null) {
                shareTitle = shareJson.optString("title", title);
                shareDesc = shareJson.optString("desc", content);
                shareIcon = shareJson.optString("iconUrl", "");
                int uiType = shareJson.optInt("uiType");

                String shareUrl = shareJson.optString("shareUrl");
                launchShareActivity(getApplicationContext(), shareUrl, shareTitle, shareDesc, "", uiType);
            }
        }
    }

    /**
     * Writes url and a line break to filename in the share_image subdirectory, replacing any
     * earlier content. filename is appended to the directory path string as is. Failures are
     * printed, not thrown.
     */
    public final void saveText(String url, String filename) {

        FileOutputStream out = null;
        try {
            String dirpath = FileUtils.getSubDirPath(getApplicationContext(), "share_image");
            File folderFile = new File(dirpath);
            if (!folderFile.exists()) {
                folderFile.mkdir();
            }
            File targetFile = new File(dirpath + filename);
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                fileWriter = new FileWriter(targetFile, false);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(url);
                bufferedWriter.newLine();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                out.close();
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Expects a data URI of the form "data:image/png;base64,<data>". Only the text between the
     * first and any second comma is decoded. The result is null for empty input, input without a
     * comma, or data that is not valid Base64 or not an image.
     */
    public Bitmap decodeBase64Bitmap(String base64) {
        if (!TextUtils.isEmpty(base64) && base64.contains(",")) {
            try {
                byte[] imgBytes = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Compresses the bitmap at quality 100 in the given format into savefile under the app's DCIM
     * subdirectory. Returns that file, or null when any step throws; the second close in finally
     * is ignored.
     */
    public final File saveBitmap(Bitmap bitmap, String savefile, Bitmap.CompressFormat format) {
        FileOutputStream out = null;

        File destFile = null;
        try {
            String dirpath = FileUtils.getSubDirPath(getApplicationContext(), Environment.DIRECTORY_DCIM);
            File folderFile = new File(dirpath);
            if (!folderFile.exists()) {
                folderFile.mkdir();
            }
            File targetFile = new File(dirpath, savefile);
            destFile = targetFile;
            out = new FileOutputStream(targetFile);
            bitmap.compress(format, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {

            try {
                out.close();
            } catch (Exception e1) {

            }
        }

        return destFile;
    }

    /**
     * Performs blocking network I/O, so it must be called off the main thread. A positive
     * Content-Length is used as the buffer size. Any failure returns null, including a URL whose
     * connection is not an HttpURLConnection.
     */
    public Bitmap downloadBitmap(String url) {
        URL iconUrl = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        Bitmap bm = null;

        try {
            iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            int length = http.getContentLength();

            conn.connect();
            // 获得图像的输入流
            is = conn.getInputStream();
            bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            return bm;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }

                if (is != null) {
                    is.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void showImageDialog(String pic) {
        try {
            final String data = pic;
            // Save and share both dismiss the dialog first, if the activity is not finishing, and
            // then pass the image URL to handleImageAction.
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            final AlertDialog alertDialog = builder.create();
            LayoutInflater inflater = LayoutInflater.from(activityContext);
            View mContainer = inflater.inflate(R.layout.dialog_save_image, null);
            View saveView = mContainer.findViewById(R.id.image_save);
            View shareView = mContainer.findViewById(R.id.image_share);

            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null && PureWebviewActivity.this != null && !PureWebviewActivity.this.isFinishing()) {
                        alertDialog.dismiss();
                    }
                    handleImageAction(data, false);
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null && PureWebviewActivity.this != null && !PureWebviewActivity.this.isFinishing()) {
                        alertDialog.dismiss();
                    }
                    handleImageAction(data, true);
                }
            });

            // The custom view and the 180 dp width are applied after show(), because AlertDialog
            // installs its own window content when it is first shown and would replace a view set
            // earlier.
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.getWindow().setContentView(mContainer);
            alertDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.width = DensityUtils.dpToPx(activityContext, 180.0F);
            alertDialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty colour gives a dark icon tint, light-mode status bar and a #2C2C2C title. Any other
     * value must be a string Color.parseColor accepts, such as "#3388FF". It paints the content
     * root and top bar, makes the title white and uses the light icon tint.
     */
    public final void applyTitleTheme(String color) {
        ColorStateList tint;

        if (TextUtils.isEmpty(color)) {
            tint = ContextCompat.getColorStateList(this, R.color.title_icon_color_dark_selector);
            StatusBarUtils.setStatusBarLightMode(this, true);
            titleView.setTextColor(Color.parseColor("#FF2C2C2C"));
        } else {
            tint = ContextCompat.getColorStateList(this, R.color.title_icon_color_light_selector);
            View mContainer = findViewById(R.id.content_root);
            RelativeLayout mTopBar = findViewById(R.id.setting_top_bar_includer);

            mContainer.setBackgroundColor(Color.parseColor(color));
            mTopBar.setBackgroundColor(Color.parseColor(color));
            titleView.setTextColor(Color.WHITE);
        }

        ImageView back = findViewById(R.id.back_image);
        if (back != null) {
            // Each icon is wrapped, set back on its view and mutated before tinting, so the tint
            // does not reach other views sharing the same drawable resource.
            Drawable backIcon = back.getDrawable();
            backIcon = DrawableCompat.wrap(backIcon);
            back.setImageDrawable(backIcon);
            backIcon = backIcon.mutate();
            DrawableCompat.setTintList(backIcon, tint);
        }

        ImageView close = findViewById(R.id.title_close);
        if (close != null) {
            Drawable closeIcon = close.getDrawable();
            closeIcon = DrawableCompat.wrap(closeIcon);
            close.setImageDrawable(closeIcon);
            closeIcon = closeIcon.mutate();
            DrawableCompat.setTintList(closeIcon, tint);
        }

        ImageView share = findViewById(R.id.share_image);
        if (close != null) {
            Drawable shareIcon = share.getDrawable();
            shareIcon = DrawableCompat.wrap(shareIcon);
            share.setImageDrawable(shareIcon);
            shareIcon = shareIcon.mutate();
            DrawableCompat.setTintList(shareIcon, tint);
        }
    }

    public final boolean isYearlyReportUrl(String url) {
        // Matches a fixed start_stamp query value anywhere in the URL; a null or empty URL never
        // matches.
        return !TextUtils.isEmpty(url) && url.contains("start_stamp=enVpbWVpdGlhbnFp");
    }

    /**
     * 需要拼接页面参数
     */
    public final String buildUrlParams(String url, boolean isShare, boolean isPageFinished) {
        // Only yearly-report URLs with a query part are rewritten. Each &-separated parameter is
        // rebuilt in order. residentCityName, residentCityCode, userId and nickName get city name,
        // city code, user id or user name appended to their current value, or are emptied when
        // isShare. source becomes h5 when isPageFinished, else app, and ts becomes the current
        // milliseconds. All others are kept. Example: "?source=x&ts=1&a=b" with isPageFinished
        // false becomes "?source=app&ts=<now>&a=b".
        if (!isYearlyReportUrl(url)) {
            return url;
        }
        Context context = getApplicationContext();
        String[] urls = url.split("\\?");
        // A URL ending in "?" splits into one element, since trailing empty strings are dropped,
        // so it is returned unchanged here.
        if (urls.length < 2) {
            return url;
        }
        String[] parms = urls[1].split("&");
        StringBuilder params = new StringBuilder();
        for (String parm : parms) {
            if (parm.startsWith("residentCityName=")) {
                // 替换地址
                if (isShare) {
                    params.append(parm.split("=")[0]).append("=").append("&");
                } else {
                    params.append(parm).append(LocationUtils.getCityName(context)).append("&");
                }
            } else if (parm.startsWith("residentCityCode=")) {
                if (isShare) {
                    params.append(parm.split("=")[0]).append("=").append("&");
                } else {
                    params.append(parm).append(LocationUtils.getCityCode(context)).append("&");
                }
            } else if (parm.startsWith("userId=")) {
                if (isShare) {
                    params.append(parm.split("=")[0]).append("=").append("&");
                } else {
                    params.append(parm).append(UserSession.getUserId(context)).append("&");
                }
            } else if (parm.startsWith("source=")) {
                if (isPageFinished) {
                    params.append(parm.split("=")[0]).append("=").append("h5").append("&");
                } else {
                    params.append(parm.split("=")[0]).append("=").append("app").append("&");
                }
            } else if (parm.startsWith("nickName=")) {
                if (isShare) {
                    params.append(parm.split("=")[0]).append("=").append("&");
                } else {
                    params.append(parm).append(UserSession.getUserName(context)).append("&");
                }
            } else if (parm.startsWith("ts=")) {
                params.append(parm.split("=")[0]).append("=").append(System.currentTimeMillis()).append("&");
            } else {
                params.append(parm).append("&");
            }
        }
        // Every parameter, even an empty one, appends a trailing "&", so there is always one to
        // drop here.
        params.deleteCharAt(params.length() - 1);
        return urls[0] + "?" + params.toString();
    }

    /**
     * Posted once on the default EventBus when the countdown finishes; it carries no data.
     */
    public static class ResumeEvent {
    }
}
