/*
 * Handles the confirm tap in the download dialog for one URL. It marks the URL as in progress in
 * the activity's downloadingUrls set, shows a toast, dismisses the dialog and derives a local APK
 * path from the URL. If that file already exists it is installed at once and the mark is cleared.
 * Otherwise an async download starts, and its DownloadCallback clears the mark when it ends.
 */
package com.selrelia.android.weatheradvert.activity;

import com.android.mapweather.R;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import advert.comm.DownloadDialogHelper;
import app.download.DownloadProgressListener;
import app.download.Downloaders;
import app.analytics.util.FileUtils;

import java.io.File;

public class DownloadClickListener implements View.OnClickListener {

    public final PureWebviewActivity activity;
    public final String url;
    public final Context context;

    public DownloadClickListener(PureWebviewActivity activity, String url, Context context) {
        this.activity = activity;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Added first so startDownload rejects a second request for the same URL; each path below
        // that does not hand off to DownloadCallback removes it again.
        activity.downloadingUrls.add(url);
        try {
            Toast.makeText(context, context.getString(R.string.web_downloading_tip), Toast.LENGTH_SHORT).show();
            DownloadDialogHelper.getInstance().dismissDialog();
            String apkPath = apkPath(context);
            if (FileUtils.isFileExist(apkPath)) {
                activity.installApk(context, new File(apkPath));
                activity.downloadingUrls.remove(url);
            } else {
                DownloadProgressListener listener = new DownloadCallback(DownloadClickListener.this, apkPath);
                // 开始下载
                Downloaders.createDefault().downloadAsync(context, url, apkPath, listener);
            }
        } catch (Exception e) {
            activity.downloadingUrls.remove(url);
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the apps folder under the app root path exists and returns a file there named
     * from url.hashCode() plus ".apk" (a hash of -12345 gives "-12345.apk"), so the same URL
     * always maps to the same file and a finished download is reused on the next tap.
     */
    private String apkPath(Context context) {
        String apksPath = FileUtils.getAppRootPath(context) + "/apps/";
        FileUtils.ensureDirectory(apksPath);
        int hash = url.hashCode();
        String apkName =  hash + ".apk";
        return FileUtils.getAppRootPath(context) + "/apps/" + "/" + url.hashCode() + ".apk";
    }
}
