/*
 * Runs single GET and POST requests over HttpURLConnection. A non-positive timeout becomes 10,000
 * ms, and the timeout is used for both connect and read. httpGet returns the decoded body for
 * status 200, the literal string "503" for status 503 and null otherwise. It also sends a
 * "base_http_report" analytics event with the status or the error message. Requests to the
 * stat.service.example host also send an "advert_analystics" event unless isAbroad is set.
 * httpPost writes the content string as the body and returns the raw response bytes, or null on
 * any failure.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.ByteCodec;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.ResourceLookup;
import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.url.Codec;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

public class HttpConnection {
    /**
     * Rewritten by each httpGet that reaches a status code. The exception path reads whatever
     * value the last such call left, which is false before the first one.
     */
    public static boolean isAbroad = false;

    /**
     * Returns null for an empty url. decode picks the body decoder, and readTimeOut of 0 or less
     * selects 10,000 ms.
     */
    public static String httpGet(Context context, String url, boolean decode, int readTimeOut) {
        WeatherLog.logInfo("URLConnectionOpertion", "httpGetData url:" + url);
        
        if (StringUtils.isEmptyString(url)) {
            WeatherLog.logInfo("URLConnectionOpertion", "httpGetData param error");
            return null;
        }
        
        HttpURLConnection urlConnection = null;
        try {
            URL comUrl = new URL(url);
            urlConnection = (HttpURLConnection)comUrl.openConnection();
            
            // Example: 0 or -1 becomes 10,000 ms, while 5,000 is kept as is.
            if (readTimeOut <= 0) {
                readTimeOut = 10000;
            }
            // A failure while setting headers is only printed and the request still goes out.
            // User-Agent is copied from the http.agent system property only when that property is
            // non-empty.
            try {
                urlConnection.addRequestProperty("Cache-Control", "no-cache");
                urlConnection.setRequestProperty("Content-Type", "application/x-protobuf;charset=utf-8");
                String userAgent = System.getProperty("http.agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    urlConnection.setRequestProperty("User-Agent", userAgent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            urlConnection.setConnectTimeout(readTimeOut);
            urlConnection.setReadTimeout(readTimeOut);
            urlConnection.setRequestMethod("GET");
            // getResponseCode sends the request. Headers, timeouts and the method must already be
            // set, because they cannot be changed once connected.
            int statusCode = urlConnection.getResponseCode();
            isAbroad = ResourceLookup.getBool(context, "is_abroad");
            
            try {
                // This event carries the status code as a String, while the base_http_report
                // events carry it as an Integer.
                if ((url.contains("stat.service.example")) && (!isAbroad)) {
                    WeatherLog.logError("ZMWAdvertRequest Dot", "resp code : " + statusCode + " url : " + url);
                    HashMap params = new HashMap();
                    params.put("status_code", String.valueOf(statusCode));
                    DataAnalyticsUtils.onEventWithParams(context, "advert_analystics", params);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            WeatherLog.logInfo("URLConnectionOpertion", "httpGetData getStatusCode code:"+statusCode);
            // Only exactly 200 reads a body. Other 2xx codes, such as 204, fall through to the
            // generic report and return null.
            if (statusCode == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                // The whole body is buffered in memory before decoding.
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                
                String result = null;
                // With decode true the body goes through Codec.decode. Otherwise it goes through
                // ByteCodec.deGzip and is read as UTF-8.
                if (decode) {
                    result = Codec.decode(outputStream.toByteArray());
                } else {
                    result = new String(ByteCodec.deGzip(outputStream.toByteArray()), "utf-8");
                }
                inputStream.close();
                outputStream.close();
                WeatherLog.logInfo("URLConnectionOpertion", "httpGetData result:" + result);
                try {
                    HashMap params = new HashMap();
                    params.put("status_code", 200);
                    DataAnalyticsUtils.onEventWithParams(context, "base_http_report", params);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return result;
            }
            
            // "503" is returned as a sentinel string, and ProtocolRequest turns it into null.
            if (statusCode == 503) {
                try {
                    HashMap params = new HashMap();
                    params.put("status_code", 503);
                    DataAnalyticsUtils.onEventWithParams(context, "base_http_report", params);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return "503";
            }
            
            // Any other status is reported and then falls out of the try to the null return.
            try {
                HashMap params = new HashMap();
                params.put("status_code", statusCode);
                DataAnalyticsUtils.onEventWithParams(context, "base_http_report", params);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if ((url.contains("stat.service.example")) && !isAbroad) {
                        WeatherLog.logError("ZMWAdvertRequest Dot", "resp code error: " + e.getMessage() + " url : " + url);
                        HashMap params = new HashMap();
                        params.put("report_error", String.valueOf(e.getMessage()));
                        DataAnalyticsUtils.onEventWithParams(context, "advert_analystics", params);
                }
                HashMap params = new HashMap();
                params.put("error", e.getMessage());
                DataAnalyticsUtils.onEventWithParams(context, "base_http_report", params);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Unlike httpGet, this sends no analytics events and returns the raw response bytes without
     * decoding them.
     */
    public static byte[] httpPost(String url, String content, int readTimeOut) {
        WeatherLog.logInfo("URLConnectionOpertion", "httpPostData url:" + url + " content: " + content);
        
        if (StringUtils.isEmptyString(url)) {
            WeatherLog.logInfo("URLConnectionOpertion", "httpPostData param error");
            return null;
        }

        HttpURLConnection urlConnection = null;
        try {
            URL comUrl = new URL(url);
            urlConnection = (HttpURLConnection)comUrl.openConnection();
            if (readTimeOut <= 0) {
                readTimeOut = 10000;
            }
            urlConnection.addRequestProperty("Cache-Control", "no-cache");
            
            try {
                urlConnection.setRequestProperty("Content-Type", "application/x-protobuf;charset=utf-8");
                String userAgent = System.getProperty("http.agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    urlConnection.setRequestProperty("User-Agent", userAgent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            urlConnection.setConnectTimeout(readTimeOut);
            urlConnection.setReadTimeout(readTimeOut);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            
            // PrintWriter encodes content with the platform default charset. Closing it ends the
            // request body before the response is read.
            PrintWriter pWriter = new PrintWriter(urlConnection.getOutputStream());
            pWriter.write(content);
            pWriter.flush();
            pWriter.close();
            
            // The status is only logged and any failure here is ignored. A status of 400 or more
            // then makes getInputStream throw, and the method returns null.
            try {
                int statusCode = urlConnection.getResponseCode();
                WeatherLog.logInfo("URLConnectionOpertion", "httpPostData statusCode: " + statusCode + " url:" + url );
            } catch (Exception e) {
            }
            
            BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int c =0 ;
            while ((c=bis.read(buf))!=-1) {
                baos.write(buf, 0, c);
                baos.flush();
            }
            bis.close();
            baos.close();
            // Reading the bytes after close works, because closing a ByteArrayOutputStream has no
            // effect on its contents.
            byte[] data = baos.toByteArray();
            
            try {
                // The bytes are turned into a String for the log only. The returned array is
                // unchanged.
                String result = new String(data);
                WeatherLog.logInfo("URLConnectionOpertion", "httpPostData resp: " + result + " url:" + url );
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return data;
        }catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        
        return null;
    }
}
