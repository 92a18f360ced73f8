/*
 * Thin wrappers over HttpConnection. getText does a GET without Codec decoding, and a timeout of 0
 * selects the 10,000 ms default.
 */
package app.request;

import android.content.Context;

public class HttpHelper {
    public static String getText(Context context, String url) {
        return HttpConnection.httpGet(context, url, false, 0);
    }
    
    public static byte[] postBytes(String url, String content) {
        return HttpConnection.httpPost(url, content, 0);
    }
    
    public static byte[] postBytesWithTimeout(String url, String content, int timeOut) {
        return HttpConnection.httpPost(url, content, timeOut);
    }
}
