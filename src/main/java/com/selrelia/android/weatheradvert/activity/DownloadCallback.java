/*
 * Reacts to the end of an asynchronous APK download started by DownloadClickListener. Success and
 * error both remove the listener's URL from the activity's downloadingUrls set, so the same link
 * can be downloaded again. Success also logs the URL and installs the file at apkPath if it is on
 * disk. Progress is ignored.
 */
package com.selrelia.android.weatheradvert.activity;

import app.download.DownloadProgressListener;
import app.analytics.util.FileUtils;
import app.analytics.util.WeatherLog;

import java.io.File;

public class DownloadCallback implements DownloadProgressListener {
    public final DownloadClickListener clickListener;
    public final String apkPath;

    public DownloadCallback(DownloadClickListener clickListener, String apkPath) {
        this.clickListener = clickListener;
        this.apkPath = apkPath;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {
        // Removed before the install attempt, so a failing install still leaves the URL free for a
        // new download.
        clickListener.activity.downloadingUrls.remove(clickListener.url);
        try {
            WeatherLog.logError("web download", "recommend downloadFile over " + clickListener.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (FileUtils.isFileExist(apkPath)) {
                clickListener.activity.installApk(clickListener.context, new File(apkPath));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        clickListener.activity.downloadingUrls.remove(clickListener.url);
    }
}
