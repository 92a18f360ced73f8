/*
 * Reads named parameters from CommDataStore with a static in-memory cache in front. A cache miss
 * falls through to the store, and only non-empty results are cached, so an unset key is queried
 * again on each call. A null context, an empty key, or a value that is null, "" or "\0" yields the
 * caller's default.
 */
package e.e.a.param;

import android.content.Context;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import data.store.CommDataStore;

import java.util.HashMap;
import java.util.Map;

public class ParamUtil {
    public static String TAG = "OnParamUtil";

    /**
     * Never holds empty values; entries are not removed or refreshed here, so this method does not
     * see a store change made after caching.
     */
    public static Map<String, String> cache = new HashMap<>();

    public static String getParam(Context context, String key, String valueDef) {
        WeatherLog.logInfo("OnParamUtil", "getParam key:" + key + " valueDef:" + valueDef);
        // For example, getParam(null, "ad_package_list", "") returns "" without touching the cache
        // or the store.
        if (context == null || StringUtils.isEmptyString(key)) {
            return valueDef;
        }
        String value = cache.get(key);
        if (StringUtils.isEmptyString(value)) {
            value = CommDataStore.getInstance(context).getValue(key);
            WeatherLog.logInfo("OnParamUtil", "getParam key from db:" + key + " valueDef:" + value);
            if (!StringUtils.isEmptyString(value)) {
                cache.put(key, value);
            }
        }
        if (StringUtils.isEmptyString(value)) {
            return valueDef;
        }
        return value;
    }
}
