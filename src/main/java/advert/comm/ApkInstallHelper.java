package advert.comm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import advert.comm.AdvertResponse.AdvertDetail;

import java.io.File;

/**
 * Installs downloaded ad and upgrade APKs and remembers which ad was installed last.
 */
public class ApkInstallHelper {

    public static final String PREFS = "ad_install";
    public static final String KEY_RECORD = "install_record";

    /** Starts the installer for the APK at path and records "adId_expirationTime" for the ad. */
    public static void installApk(Context context, String path, AdvertDetail advert) {
        if (advert != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_RECORD, advert.adId + "_" + advert.endTime).apply();
        }
        openApkFile(context, path);
    }

    /** The last install record, "adId_expirationTime", or "". */
    public static String getAdvertInstallRecord(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RECORD, "");
    }

    public static void openApkFile(Context context, String path) {
        context.startActivity(buildInstallIntent(context, path));
    }

    public static Intent buildInstallIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".weatheradvert.fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
