/*
 * Static WebView request filter driven by remote params. loadConfig reads a semicolon-separated
 * host blacklist, a semicolon-separated danger-keyword list, a user-agent flag and a cache-clear
 * mode into static fields; every check method loads them lazily the first time. Blacklist checks
 * match each entry against the request's host. Danger checks match each trimmed keyword anywhere
 * in the full URL and also log an analytics event. A match returns a WebResourceResponse with null
 * mime type, encoding and data; no match or any exception returns null. The String-URL methods
 * serve older callers, and the WebResourceRequest methods serve API 21 and up.
 */
package advert.comm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import e.e.a.param.ParamUtil;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.SystemUtils;

import java.net.URL;
import java.util.HashMap;

/**
 * webview添加黑名单过滤
 */
public class WebBlockFilter {

    /**
     * Only loadConfig sets this, and nothing here resets it, so once it is true the check methods
     * keep the values they first read.
     */
    public static boolean sConfigLoaded = false;
    public static String sWebBlackList = "";
    public static String sWebDangerList = "";
    public static String sWebIsNeedUA = "";
    /**
     * The default "1" means own-site pages have their cache cleared even before the config is
     * loaded. "2" clears the cache for every URL; any other value, or empty, clears nothing.
     */
    public static String sNeedClearCache = "1";

    /**
     * Returns "" for a null context, and otherwise the system agent plus a fixed app tag and one
     * of two version suffixes. It does not load the config itself, so until a check or loadConfig
     * has run, the flag is empty and the short suffix is used.
     */
    public static String getUserAgent(Context context) {
        String userAgent = "";

        if (context == null) {
            return userAgent;
        }

        userAgent = SystemUtils.getUserAgent(context);
        userAgent = userAgent + " weatherAppAndroid";
        // 根据配置判断是否需要特别添加UA信息
        if (!TextUtils.isEmpty(sWebIsNeedUA) && "1".equals(sWebIsNeedUA)) {
            // This fixed long suffix is chosen only when the remote flag is exactly "1".
            userAgent += " WeatherApp/1.0012345678910111213141516171819202122232425262728293031323334353637383940414243444546474849505152535455565758596061626364656667686970717273747576777879808182838485868788899091929394959697989910010110210310410510610710810911011111211311411511611711811912012112212312412512612712812913013113213313413513613713813914014114214314414514614714814915015115215315415515615715815916016116216316416516616716816917017117217317417517617717817918018118218318418518618718818919019119219319419519";
        } else {
            userAgent += " WeatherApp/1.0";
        }

        return userAgent;
    }

    /**
     * A param that is missing falls back to the defaults given here: empty lists, an empty UA flag
     * and cache mode "1".
     */
    public static void loadConfig(Context context) {
        sWebBlackList = ParamUtil.getParam(context, "web_blacklist", "");
        sWebDangerList = ParamUtil.getParam(context, "web_danger_list", "");
        sWebIsNeedUA = ParamUtil.getParam(context, "web_ua_state", "");
        sNeedClearCache = ParamUtil.getParam(context, "web_cache_clear", "1");
        sConfigLoaded = true;
    }

    /**
     * Like getUserAgent, this reads the mode without loading the config, so it sees the field
     * default until some check has run. clearCache(true) also removes the WebView's disk cache
     * files.
     */
    public static void clearCacheIfNeeded(WebView webView, String url) {
        if (webView == null) {
            return;
        }

        try {
            Log.w("webcore_zh", "clearCache  " + sNeedClearCache + " url: " + url);
            if (!TextUtils.isEmpty(sNeedClearCache)) {
                if ("1".equalsIgnoreCase(sNeedClearCache)) {
                    // 仅对自有站点的H5生效
                    boolean isHitBlackList = isOwnSiteUrl(url);
                    if (isHitBlackList) {
                        Log.w("webcore_zh", "do clearCache  " + sNeedClearCache + " url: " + url);
                        webView.clearCache(true);
                    }
                } else if ("2".equalsIgnoreCase(sNeedClearCache)) {
                    Log.w("webcore_zh", "do clearCache  " + sNeedClearCache);
                    webView.clearCache(true);
                } else {
                    Log.w("webcore_zh", "do nothing  " + sNeedClearCache);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // android 5.0以下，兼容老方法
    @Deprecated
    public static WebResourceResponse checkBlackList(Context context, String blockUrl) {
        try {
            if (!sConfigLoaded) {
                loadConfig(context);
            }

            String url = blockUrl;
            if (!TextUtils.isEmpty(sWebBlackList)) {
                // split drops trailing empty pieces, and matchesDomain rejects empty entries, so
                // "a;;b;" checks only a and b.
                String[] blackLists = sWebBlackList.split(";");
                if (blackLists != null && blackLists.length > 0) {
                    for (String black : blackLists) {
                        if (matchesDomain(black, url)) {
                            Log.e("webcore_zh", "check url: refused: " + url);
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("webcore_zh", "checkBlackList excep: " + e);
        }

        return null;
    }

    // android 5.0及以上
    public static WebResourceResponse shouldBlockRequest(Context context, WebResourceRequest req) {
        try {
            // WebResourceRequest only exists from API 21, so older devices always get null here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return null;
            }

            if (!sConfigLoaded) {
                loadConfig(context);
            }

            String url = req.getUrl().toString();
            if (!TextUtils.isEmpty(sWebBlackList)) {
                String[] blackLists = sWebBlackList.split(";");
                if (blackLists != null && blackLists.length > 0) {
                    for (String black : blackLists) {
                        if (matchesDomain(black, url)) {
                            Log.e("webcore_zh", "check url: refused: " + url);
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // android 5.0以下的危险词过滤统计
    public static WebResourceResponse checkDangerList(Context context, String blockUrl) {
        // This differs from the blacklist check in that it matches keywords anywhere in the URL
        // and records a danger_url analytics event with the URL before refusing the request.
        try {
            if (!sConfigLoaded) {
                loadConfig(context);
            }

            if (!TextUtils.isEmpty(sWebDangerList)) {
                String[] blackLists = sWebDangerList.split(";");
                if (blackLists != null && blackLists.length > 0) {
                    for (String black : blackLists) {
                        if (matchesDangerUrl(black, blockUrl)) {
                            // An analytics failure is caught on its own, so the request is still
                            // refused.
                            try {
                                HashMap<String, String> sendLog = new HashMap<String, String>();
                                sendLog.put("url", blockUrl);
                                DataAnalyticsUtils.onEventWithParams(context, "danger_url", sendLog);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e("webcore_zh", "check url: refused for danger check: " + blockUrl);
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // android 5.0及以上危险词过滤统计
    public static WebResourceResponse checkDangerRequest(Context context, WebResourceRequest req) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return null;
            }

            if (!sConfigLoaded) {
                loadConfig(context);
            }

            String blockUrl = req.getUrl().toString();
            if (!TextUtils.isEmpty(sWebDangerList)) {
                String[] blackLists = sWebDangerList.split(";");
                if (blackLists != null && blackLists.length > 0) {
                    for (String black : blackLists) {
                        if (matchesDangerUrl(black, blockUrl)) {
                            try {
                                HashMap<String, String> sendLog = new HashMap<String, String>();
                                sendLog.put("url", blockUrl);
                                DataAnalyticsUtils.onEventWithParams(context, "danger_url", sendLog);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e("webcore_zh", "check url: refused for danger check: " + blockUrl);
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The lowercased host must contain a fixed own-site suffix that starts with a dot, so the bare
     * site host without a subdomain does not match; an empty or unparsable URL gives false.
     */
    public static boolean isOwnSiteUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            URL mUrl = new URL(url);
            String host = mUrl.getHost().toLowerCase();
            if (host.contains(".weatherapp.example")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * An entry matches when it is a substring of the lowercased host: entry b.c matches host
     * a.b.c. Only the host is lowercased, so entries must be lowercase and free of spaces to
     * match. blob: URLs, and any URL whose scheme java.net.URL cannot parse, give false.
     */
    public static boolean matchesDomain(String domain, String url) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
                return false;
            }

            if (!TextUtils.isEmpty(url) && url.startsWith("blob:")) {
                return false;
            }

            URL mUrl = new URL(url);
            String host = mUrl.getHost().toLowerCase();
            if (host.contains(domain)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The keyword is trimmed and must then be at least six characters long: "abcdef" is checked
     * and "abcde" is ignored. It is matched case-sensitively anywhere in the full URL, query
     * included.
     */
    public static boolean matchesDangerUrl(String domain, String url) {
        try {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(domain)) {
                String key = domain.trim();
                if (url.contains(key) && key.length() > 5) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
