/*
 * Wraps HttpUrlFetcher.httpGet with the Context given at construction, runs one fetch at a time
 * per instance, and turns any exception into a null result.
 */
package app.http;

import android.content.Context;

public class HttpRequester {

    public Context context;

    public HttpRequester(Context context, Object tag) {

        this.context = context;

        String loginfo = tag.getClass().getName() + " : ";
    }

    public void setConnectTimeout(int timeOut) {
    }


    public void setReadTimeout(int timeOut) {

    }


    /**
     * Returns the decoded body for a 200 response, the string "503" for a 503, or null otherwise.
     */
    public synchronized String fetch(String urlStr) {
        String resp = null;
        try {
            resp = HttpUrlFetcher.httpGet(context, urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }


}
