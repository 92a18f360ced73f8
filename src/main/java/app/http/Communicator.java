/*
 * Builds a weather-service request whose whole parameter set travels inside the URL, sends it, and
 * returns the response body as a string. doRequest merges the device, app and network fields from
 * buildCommonParams with the caller's map, joins them with joinParams, and can append a raw
 * suffix. It then gzips, Base64-encodes and URL-encodes the result through encodeGzipBase64 and
 * appends it to an address. The address comes either from a test address chosen by a preference
 * or, by default, from getRequestUrl, which joins the hostByCode and serverNameByCode entries for
 * the procCode. Both static maps are filled once, lazily, and shared by every caller. loadHostMap
 * also sets isAbroad, which changes some hosts and turns off the single plain-http retry.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.utils.AppUtils;

import app.analytics.util.ByteCodec;
import app.analytics.util.Base64Utils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.LanguageUtils;
import app.analytics.util.LocationUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.ResourceLookup;
import app.analytics.util.DisplayUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;

import weather.channel.ChannelUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//请求参数拼成query格式，经gzip、base64、urlencode后附加在请求地址后
public class Communicator {

    //procCode对应的服务请求地址，包含协议头
    public static HashMap<String, String> hostByCode = new HashMap<>();

    /**
     * Maps a procCode to the path appended after its host. Most values end in "?p=", so the
     * encoded payload becomes the value of p.
     */
    public static HashMap<String, String> serverNameByCode = new HashMap<>();

    /**
     * Set only inside loadHostMap, from the "is_abroad" bool resource, and stays false when that
     * resource is absent. When true, doRequest returns a null response as it is, with no retry.
     */
    public static boolean isAbroad = false;

    /**
     * Only warms the caches. getRequestUrl and getServerName call both loaders themselves, so
     * requests also work without init.
     */
    public static void init(Context context) {
        loadHostMap(context);
        loadServerNameMap();
    }

    public static void loadHostMap(Context context) {
        // Recreates the map if the field was set to null, so the put calls below cannot throw.
        if (hostByCode == null) {
            hostByCode = new HashMap<>();
        }
        // Any existing entry makes this return, so the table and isAbroad are fixed by the first
        // call for the life of the process. Entries put into the map before that first call would
        // stop the whole table from loading.
        if (hostByCode.size() > 0) {
            return;
        }
        hostByCode.put("2044", "http://global.forecast.example/");
        hostByCode.put("2043", "http://global.forecast.example/");
        hostByCode.put("2048", "https://api.forecast.example/");
        hostByCode.put("2091", "https://api.forecast.example/");
        hostByCode.put("2092", "https://api.forecast.example/");
        hostByCode.put("2051", "http://partner.forecast.example/");
        hostByCode.put("2021", "https://api.forecast.example/");
        hostByCode.put("2034", "https://api.forecast.example/");
        hostByCode.put("2033", "https://api.forecast.example/");
        hostByCode.put("2045", "https://api.forecast.example/");
        hostByCode.put("2067", "https://api.forecast.example/");
        hostByCode.put("2011", "https://api.forecast.example/");
        hostByCode.put("2050", "https://api.forecast.example/");
        hostByCode.put("2042", "http://global.forecast.example/");
        hostByCode.put("2088", "https://api.forecast.example/");
        hostByCode.put("2065", "https://api.forecast.example/");
        hostByCode.put("2032", "https://api.forecast.example/");
        hostByCode.put("2022", "https://api.forecast.example/");
        hostByCode.put("2030", "https://api.forecast.example/");

        hostByCode.put("2111", "https://api.forecast.example/");
        hostByCode.put("2056", "https://api.forecast.example/");
        hostByCode.put("2053", "https://api.forecast.example/");
        hostByCode.put("2007", "https://api.forecast.example/");
        hostByCode.put("2008", "https://api.forecast.example/");
        hostByCode.put("2009", "https://metrics.forecast.example/");
        hostByCode.put("2049", "https://api.forecast.example/");
        hostByCode.put("2029", "https://api.forecast.example/");
        hostByCode.put("2054", "https://api.forecast.example/");
        hostByCode.put("2039", "https://api.forecast.example/");
        hostByCode.put("2057", "https://api.forecast.example/");
        hostByCode.put("2018", "https://media.forecast.example/");
        hostByCode.put("2073", "https://metrics.forecast.example/");
        hostByCode.put("2066", "https://api.forecast.example/");
        hostByCode.put("2106", "https://api.forecast.example/");
        hostByCode.put("2068", "https://api.forecast.example/");
        hostByCode.put("2020", "https://api.forecast.example/");
        hostByCode.put("2070", "https://api.forecast.example/");
        hostByCode.put("2071", "https://api.forecast.example/");
        hostByCode.put("2075", "https://content.forecast.example/");
        hostByCode.put("2074", "https://api.forecast.example/");
        hostByCode.put("2076", "https://api.forecast.example/");
        hostByCode.put("2078", "https://api.forecast.example/");
        hostByCode.put("2077", "http://partner.forecast.example/");
        hostByCode.put("2079", "https://api.forecast.example/");
        hostByCode.put("2081", "https://api.forecast.example/");
        hostByCode.put("2082", "https://metrics.forecast.example/");
        hostByCode.put("2083", "https://api.forecast.example/");
        hostByCode.put("2084", "https://metrics.forecast.example/");
        hostByCode.put("2086", "https://api.forecast.example/");
        hostByCode.put("2095", "https://api.forecast.example/");
        hostByCode.put("2096", "https://api.forecast.example/");
        hostByCode.put("2098", "https://api.forecast.example/");
        hostByCode.put("2099", "https://api.forecast.example/");
        hostByCode.put("2100", "https://api.forecast.example/");

        hostByCode.put("2101", "https://api.forecast.example/");
        hostByCode.put("2090", "http://partner.forecast.example/");
        hostByCode.put("2102", "https://api.forecast.example/");
        hostByCode.put("2103", "https://api.forecast.example/");
        hostByCode.put("2097", "https://api.forecast.example/");
        hostByCode.put("2104", "https://metrics.forecast.example/");
        hostByCode.put("0001", "http://test.forecast.example/");
        hostByCode.put("0002", "http://test.forecast.example/");
        hostByCode.put("0003", "http://test.forecast.example/");
        hostByCode.put("0004", "http://test.forecast.example/");
        hostByCode.put("2107", "https://api.forecast.example/");
        hostByCode.put("2116", "https://api.forecast.example/");
        hostByCode.put("2118", "https://api.forecast.example/");
        hostByCode.put("2117", "https://api.forecast.example/");


        // A result above zero means the resource exists. Without it, the else branch loads the
        // same entries as the domestic branch, and isAbroad keeps its initial value.
        int res = ResourceLookup.getResourceId(context, "is_abroad", "bool");
        if (res > 0) {
            isAbroad = context.getResources().getBoolean(res);
            if (isAbroad) {
                // The abroad branch adds no entries for 2109 and 2110. getRequestUrl therefore
                // returns null for those codes, and doRequest returns null without sending
                // anything.
                hostByCode.put("2016", "http://global.forecast.example/");
                hostByCode.put("3045", "http://global.forecast.example/");
                hostByCode.put("2040", "https://files.forecast.example/");
                hostByCode.put("2037", "http://global.forecast.example/");
                hostByCode.put("2025", "http://global.forecast.example/");
                hostByCode.put("2013", "http://global.forecast.example/");
                hostByCode.put("2060", "https://files.forecast.example/");
                hostByCode.put("2046", "http://global.forecast.example/");
                // HashMap.put overwrites, so this replaces the value for 2070 that was put earlier
                // in this method.
                hostByCode.put("2070", "http://global.forecast.example/");
            } else {
                hostByCode.put("2016", "https://api.forecast.example/");
                hostByCode.put("3045", "https://api.forecast.example/");
                hostByCode.put("2040", "https://media.forecast.example/");
                hostByCode.put("2037", "https://content.forecast.example/");
                hostByCode.put("2025", "https://content.forecast.example/");
                hostByCode.put("2013", "https://metrics.forecast.example/");
                hostByCode.put("2060", "https://metrics.forecast.example/");
                hostByCode.put("2109", "https://api.forecast.example/");
                hostByCode.put("2110", "https://api.forecast.example/");
                hostByCode.put("2046", "https://api.forecast.example/");
            }
        } else {
            hostByCode.put("2016", "https://api.forecast.example/");
            hostByCode.put("3045", "https://api.forecast.example/");
            hostByCode.put("2040", "https://media.forecast.example/");
            hostByCode.put("2037", "https://content.forecast.example/");
            hostByCode.put("2025", "https://content.forecast.example/");
            hostByCode.put("2013", "https://metrics.forecast.example/");
            hostByCode.put("2060", "https://metrics.forecast.example/");
            hostByCode.put("2109", "https://api.forecast.example/");
            hostByCode.put("2110", "https://api.forecast.example/");
            hostByCode.put("2046", "https://api.forecast.example/");
        }

        // These three codes are added in every branch, after the region-dependent entries.
        hostByCode.put("2061", "https://api.forecast.example/");
        hostByCode.put("2062", "https://api.forecast.example/");
        hostByCode.put("2063", "https://api.forecast.example/");
    }

    /**
     * 服务接口名称映射表 procCode--->实际路径名
     */
    public static void loadServerNameMap() {

        // Uses the same load-once guard as loadHostMap. This table does not depend on region, so
        // no Context is needed.
        if (serverNameByCode == null)
            serverNameByCode = new HashMap<>();

        if (serverNameByCode.size() > 0) {
            return;
        }

        // This path ends with "?" rather than "?p=", so the encoded payload follows as the bare
        // query string and not as the value of p.
        serverNameByCode.put("2051", "/channelSwapServer/2.0?");

        serverNameByCode.put("2044", "weaAccCityServer/2.0/?p=");
        serverNameByCode.put("2091", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2092", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2043", "weaAccCityServer/2.0/?p=");
        serverNameByCode.put("2048", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2021", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2034", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2033", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2045", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2040", "weaImgServer/2.0/?p=");
        serverNameByCode.put("2067", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2011", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2050", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2042", "globalDataServer/2.0/?p=");
        serverNameByCode.put("2037", "weaDataServer/2.0/?p=");
        serverNameByCode.put("2025", "weaDataServer/2.0/?p=");
        serverNameByCode.put("2065", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2032", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2022", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2030", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2111", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2056", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2053", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2007", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2008", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2009", "weaStatServer/2.0/?p=");
        serverNameByCode.put("2049", "weaDbServer/2.0/?p=");
        serverNameByCode.put("3045", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2013", "weaStatServer/2.0/?p=");
        serverNameByCode.put("2029", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2060", "weaStatServer/2.0/?p=");
        serverNameByCode.put("2109", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2110", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2054", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2039", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2057", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2018", "weaImgServer/2.0/?p=");
        serverNameByCode.put("2016", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2073", "weaStatServer/2.0/?p=");
        serverNameByCode.put("2066", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2106", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2068", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2046", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2020", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2070", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2071", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2016", "weaDbServer/2.0/?p=");
        serverNameByCode.put("3045", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2061", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2062", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2063", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2075", "weaDataServer/2.0/?p=");
        serverNameByCode.put("2074", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2076", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2078", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2077", "weaPayServer/2.0/?p=");
        serverNameByCode.put("2079", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2081", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2082", "weaStatServer/2.0/?p=");

        serverNameByCode.put("2088", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2083", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2084", "weaStatServer/2.0/?p=");
        serverNameByCode.put("2086", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2095", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2096", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2098", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2099", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2100", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2101", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2090", "weaPayServer/2.0/?p=");
        serverNameByCode.put("2102", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2103", "weaDbServer/2.0/?p=");

        serverNameByCode.put("2097", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2107", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2116", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2118", "weaDbServer/2.0/?p=");
        serverNameByCode.put("2117", "weaDbServer/2.0/?p=");

        // These four codes pair with the test host entries in hostByCode.
        serverNameByCode.put("0001", "xiaomeiDataServer/2.0/?p=");
        serverNameByCode.put("0002", "xiaomeiDataServer/2.0/?p=");
        serverNameByCode.put("0003", "xiaomeiDataServer/2.0/?p=");
        serverNameByCode.put("0004", "xiaomeiDataServer/2.0/?p=");

        serverNameByCode.put("2104", "weaStatServer/2.0/?p=");
    }

    /**
     * Returns an empty string, never null, when any step throws, for example on a null input. The
     * context parameter is not used in the body.
     */
    public static String encodeGzipBase64(Context context, String strEncode) {
        String strEncodeGzip = "";
        try {
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] data_gzip = ByteCodec.gzip(strEncode.getBytes());//gzip
            byte[] data_base64 = Base64Utils.encode(data_gzip);//base64
            // Base64 output is pure ASCII, so reading it back as UTF-8 gives the same characters.
            strEncodeGzip = new String(data_base64, "utf-8");
            // The single-argument encode escapes the Base64 characters '+', '/' and '=' so the
            // payload survives as a query value. For example, "a+b=" becomes "a%2Bb%3D".
            strEncodeGzip = URLEncoder.encode(strEncodeGzip);//urlencode
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("request", "strEncodeGzip error" + e.getMessage());
        }
        return strEncodeGzip;
    }

    /**
     * 构造公共部分的请求参数
     */
    public static HashMap buildCommonParams(Context context, String procCode) {
        // A new map is built on each call, so doRequest can add caller entries to it without
        // affecting other requests.
        HashMap<String, String> commReqMap = new HashMap<>();

        commReqMap.put("ClientVer", "mobile");

        //uid
        String deviceNo = DeviceUtils.getDeviceId(context);
        if (StringUtils.equalsNullable(procCode, "2040")) {
            deviceNo = DeviceUtils.getDeviceId(context);
        }

        // DevNo gets the plain device id before the procCode 2033 override below, so only Uid
        // carries the override.
        commReqMap.put("DevNo", deviceNo);

        // For procCode 2033, when the "corr_vip" flag is set in the "test_switch" preferences, Uid
        // is sent as a fixed literal id instead of the device id.
        if (StringUtils.equalsNullable(procCode, "2033")) {
            boolean vip = PreferenceUtils.getBoolean(context, "test_switch", "corr_vip");
            if (vip) {
                deviceNo = "forecast-00000000001";
            }
        }
        String userId = UserSession.getUserId(context);

        commReqMap.put("userId", userId);

        commReqMap.put("Uid", deviceNo);

        //设备
        commReqMap.put("Brand", DeviceUtils.getBrand());
        commReqMap.put("DevName", DeviceUtils.getModel());
        // OSType and DevType are both the constant "2". The inline comment on DevType ties that
        // value to Android.
        commReqMap.put("OSType", "2");
        commReqMap.put("OSVer", DeviceUtils.getOsVersion());

        //应用信息
        commReqMap.put("SoftVer", AppUtils.getAppVersionName());

        //网络
        String strNetType = NetworkUtils.getNetworkType(context).getName();
        commReqMap.put("NetType", strNetType);

        String strServ = NetworkUtils.getOperator(context);
        commReqMap.put("Operation", strServ);

        commReqMap.put("Lan", LanguageUtils.getLanguageCode(context));

        commReqMap.put("Chl", ChannelUtil.getChannel(context));
        commReqMap.put("chlPreload", ChannelUtil.getChannelAlt(context));
        // Sent as "width,height", for example "1080,2340".
        commReqMap.put("Reso", String.valueOf(DisplayUtils.getScreenWidth(context) + "," + DisplayUtils.getScreenHeight(context)));
        commReqMap.put("LocationCity", LocationUtils.getCityCode(context));
        commReqMap.put("ProcCode", procCode);
        commReqMap.put("DevType", "2");//Android：2
        commReqMap.put("DevDensity", Float.toString(DisplayUtils.getDensity(context)));
        // Carries the same city code as LocationCity.
        commReqMap.put("dingwei", LocationUtils.getCityCode(context));
        commReqMap.put("androidId", DeviceUtils.getAndroidId(context));

        commReqMap.put("language", LanguageUtils.getLocaleString(context));
        commReqMap.put("uiVer", SystemUtils.getUiVersion(context));

        commReqMap.put("pkgName",context.getPackageName());
        commReqMap.put("versionCode", Integer.toString(AppUtils.getAppVersionCode()));

        //经纬度
        String custom_lat = LocationUtils.getCustomLatitude(context);
        String custom_lon = LocationUtils.getCustomLongitude(context);
        commReqMap.put("locLat", custom_lat);
        commReqMap.put("locLong", custom_lon);

        String appId = SystemUtils.getAppId(context);
        commReqMap.put("appId", appId);

        commReqMap.put("zmid", DeviceUtils.getUniqueId(context));
        // The try covers only the identifier lookups. If one throws, the keys put before it stay
        // and the later ones are missing, while the rest of the map is still returned. For
        // example, if getImsi throws, imei and aaid are present but imsi and oaid are absent.
        try {
            String imeiOrMeid = DeviceUtils.getImeiOrMeid(context);
            // 设备返回空或"0"时按空处理
            if (TextUtils.isEmpty(imeiOrMeid) || "0".equalsIgnoreCase(imeiOrMeid)) {
                imeiOrMeid = "";
            }
            commReqMap.put("imei", imeiOrMeid);
            String appsetid = DeviceUtils.getSecondaryId(context);
            commReqMap.put("aaid", appsetid);
            String imisi = DeviceUtils.getImsi(context);
            commReqMap.put("imsi", imisi);
            String oaid = DeviceUtils.getExtraId(context);
            commReqMap.put("oaid", oaid);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Values may be null. HashMap keeps them, and joinParams appends them as the text "null",
        // for example "imsi=null".
        return commReqMap;
    }

    /**
     * Default entry point: 10 000 ms connect and read timeouts, no suffix, and map-based address
     * resolution.
     */
    public static String postData(Context context, String strProcCode, Map<String, String> reqMap) {
        return postDataWithTimeout(context, strProcCode, reqMap, 10000, "");
    }

    /**
     * Empty ip and serverName send doRequest's address choice to the map-based default when no
     * test address type is set.
     */
    public static String postDataWithTimeout(Context context, String strProcCode, Map<String, String> reqMap, int timeOut, String append) {
        return doRequest(context, strProcCode, reqMap, timeOut, "", "", append);
    }

    /**
     * 带超时设置的请求
     */

    public static String doRequest(Context context, String strProcCode, Map<String, String> reqMap, int timeOut, String ip, String serverName, String append) {
        // Returns the response body. Returns null when there is no network, the procCode is empty,
        // no address resolves, the body is "503", or the request fails without a successful retry.
        String response = null;
        long startTime = 0;

        // Both checks run before any parameters are gathered, so a request that is refused early
        // reads no device data.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            WeatherLog.logInfo("Communicate", "reqDataByPost no network return");
            return null;
        }
        if (StringUtils.isEmptyString(strProcCode)) {
            WeatherLog.logInfo("Communicate", "reqDataByPost procCode is null");
            return null;
        }


        //公共部分
        HashMap<String, String> commReqMap = buildCommonParams(context, strProcCode);
        // Caller entries are written over the common ones, so a caller key wins. For example,
        // passing "Lan" replaces the device language. The cast assumes every value is a String.
        if (reqMap != null) {
            Iterator iterator = reqMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                commReqMap.put(entry.getKey(), entry.getValue());
            }

        }

        //1.拼接string
        String commParamsStr = joinParams(commReqMap);
        //attachParam

        if (!TextUtils.isEmpty(append)) {
            // The suffix is added as is, with no separator, so to add a pair the caller passes its
            // own, for example "&k=v". The suffix is then compressed together with the rest.
            commParamsStr = commParamsStr + append;
        }
        WeatherLog.logError("getCommonResponse str", commParamsStr);

        //2.gzip、base64,urlencode
        String encodeReqContent = null;
        try {
            encodeReqContent = Communicator.encodeGzipBase64(context, commParamsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (encodeReqContent == null) {
            WeatherLog.logInfo("reqData ", " encodeReqContent is nil");
            return null;
        }

        //3.测试包设置的地址类型
        PreferenceUtils.getDefaultBoolean(context, "use_outtest_addr").booleanValue();
        // Test routing: 1 uses the fixed test host, 2 a fixed local-network host, and 3 a custom
        // address stored in preferences. Any other value uses the production address. In the test
        // branches, a non-empty serverName argument replaces the map lookup for the path.
        int addrType = PreferenceUtils.getDefaultInt(context, "use_addr_type");
        String addr = "";
        if (addrType == 1) {
            if (!StringUtils.isEmptyString(serverName)) {
                addr = "http://test.forecast.example/" + serverName;
            } else {
                addr = "http://test.forecast.example/" + getServerName(context, strProcCode);
            }
        } else if (addrType == 2) {
            if (!StringUtils.isEmptyString(serverName)) {
                addr = "http://192.168.2.200:8080/" + serverName;
            } else {
                addr = "http://192.168.2.200:8080/" + getServerName(context, strProcCode);
            }
        } else if (addrType == 3) {
            String maddr = PreferenceUtils.getDefaultString(context, "use_custom_test_addr");
            // With type 3 but no stored custom address, the request falls back to the production
            // URL from getRequestUrl.
            if (!TextUtils.isEmpty(maddr)) {
                if (!StringUtils.isEmptyString(serverName)) {
                    addr = maddr + serverName;
                } else {
                    addr = maddr + getServerName(context, strProcCode);
                }
            } else {
                // 默认使用线上
                //4.拼好的地址赋值；addr：默认是url+servName（参考：url(2042)：globalDataServer/2.0/?p=）
                addr = getRequestUrl(context, strProcCode);
            }
        } else {
            //4.拼好的地址赋值；addr：默认是url+servName（参考：url(2042)：globalDataServer/2.0/?p=）
            if (StringUtils.isEmptyString(ip) || StringUtils.isEmptyString(serverName)) {
                addr = getRequestUrl(context, strProcCode);
            } else {
                addr = ip + serverName;
            }
        }

        //5.最终的url:addr+encodeReqContent
        WeatherLog.logError("Communicate", "strProcCode:" + strProcCode + " addr:" + addr);
        WeatherLog.logInfo("reqData postData encodeReqContent", encodeReqContent);

        //6.发起请求
        if (addr == null) {
            WeatherLog.logInfo("Communicate", "reqData addr is null, strProcCode=" + strProcCode);
            return null;
        }
        // The final URL is the address, normally ending in "?p=", followed by the encoded payload.
        String requestStr = addr + encodeReqContent;
        startTime = System.currentTimeMillis();
        //4.请求
        HttpRequester httpRequester = new HttpRequester(context, context);
        httpRequester.setReadTimeout(timeOut);
        httpRequester.setConnectTimeout(timeOut);
        try {
            response = httpRequester.fetch(requestStr);//请求，response是服务端返回的值

            long mNewTime = System.currentTimeMillis();
            long costTime = mNewTime - startTime;
            WeatherLog.logInfo("Communicate", "requestStr str:" + requestStr);
            WeatherLog.logError("Communicate", "strProcCode:" + strProcCode + " timeCost=" + costTime + " requestStr response:" + response);
            // A body of exactly "503" counts as failure and returns null without a retry.
            if (StringUtils.equalsNullable(response, "503")) {
                return null;
            }
            // A non-null body, an abroad build, or an https URL all return at once. Only a null
            // body from a plain-http domestic request reaches the retry. For example, an http
            // request that returns null while isAbroad is false is sent once more.
            if (response != null || isAbroad || requestStr.startsWith("https://")) {
                return response;
            }
            //无返回时对http地址重试一次（https请求不降级），重试失败不再走外层异常处理
            try {
                // Sends the request once more with the same requester and timeouts. Whatever that
                // returns, including null, is the result.
                requestStr = requestStr.replace("https://", "http://");
                WeatherLog.logInfo("Communicate", "httpGetData retry:" + requestStr);

                WeatherLog.logInfo("http", "use backup address : " + requestStr);
                response = httpRequester.fetch(requestStr);

                WeatherLog.logInfo("http", "use backup address  resp: " + response);
                WeatherLog.logError("Communicate", "useBackup  requestStr str:" + requestStr);
                WeatherLog.logError("Communicate", "useBackup  response str:" + response);
                return response;
            } catch (Exception e2) {
                e2.printStackTrace();

                try {
                    WeatherLog.logError("Communicate", " use backup exception:" + e2.getMessage() + "request: " + requestStr);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Reached when the retry throws. response is still null from the first attempt, so
                // null is returned.
                return response;
            }
        } catch (Exception e) {
            // The first fetch threw. response is still null unless the retry below succeeds.
            e.printStackTrace();

            try {
                WeatherLog.logError("Communicate", " request exception:" + e.getMessage() + "request: " + requestStr);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Uses the same rule as the null-body path: only domestic, non-https requests get the
            // single retry.
            if (!isAbroad && !requestStr.startsWith("https://")) {
                //请求异常时对http地址重试一次，https请求不降级
                try {
                    requestStr = requestStr.replace("https://", "http://");
                    WeatherLog.logInfo("Communicate", "httpGetData retry:" + requestStr);

                    WeatherLog.logInfo("http", "use backup address : " + requestStr);
                    // A successful retry is not returned here. It falls through to the method's
                    // final return.
                    response = httpRequester.fetch(requestStr);

                    WeatherLog.logInfo("http", "use backup address  resp: " + response);
                    WeatherLog.logInfo("Communicate", "useBackup  requestStr str:" + requestStr);
                } catch (Exception e2) {
                    e2.printStackTrace();

                    try {
                        WeatherLog.logError("Communicate", " use backup exception:" + e2.getMessage() + "request: " + requestStr);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                }
            }
            try {
                // Adds to the log a line number read from the current thread's stack trace. This
                // is wrapped in its own try, so logging cannot mask the result.
                int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
                WeatherLog.logError("Communication", lineNumber + "getResponse Exception  :" + e.getMessage() + "--cause--" + SystemUtils.stackTraceToString(e) + "--url--" + requestStr);
            } catch (Exception es) {
                es.printStackTrace();
            }

        }
        return response;
    }

    /**
     * Loads the host table on demand, then builds host plus path. For example, code 2042 gives its
     * host string followed by "globalDataServer/2.0/?p=". Returns null when the code has no host.
     */
    public static String getRequestUrl(Context context, String strProcCode) {
        loadHostMap(context);
        String addr = hostByCode.get(strProcCode);
        if (StringUtils.isEmptyString(addr)) {
            WeatherLog.logInfo("Communicate", "getRequestUrl url is null, strProcCode=" + strProcCode);
            return null;
        }
        addr += getServerName(context, strProcCode);
        WeatherLog.logInfo("Communicate", "getRequestUrl url:" + addr + " strProcCode:" + strProcCode);
        return addr;

    }

    /**
     * 获取请求的服务名
     */
    public static String getServerName(Context context, String strProcCode) {
        // Loads the path table on demand. An unknown code only logs and returns null, leaving the
        // decision to the caller.
        loadServerNameMap();
        String serverName = serverNameByCode.get(strProcCode);
        if (StringUtils.isEmptyString(serverName)) {
            WeatherLog.logTrace("Communicate", "getRequestUrlServerName serverName is null,strProcCode " + strProcCode);
        }
        WeatherLog.logInfo("Communicate", "getRequestUrlServerName serverName:" + serverName + " strProcCode:" + strProcCode);
        return serverName;
    }

    /**
     * Pairs come in HashMap iteration order, not insertion order, and keys and values are appended
     * without escaping. For example, {a=1, b=2} gives "a=1&b=2" or "b=2&a=1". A null map returns
     * null, and an empty map returns "".
     */
    public static String joinParams(HashMap params) {
        if (params != null) {
            StringBuffer paramBuf = new StringBuffer();
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                try {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Puts "&" before every pair except the first, so the string has no leading or
                    // trailing separator.
                    if (paramBuf.length() > 0) {
                        paramBuf.append("&");
                    }

                    paramBuf.append(entry.getKey());
                    paramBuf.append("=");
                    paramBuf.append(entry.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return paramBuf.toString();
        }
        return null;
    }
}
