/*
 * Click listener that dismisses the shared download dialog and then, on a new thread, fetches the
 * ad's original click URL. It reads a click id and a download URL from the reply's data object,
 * using the key names the ad carries, writes the click id into the win-notice URLs and hands the
 * ad to the owner to install or launch. The ad detail is changed in place, so anyone holding it
 * later sees the resolved clickUrl and clickId.
 */
package advert.comm;

import android.content.Context;
import android.view.View;

import advert.comm.AdvertResponse.AdvertDetail;
import app.advert.core.AdvertLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the real download url in the background on click and then starts the download.
 */
public class AdClickHandler implements View.OnClickListener {
    public final AdvertRequest owner;
    public final Context context;
    public final AdvertDetail ad;

    public AdClickHandler(AdvertRequest owner, Context context, AdvertDetail ad) {
        this.owner = owner;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        DownloadDialogHelper dialogHelper = DownloadDialogHelper.getInstance();
        dialogHelper.dismissDialog();
        // The fetch runs off the UI thread, so onClick returns at once and any reply or failure
        // comes later.
        new Thread() {
            @Override
            public void run() {
                try {
                    AdvertLog.log("advert", "begin load real url: " + ad.originalClickUrl);
                    byte[] buff = AdvertClient.httpGetData(context, ad.originalClickUrl);
                    if (buff != null && buff.length > 0) {
                        String res = new String(buff);
                        // A reply that starts with the literal text null, such as null{...}, has
                        // those four characters cut so that the rest parses as a JSON object.
                        if (res.startsWith("null")) {
                            res = res.substring(4);
                        }
                        JSONObject root = new JSONObject(res);
                        JSONObject data = (JSONObject) root.get("data");
                        ad.clickId = data.optString(ad.clickIdKey);
                        ad.clickUrl = data.optString(ad.downloadUrlKey);
                        owner.replaceClickKey(ad.winNotices, "zmw_click_id", ad.clickId);

                        owner.installOrLaunchApp(context, ad, true, null);
                        owner.downloadingUrls.add(ad.clickUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
