/*
 * Assembles the common request parameters and turns them into an encoded request body.
 * buildCommonParams gathers device, app, network, channel, screen, locale and location values into
 * a string map. buildSignedRequest merges the caller's parameters over that map, serialises it to
 * JSON with mapToJsonString, and passes the JSON to XorBase64Codec.encode with a fixed key.
 */
package app.weather.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.utils.AppUtils;

import app.analytics.util.DeviceIdUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.DisplayUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.LocationUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.UserSession;
import app.request.codec.XorBase64Codec;
import app.ui.FeatureFlags;
import weather.channel.ChannelUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParamsBuilder {

    /**
     * 构建公共请求参数
     * @param context 上下文
     * @param procCode 功能编码
     * @return 公共请求参数
     * @throws UnsupportedEncodingException e
     */
    public static HashMap buildCommonParams(Context context, String procCode) throws UnsupportedEncodingException {
        // Values such as the device ids, brand, model, channel, screen size, city code and
        // language are URL-encoded as UTF-8 before they are stored. userId, osVer, softVer, the
        // coordinates, appId and pkgName go in raw. URLEncoder.encode throws NullPointerException
        // on null, so each encoded helper must return a non-null string.
        HashMap<String, String> commReqMap = new HashMap<>();

        commReqMap.put("devNo", URLEncoder.encode(DeviceIdUtils.resolveUdid(context), "utf-8"));
        String userId = UserSession.getUserId(context);
        commReqMap.put("userId", userId);
        commReqMap.put("brand", URLEncoder.encode(DeviceUtils.getBrand(), "utf-8"));
        commReqMap.put("devName", URLEncoder.encode(DeviceUtils.getModel(), "utf-8"));
        commReqMap.put("osType", "2");
        commReqMap.put("osVer", DeviceUtils.getOsVersion());
        commReqMap.put("softVer", AppUtils.getAppVersionName());
        commReqMap.put("versionCode", Integer.toString(AppUtils.getAppVersionCode()));
        commReqMap.put("netType", "" + NetworkUtils.getNetworkInfo(context).getType());
        commReqMap.put("operation", DeviceUtils.getSimOperator(context));

        String channelV5 = ChannelUtil.getChannel(context);
        channelV5 = URLEncoder.encode(channelV5, "utf-8");
        commReqMap.put("chl", channelV5);
        // Both channel keys carry the same encoded channel value.
        commReqMap.put("chlPreload", channelV5);
        String reso = DisplayUtils.getScreenWidth(context) + "," + DisplayUtils.getScreenHeight(context);
        // The comma is encoded too, so a 1080 by 2340 screen is sent as 1080%2C2340.
        reso = URLEncoder.encode(reso, "utf-8");
        commReqMap.put("reso", reso);

        String locationCity = LocationUtils.getCityCode(context);
        locationCity = URLEncoder.encode(locationCity, "utf-8");
        commReqMap.put("locationCity", locationCity);

        // When procCode is null or empty the key is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(procCode)) {
            commReqMap.put("procCode", procCode);
        }

        commReqMap.put("devDensity", Float.toString(DisplayUtils.getDensity(context)));

        commReqMap.put("androidId", URLEncoder.encode(DeviceUtils.getAndroidId(context), "utf-8"));

        String language = URLEncoder.encode(LanguageUtils.getLocaleString(context), "utf-8");
        commReqMap.put("language", language);

        commReqMap.put("pkgName", context.getPackageName());
        commReqMap.put("uiVer", "overseas");

        // 定位经纬度
        String locLat = LocationUtils.getCustomLatitude(context);
        String locLong = LocationUtils.getCustomLongitude(context);

        commReqMap.put("locLat", locLat);
        commReqMap.put("locLong", locLong);

        String appId = SystemUtils.getAppId(context);
        commReqMap.put("appId", appId);

        String deviceId = DeviceUtils.getDeviceId(context);
        commReqMap.put("zmId", URLEncoder.encode(deviceId, "utf-8"));

        return commReqMap;
    }

    public static String mapToJsonString(HashMap params) {
        String JsParam = null;

        if (params != null) {
            // The values are already URL-encoded, so the JSON carries percent-encoded text. A null
            // map gives null rather than "{}".
            JSONObject jsonObject = new JSONObject(params);
            JsParam = jsonObject.toString();
        }

        return JsParam;
    }

    /**
     * 构建加密后的网络请求参数
     *
     * @param context
     * @param procCode
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String buildSignedRequest(Context context, String procCode, Map<String, String> params) throws UnsupportedEncodingException {
        HashMap commParams = RequestParamsBuilder.buildCommonParams(context, procCode);
        if (params != null && params.size() > 0) {
            // putAll lets caller entries replace common entries with the same key, for example a
            // caller-supplied userId.
            commParams.putAll(params);
        }
        String commStr = RequestParamsBuilder.mapToJsonString(commParams);
        // The plain JSON and the encoded output are each logged only while FeatureFlags.enabled is
        // set.
        if (FeatureFlags.enabled) {
            Log.w("HttpRequest", "request code: " + procCode + " params: " + commStr);
        }
        // The returned body depends on both the JSON and the fixed key passed here. Changing the
        // key changes every body this method produces.
        String encodeStr = XorBase64Codec.encode(commStr, "zmtq");
        if (FeatureFlags.enabled) {
            Log.w("HttpRequest", "request encode: " + encodeStr);
        }
        return encodeStr;
    }
}
