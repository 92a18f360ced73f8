/*
 * Stores one key and value that page JavaScript sets through the exposed setter. Each call
 * overwrites the last pair, and the getters return it.
 */
package advert.comm;

import android.webkit.JavascriptInterface;

public class JsExtraInfo {
    public String extraInfoKey;
    public String extraInfoValue;

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value){
        this.extraInfoKey = key;
        this.extraInfoValue = value;
    }
    public String getExtraInfoKey() {
        return extraInfoKey;
    }

    public String getExtraInfoValue() {
        return extraInfoValue;
    }
}
