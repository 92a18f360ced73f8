/*
 * Performs a blocking HTTP GET with 3-second connect and read timeouts, reads the whole body,
 * gunzips it through ByteCodec and returns it as a String. Each outcome is also reported to
 * DataAnalyticsUtils under "base_http_report": the status code, or the exception message on
 * failure. URLs containing "stat.appservice" are additionally reported under "advert_analystics",
 * but only while isAbroad is false. The result is the body for 200, the literal "503" for 503, and
 * null for an empty URL, any other code or any exception. The static isAbroad flag is refreshed
 * from resources on each request that gets a response code.
 */
package app.http;

import android.content.Context;

import app.analytics.util.ByteCodec;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.ResourceLookup;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlFetcher {

    /**
     * Keeps the last value read from the is_abroad bool resource across calls; it stays false
     * until a request finds that resource.
     */
    public static boolean isAbroad = false;

    public static String httpGet(Context context, String url) {
        WeatherLog.logError("URLConnectionOpertion", "httpGetData url:" + url);
        if (StringUtils.isEmptyString(url)) {
            WeatherLog.logError("URLConnectionOpertion", "httpGetData param error");
            return null;
        }
        String result = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL comUrl = new URL(url);
            conn = (HttpURLConnection) comUrl.openConnection();
            //设置超时
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("GET");
            // getResponseCode sends the request, so a timeout or connection failure throws here
            // and ends in the outer catch, which returns null.
            int code = conn.getResponseCode();

            // Looked up on every call; an id of 0 means the resource was not found and leaves the
            // previous isAbroad value unchanged.
            int isAbroadId = ResourceLookup.getResourceId(context, "is_abroad", "bool");
            if (isAbroadId > 0) {
                isAbroad = context.getResources().getBoolean(isAbroadId);
            }
            // Reporting errors are caught locally so they cannot discard a response that has
            // already been received.
            try {
                if (url.contains("stat.appservice") && !isAbroad) {
                    WeatherLog.logError("ZMWAdvertRequest Dot", "resp code : " + code + " url : " + url);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("status_code", String.valueOf(code));
                    DataAnalyticsUtils.onEventWithParams(context, "advert_analystics", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WeatherLog.logError("URLConnectionOpertion", "httpGetData getStatusCode code:" + code);

            if (code == 200) {
                //从输入流中获取结果
                is = conn.getInputStream();
                //把输入流转换成字节数组
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of
                // stream.
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                byte[] datas = os.toByteArray();

                // The body is gunzipped before decoding, and new String uses the platform default
                // charset; an exception from ungzip lands in the outer catch and yields null.
                byte[] deGzip = ByteCodec.ungzip(datas);
                result = new String(deGzip);
                //关闭资源
                is.close();
                os.close();
                WeatherLog.logError("URLConnectionOpertion", "httpGetData result:" + result);
                try {
                    Map<String, Object> map = new HashMap<>();
                    // This branch stores the code as the String "200", while the 503 and other
                    // branches store an Integer.
                    map.put("status_code", "200");
                    DataAnalyticsUtils.onEventWithParams(context, "base_http_report", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            } else if (code == 503) {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("status_code", 503);
                    DataAnalyticsUtils.onEventWithParams(context, "base_http_report", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning the literal "503" instead of null lets callers tell this status apart
                // from other failures.
                return "503";
            } else {
                // Any other status is only reported; control then falls through to the final
                // return null.
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("status_code", code);
                    DataAnalyticsUtils.onEventWithParams(context, "base_http_report", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("URLConnectionOpertion", "httpGetData Exception:" + e);
            try {
                // Here isAbroad may hold the previous request's value, or its default false, if
                // the exception struck before the resource was read.
                if (url.contains("stat.appservice") && !isAbroad) {
                    WeatherLog.logError("ZMWAdvertRequest Dot", "resp code error: " + e.getMessage() + " url : " + url);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("report_error", String.valueOf(e.getMessage()));
                    DataAnalyticsUtils.onEventWithParams(context, "advert_analystics", map);
                }
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("error", e.getMessage());
                    DataAnalyticsUtils.onEventWithParams(context, "base_http_report", map);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            // Runs on every exit. On the 200 path the stream was already closed, so errors from
            // this repeat close are ignored before disconnecting.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
