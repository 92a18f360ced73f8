/*
 * Click listener for download ads: it reports a click event unless the ad's origin is 16,
 * dismisses the shared download dialog and shows a downloading toast. It then either resolves the
 * real download URL in a UrlResolveTask or records downloadUrl and starts the install or launch at
 * once.
 */
package advert.comm;

import com.android.mapweather.R;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import advert.comm.AdvertResponse.AdvertDetail;
import advert.comm.AdvertResponse.EventType;
import advert.callback.Callback;

public class AdDownloadClickListener implements View.OnClickListener {
    public final AdvertRequest owner;
    public final AdvertDetail ad;
    public final Context context;
    public final ClickReport report;
    public final String downloadUrl;
    public final Callback callback;

    public AdDownloadClickListener(AdvertRequest owner, AdvertDetail ad, Context context, ClickReport report, final String downloadUrl, final Callback callback) {
        this.owner = owner;
        this.ad = ad;
        this.context = context;
        this.report = report;
        this.downloadUrl = downloadUrl;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            // A failed report is caught here on its own, so the dialog, toast and download still
            // go ahead.
            if (ad != null && ad.adOrigin != 16) {
                owner.reportAdEvent(context, ad.adSlot, EventType.CLICK, ad.winNotices, ad.adOrigin, ad.adId, report, ad.serverDate, ad.classId);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        DownloadDialogHelper dialogHelper = DownloadDialogHelper.getInstance();
        dialogHelper.dismissDialog();

        try {
            Toast.makeText(context, context.getString(R.string.web_downloading_tip), Toast.LENGTH_SHORT).show();
            // 需要先解析真实下载地址时异步处理
            if (ad.adOrigin == 4 && !ad.isDirectDownload) {
                // The task reads owner, ad, context, report and downloadUrl from this listener and
                // starts the install itself on success; the caller's callback is not passed on
                // that path.
                new UrlResolveTask(this).execute();
            } else {
                owner.downloadingUrls.add(downloadUrl);
                owner.installOrLaunchApp(context, ad, true, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
