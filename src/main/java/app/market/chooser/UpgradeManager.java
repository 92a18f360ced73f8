/*
 * Finds a newer app build through the ZM_UPDATE ad slot, decides whether to prompt, and drives the
 * dialog, download and install. checkUpdate fetches the slot and passes its first detail to
 * handleUpdate, which compares version codes, reads pop-up rules from the detail's deepLink JSON
 * and calls showUpdatePrompt. That method configures the shared singleton through chained setters
 * and then calls showDialog. The positive button installs an APK that is already present, opens a
 * market, or builds the progress notification and starts the download, whose success callback
 * renames the file and installs it. Pop-up counts and times are kept in preferences keyed by the
 * server version code.
 */
package app.market.chooser;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.mapweather.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrelia.android.weatheradvert.update.BaseDialog;

import app.advert.core.AdvertLog;
import advert.comm.AdvertRequest;
import advert.comm.AdvertResponse;
import advert.comm.AdvertResponse.AdSlot;
import advert.comm.AdvertResponse.AdvertDetail;
import advert.comm.AdvertResponse.EventType;
import advert.comm.ApkInstallHelper;
import app.advert.lifecycle.LifecycleManager;
import app.analytics.util.DataAnalyticsUtils;
import app.analytics.util.DeviceUtils;
import app.analytics.util.FileUtils;
import app.analytics.util.NetworkUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.WeatherLog;
import app.download.DownloadProgressListener;
import app.download.Downloaders;
import thread.exec.AppExecutors;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通更新检测，根据服务器配置逻辑检测更新
 */

public class UpgradeManager {
    /**
     * The constructor is public, so objects other than the holder's instance can be made;
     * showUpdatePrompt only uses getInstance.
     */
    public UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when the holder class is first initialised, on the first getInstance
     * call, and the same object is returned on every later call.
     */
    public static class SingletonHolder {
        public static final UpgradeManager INSTANCE = new UpgradeManager();

        public static UpgradeManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Last dialog built by showDialog, kept so the next showDialog call and both buttons can
     * dismiss it.
     */
    public BaseDialog updateDialog;
    /**
     * Directory prefix ending in "apps/" that fileName and the temporary download name are
     * appended to; showDialog and startDownload refresh it from getDownloadDir.
     */
    public String downloadPath = "";
    /**
     * Holds the server "upgrade" value. With 1 the positive button goes straight to the download;
     * with any other value it tries the preferred market first.
     */
    public int updateType = 2;
    /**
     * APK name built by showUpdatePrompt from the click URL hash plus ".apk"; install paths are
     * downloadPath + fileName.
     */
    public String fileName = null;
    public AdvertDetail advertDetail;
    public String tips = "";
    /**
     * 1 when the detail's style type is IMAGE, otherwise 0; passed unchanged to the dialog
     * builder.
     */
    public int showType;
    /**
     * Set when the installed version code is below the server vercode; it makes the dialog
     * non-cancelable, and the negative button then exits the process.
     */
    public boolean isForced = false; // 是否强制更新
    /**
     * showUpdatePrompt sets this when the APK file already exists under the download directory, so
     * the positive button installs it without downloading again.
     */
    public boolean needDownload = false; // 是否下载完成
    /**
     * Reset by every startDownload and set by the first onSuccess, so repeated success callbacks
     * for one download rename and install only once.
     */
    public boolean downloadDone = false; // 是否下载完成

    /**
     * Progress notification state created by createNotification. The callbacks in startDownload
     * use both fields, so createNotification has to run first.
     */
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;


    /**
     * Each setter only stores a value on the shared instance and returns it, so showUpdatePrompt
     * can chain all of them before showDialog.
     */
    public UpgradeManager setUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    public UpgradeManager setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public UpgradeManager setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public UpgradeManager setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpgradeManager setForced(boolean isForced) {
        this.isForced = isForced;
        return this;
    }

    public UpgradeManager setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
        return this;
    }

    public UpgradeManager setAdvertDetail(AdvertDetail advertDetail) {
        this.advertDetail = advertDetail;
        return this;
    }

    /**
     * 弹出提示框.
     */
    public void showDialog(final Context context) {
        // The dialog work is posted to the main thread. The context is cast to Activity here and
        // in the listeners, so callers must pass an Activity.
        AppExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                downloadPath = UpgradeManager.getDownloadDir(context);
                // A dialog from an earlier call is dismissed, unless its activity is finishing, so
                // two prompts do not stack.
                if (updateDialog != null && context != null) {
                    if (!((Activity) context).isFinishing()) {
                        updateDialog.dismiss();
                    }
                }

                BaseDialog.Builder builder = new BaseDialog.Builder(context);
                builder.setTitle(advertDetail.adTitle);
                builder.setMessage(advertDetail.adDescription);
                builder.setTrackUrls(advertDetail.trackUrls);
                builder.setSourceName(advertDetail.appVersionName);
                builder.setShowType(showType);
                builder.setTips(tips);
                builder.setCancelable(!isForced);
                builder.setPositiveClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A forced dialog is not dismissed here; it stays up while the install or
                        // download starts.
                        if (!isForced) {
                            if (context != null) {
                                if (!((Activity) context).isFinishing()) {
                                    updateDialog.dismiss();
                                }
                            }
                        }
                        try {
                            DataAnalyticsUtils.onEvent(context, "app_grade_market");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        //点击事件
                        new Thread() {
                            // The click report runs on its own thread, so the listener does not
                            // wait for it.
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    AdvertRequest mAdvertRequest = new AdvertRequest();
                                    mAdvertRequest.reportAdEventDefault(context, AdSlot.ZM_UPDATE, EventType.CLICK,
                                            advertDetail.adId, advertDetail.adOrigin);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        // needDownload was checked when showUpdatePrompt built the prompt. The
                        // install uses downloadPath + fileName, the same path that check probed.
                        if (needDownload) { // 如果已经下载安装包，则直接安装
                            // 开始安装
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        AdvertRequest mAdvertRequest = new AdvertRequest();
                                        mAdvertRequest.reportAdEventDefault(context, AdSlot.ZM_UPDATE, EventType.BEGIN_INSTALL,
                                                advertDetail.adId, advertDetail.adOrigin);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            context.getPackageName();
                            ApkInstallHelper.installApk(context, downloadPath + fileName, advertDetail);
                        } else {
                            // If a market app is launched, the handler returns here. If none
                            // launches, or updateType is 1, control falls through to the direct
                            // download below.
                            if (updateType != 1) { // 服务器要求直接下载 忽略设置，直接下载
                                MarketLauncher launcher = MarketLauncher.getInstance();
                                if (launcher.launchPreferredMarket(context, isForced)) {
                                    return;
                                }
                            }

                            // With an empty clickUrl nothing is downloaded, and the tap only
                            // reports the click.
                            if (!TextUtils.isEmpty(advertDetail.clickUrl)) {
                                // 显示通知栏下载
                                try {
                                    Toast.makeText(context, context.getResources().getString(R.string.upgrade_download_toast), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The notification must exist before startDownload, whose progress
                                // and success callbacks update notificationBuilder and
                                // notificationManager. The download itself is started from the
                                // executor, off the main thread.
                                createNotification(context); // 初始化通知栏
                                //开始下载apk文件
                                AppExecutors.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        startDownload(context);
                                    }
                                });
                            }

                        }
                    }
                });

                builder.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (updateDialog != null) {
                            if (context != null) {
                                if (!((Activity) context).isFinishing()) {
                                    updateDialog.dismiss();
                                }
                            }
                        }
                        // Declining a forced update ends the whole process.
                        if (isForced) {
                            //退出程序
                            System.exit(0);
                        }
                    }
                });
                // The listeners read updateDialog, which is assigned here once every listener is
                // set and before any tap can reach them.
                updateDialog = builder.build();
                updateDialog.setForced(isForced);
            }
        });
    }

    /**
     * 开始下载新版本.
     */
    public void startDownload(final Context mContext) {
        // Reset so the onSuccess guard below lets this download rename and install once.
        downloadDone = false;

        downloadPath = UpgradeManager.getDownloadDir(mContext);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    AdvertRequest mAdvertRequest = new AdvertRequest();
                    // The BEGIN_DOWNLOAD report runs on its own thread so the download request is
                    // not held up; it passes 1 as the origin argument.
                    mAdvertRequest.reportAdEventDefault(mContext, AdSlot.ZM_UPDATE, EventType.BEGIN_DOWNLOAD,
                            advertDetail.adId,
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

        try {
            WeatherLog.logError("update_version", "recommend downloadFile  url " + advertDetail.clickUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The temporary target is downloadPath plus the hash code of the URL's last path segment,
        // with no extension, e.g. "…/apps/" + "app.apk".hashCode(). fileName hashes the whole URL
        // instead, so the exists check in showUpdatePrompt only finds the file after the rename.
        String localFile = downloadPath + advertDetail.clickUrl.substring(advertDetail.clickUrl.lastIndexOf("/") + 1).hashCode();

        Downloaders.createDefault().downloadAsync(mContext, advertDetail.clickUrl, localFile, new DownloadProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Every notify call uses id 10086, so each progress update replaces the same
                // notification. The maximum is 100, so progress is shown out of 100.
                notificationBuilder.setProgress(100, progress, false);
                Notification n = notificationBuilder.build();
                notificationManager.notify(10086, n);

            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onSuccess() {
                // downloadDone is reset only by startDownload, so a later success callback for the
                // same download skips the rename and install.
                if (!downloadDone) {
                    downloadDone = true;// 下载完成后修改方式
                    try {
                        //修改文件名称
                        String deleteFileName = "";
                        // Recomputes the temporary name that startDownload used for localFile.
                        deleteFileName += advertDetail.clickUrl.substring(advertDetail.clickUrl.lastIndexOf("/") + 1).hashCode();

                        if (!TextUtils.isEmpty(deleteFileName)) {
                            String srcPath = downloadPath + deleteFileName;
                            String newPath = downloadPath + fileName;
                            if (FileUtils.isFileExist(srcPath)) {
                                WeatherLog.logError("icmweather", "rename file " + srcPath + "--" + newPath);
                                // The rename gives the file the fileName that the install intent
                                // and installApk below expect.
                                FileUtils.rename(srcPath, fileName);
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}
                    //下载成功
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                AdvertRequest mAdvertRequest = new AdvertRequest();
                                mAdvertRequest.reportAdEventDefault(mContext, AdSlot.ZM_UPDATE, EventType.DOWNLOAD_SUCCESS,
                                        advertDetail.adId, advertDetail.adOrigin);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // The finished notification switches to the "downloaded" texts, full progress
                    // and auto-cancel. Tapping it opens the install intent for downloadPath +
                    // fileName.
                    notificationBuilder.setContentTitle(mContext.getString(R.string.appupgrade_downloaded_comp));
                    notificationBuilder.setContentText(mContext.getString(R.string.appupgrade_install));
                    notificationBuilder.setProgress(100, 100, false);
                    notificationBuilder.setAutoCancel(true);
                    Intent intent = ApkInstallHelper.buildInstallIntent(mContext, downloadPath + fileName);
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentIntent(contentIntent);
                    Notification n = notificationBuilder.build();
                    // Assigning flags replaces whatever build() set with FLAG_AUTO_CANCEL alone,
                    // so a tap clears the notification.
                    n.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(10086, n);
                    // 跳转到下载完成后安装
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                AdvertRequest mAdvertRequest = new AdvertRequest();
                                mAdvertRequest.reportAdEventDefault(mContext, AdSlot.ZM_UPDATE, EventType.BEGIN_INSTALL,
                                        advertDetail.adId, advertDetail.adOrigin);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    mContext.getPackageName();
                    // Besides the notification tap, the installer is also opened right away.
                    ApkInstallHelper.installApk(mContext, downloadPath + fileName, advertDetail);
                }

            }
        });
    }


    /**
     * 是否需要显示
     */
    public static void handleUpdate(final Context context, final AdvertDetail advertDetail, final UpgradeManager.UpdateTipsView showUpdateTips, boolean isAuto) {
        // getVersionCode returns 0 when the package info cannot be read.
        int versionCode = getVersionCode(context);
        // appVersionCode is a string. A non-numeric value throws NumberFormatException, which
        // checkUpdate catches and reports as tip 4. A server code equal to or below the installed
        // one means nothing is new, which gives tip 3.
        if (Integer.valueOf(advertDetail.appVersionCode) <= versionCode) {
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(3);
            }
            return;
        }

        PreferenceUtils.putDefaultString(context, "upgrade_adId", advertDetail.adId);
        // Each tracking URL is preloaded through Glide on the main thread with disk caching off.
        // Failures are caught per URL, so one bad URL does not stop the rest.
        if (advertDetail.trackUrls != null) {
            //展示曝光监测
            AppExecutors.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (String url : advertDetail.trackUrls) {
                        try {
                            Glide.with(context.getApplicationContext()).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).preload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
        String deeplink = advertDetail.deepLink;
        // These defaults apply when deepLink is absent or fails to parse: updateType 2, a one-hour
        // interval (3,600,000 ms), 5 pop-ups, popup 0 and vercode 0.
        int updateType = 2;
        long popinterval = 60 * 60 * 1000;
        int versionCodeServer = 0;
        int poptimes = 5;
        int popup = 0;
        String tips = "";
        // deepLink loses its first and last character before JSON parsing; e.g. a 12-character
        // string keeps characters 1 through 10. Keys are read in order. A missing or mistyped key
        // throws, so that field and every later one keep their defaults while earlier fields keep
        // their parsed values.
        if (!TextUtils.isEmpty(deeplink) && deeplink.length() >= 2) {
            String vercode = deeplink.substring(1, deeplink.length() - 1);
            try {
                JSONObject keyJson = new JSONObject(vercode);
                versionCodeServer = keyJson.getInt("vercode");
                updateType = keyJson.getInt("upgrade");
                // popinterval is given in hours: 3 gives 3 × 60 × 60 × 1000 = 10,800,000 ms. The
                // 60L makes the multiplication run in long.
                popinterval = keyJson.getInt("popinterval") * 60L * 60 * 1000;
                poptimes = keyJson.getInt("poptimes");
                tips = keyJson.getString("upgradesc");
                popup = keyJson.getInt("popup");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The update is forced when the installed code is below the server's vercode, e.g.
        // installed 120 and vercode 125. With the default vercode 0 it is never forced for a
        // non-negative installed code.
        boolean isForced = versionCode < versionCodeServer;

        // checkUpdate cleared haveNewVersion before the request; it becomes true only here, once
        // the version comparison has passed.
        PreferenceUtils.putDefaultBoolean(context, "haveNewVersion", true);
        PreferenceUtils.putDefaultString(context, "newVersionName", advertDetail.appVersionName);

        // A manual check always shows the prompt and ignores the popup, interval and count limits.
        if (!isAuto) {

            showUpdatePrompt(context, advertDetail, tips, isForced, updateType);
        } else {
            //通知消息
            LifecycleManager.getInstance().notifyRelease();

            try {
                AdvertRequest mAdvertRequest = new AdvertRequest();
                mAdvertRequest.reportAdEventDefault(context, AdSlot.ZM_UPDATE, EventType.RED_DOT_SHOW,
                        advertDetail.adId, advertDetail.adOrigin);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(2);
            }
            if (isForced) {
                //强制更新
                showUpdatePrompt(context, advertDetail, tips, isForced, updateType);
            } else {
                // An optional prompt needs popup 1, more time since the last prompt for this
                // version than popinterval, and fewer prompts shown than poptimes. For example,
                // poptimes 5 with showtimes 4 allows one more, and showtimes 5 blocks it.
                if (popup == 1) { // 需要弹框
                    //非强制更新
                    int showtimes = PreferenceUtils.getDefaultInt(context, "poptimes_"+advertDetail.appVersionCode);
                    long time = PreferenceUtils.getDefaultLong(context, "popinterval_"+advertDetail.appVersionCode);
                    // The elapsed time is measured from the timestamp that showUpdatePrompt stored
                    // for this version code.
                    long checkTime = System.currentTimeMillis() - time;

                    if (checkTime > popinterval && (poptimes - showtimes) > 0) {

                        showUpdatePrompt(context, advertDetail, tips, isForced, updateType);
                    }
                }
            }

        }
    }


    /**
     * 检测是否有新版本
     *
     * @param isAuto 是否为自动触发的检测
     */
    public static void checkUpdate(final Context context, UpgradeManager.UpdateTipsView showUpdateTips, boolean isAuto) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(0);
            }
            return;
        }
        try {
            // Cleared before the request, so a failed or empty check leaves haveNewVersion false.
            PreferenceUtils.putDefaultBoolean(context, "haveNewVersion", false);
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(1);
            }
            AdvertRequest advertRq = new AdvertRequest();

            // Index 2 of the stack trace is the caller of checkUpdate, so the log names the line
            // that started the check.
            AdvertLog.log("ad_event", "ServerUpgrade check load advert : "
                    +  AdSlot.ZM_UPDATE + " line: " + Thread.currentThread().getStackTrace()[2].getLineNumber());

            // requestSingleSlot returns the response directly; UpgradeChecker calls checkUpdate
            // from an executor thread.
            AdvertResponse advertRes = advertRq.requestSingleSlot(context, AdSlot.ZM_UPDATE);
            // Only the first detail is used. If its slot is not ZM_UPDATE, the method returns
            // without any further tip.
            if (advertRes.resultCode == AdvertResponse.ResultCode.OK
                    && advertRes.details != null && advertRes.details.size() > 0) {
                AdvertDetail advertDetail = advertRes.details.get(0);
                if (advertDetail.adSlot == AdSlot.ZM_UPDATE) {
                    handleUpdate(context, advertDetail, showUpdateTips, isAuto);
                }
                return;
            }
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(3);
            }
        } catch (Exception err) {
            err.printStackTrace();
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(4);
            }
        } catch (Error err) {
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(4);
            }
            err.printStackTrace();
        }

    }

    public static void showUpdatePrompt(Context context, final AdvertDetail advertDetail, String tips, boolean isForced, int updateType) {

        // The count and time are written before the dialog shows, for forced and manual prompts
        // too, so these prompts also use up poptimes and restart the interval.
        int showtimes = PreferenceUtils.getDefaultInt(context, "poptimes_"+advertDetail.appVersionCode);
        PreferenceUtils.putDefaultLong(context, "popinterval_"+advertDetail.appVersionCode, System.currentTimeMillis());
        PreferenceUtils.putDefaultInt(context, "poptimes_"+advertDetail.appVersionCode, showtimes+1);
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertRequest mAdvertRequest = new AdvertRequest();
                    mAdvertRequest.reportAdEventDefault(context, AdSlot.ZM_UPDATE, EventType.SHOW,
                            advertDetail.adId, advertDetail.adOrigin);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 创建文件夹
        String filePath = getDownloadDir(context);
        // mkdir creates only the last directory level and needs the app root path to exist
        // already.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }

        // hashCode can be negative, which gives names such as "-123456.apk"; the same URL always
        // yields the same name.
        String fileName = advertDetail.clickUrl.hashCode() + ".apk";

        // If an earlier completed download left this file in place, needDownload becomes true and
        // the dialog installs it without downloading again.
        File installFile = new File(filePath + fileName);
        int showType = 0;
        // Any style type other than IMAGE keeps showType 0.
        if (advertDetail.styleType == AdvertResponse.StyleType.IMAGE) {
            showType = 1;
        }
        UpgradeManager.getInstance()
                .setAdvertDetail(advertDetail)
                .setShowType(showType)
                .setUpdateType(updateType)
                .setTips(tips)
                .setFileName(fileName)
                .setNeedDownload(installFile.exists())
                .setForced(isForced).showDialog(context);

    }

    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // This is the versionCode field of PackageInfo, which handleUpdate compares with the
            // server's appVersionCode.
            versionCode = info.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    //创建通知栏
    public final void createNotification(Context context) {
        // The app logo is used unless DeviceUtils reports an invalid channel, in which case the
        // system download icon is used.
        int iicon = R.drawable.logo_new;
        if (!DeviceUtils.isValidChannel(context)) {
            iicon = android.R.drawable.stat_sys_download;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder uses the channel id package name + ".ZM_DEFAULT".
        String channelId = context.getPackageName() + ".ZM_DEFAULT";
        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(iicon);
        notificationBuilder.setContentTitle(context.getString(R.string.appupgrade_update_title));
        notificationBuilder.setContentText(context.getString(R.string.appupgrade_downloading));
        notificationBuilder.setTicker(context.getString(R.string.appupgrade_update_title));
        notificationBuilder.setProgress(100, 0, false);
        // An empty Intent is the content intent while downloading; onSuccess replaces it with the
        // install intent.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        Notification n = notificationBuilder.build();
        // Posts with id 10086, the same id the download callbacks use, so later updates replace
        // this notification.
        notificationManager.notify(10086, n);
    }

    /**
     * Codes sent in this class: 0 no network, 1 check started, 2 newer version found on an
     * automatic check, 3 no newer version or no update detail, 4 request or handling failed.
     * UpgradeChecker also sends 0.
     */
    public interface UpdateTipsView {
        void showUpgradeTip(int tipCode);
    }


    public static String getDownloadDir(Context context) {
        // The trailing slash lets callers append file names directly, as in downloadPath +
        // fileName.
        return FileUtils.getAppRootPath(context) + File.separator + "apps/";
    }
}
