/*
 * Sends a request for a procedure code and returns the response text. It merges Communicator's
 * common parameters with the caller's map and appends the raw params string. The result is encoded
 * with Codec.encode, appended to the URL from UrlUtils.getRequestUrl, and fetched through
 * HttpHelper.getText. It returns null when there is no network, the code is empty, encoding fails
 * or yields null, or the server answers with anything except 200.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.NetworkUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;
import app.url.Codec;
import app.http.Communicator;
import app.url.UrlUtils;

import java.util.HashMap;

public class ProtocolRequest {
    
    public static String sendCommonRequest(Context context, String strProcCode, HashMap<String, String> reqMap, String params) {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            WeatherLog.logInfo("WeatherRequest", "reqDataByPost no network return");
            return null;
        }
        
        if (StringUtils.isEmptyString(strProcCode)) {
            WeatherLog.logInfo("WeatherRequest", "reqDataByPost procCode is null");
            return null;
        }
        
        HashMap<String, String> commReqMap = Communicator.buildCommonParams(context, strProcCode);
        // putAll lets the caller's entries replace common parameters that have the same key.
        if (reqMap != null) {
            commReqMap.putAll(reqMap);
        }
        String commStr = Communicator.joinParams(commReqMap);
        // params is appended verbatim with no separator added, so any leading delimiter must come
        // from the caller.
        if (!TextUtils.isEmpty(params)) {
            commStr = commStr + params;
        }
        WeatherLog.logError("WeatherRequest", "getCommonResponse str: " + commStr);
        
        String encodeReqContent = null;
        try {
            encodeReqContent = Codec.encode(commStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(encodeReqContent == null)
        {
            WeatherLog.logInfo("reqData "," encodeReqContent is nil");
            return null;
        }
        
        String requestStr = UrlUtils.getRequestUrl(context, strProcCode);
        WeatherLog.logError("WeatherRequest", "strProcCode:" + strProcCode + " addr:" + requestStr);
        WeatherLog.logInfo("reqData postData encodeReqContent", encodeReqContent);
        // The encoded payload is appended directly to the URL, again with no separator in between.
        requestStr = requestStr + encodeReqContent;
        
        WeatherLog.logError("WeatherRequest", "getCommonResponse url:" + requestStr);
        
        String response = null;
        try {
            // getText asks for a non-Codec body. A status other than 200 or 503 already comes back
            // as null.
            response = HttpHelper.getText(context, requestStr);
            WeatherLog.logInfo("WeatherRequest", "requestStr str:" + requestStr);
            WeatherLog.logError("WeatherRequest", "strProcCode:" + strProcCode + " requestStr response:" + response);
            
            // The "503" sentinel from httpGet is mapped to null here, so callers see a 503 the
            // same way as any other failure.
            if (StringUtils.equalsNullable(response, "503")) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WeatherLog.logError("WeatherRequest", " request exception:" + e.getMessage() + "request: " + requestStr);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                WeatherLog.logError("Communication",
                        Thread.currentThread().getStackTrace()[2].getLineNumber() + "getResponse Exception  :" + e.getMessage()
                                + "--cause--" + SystemUtils.stackTraceToString(e) + "--url--" + requestStr);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // This is the plain-text body, or null when the GET failed.
        return response;
    }
}
