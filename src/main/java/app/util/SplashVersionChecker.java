/*
 * Decides whether the splash screen should show by comparing a short code cut from the app's
 * versionName with the code stored under version_pre in WeatherStore. A new or changed code is
 * saved and gives true. A matching code, a null context, a malformed version or any exception
 * gives false.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;

public class SplashVersionChecker {
    /**
     * 判断是否需要显示启动页
     *
     * @param context 应用上下文用于访问存储和获取版本信息
     * @return true-需要显示，false-不需要显示
     */
    public static boolean isNeedShowSplash(Context context) {
        if (context == null) {
            return false;
        }
        try {
            WeatherStore dbManager = WeatherStore.getInstance(context);
            // 从持久化存储中获取上一个版本号
            String versionPre = dbManager.getSetValue("version_pre");
            WeatherLog.logInfo("SystemUtils", "isNeedShowSplash versionPre:" + versionPre);

            // 获取当前应用的版本信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            String strCurVersionCut = "";
            if (!StringUtils.isEmptyString(currentVersion)) {
                // A versionName shorter than three characters throws here, and the catch below
                // turns that into false.
                strCurVersionCut = currentVersion.substring(0, 3);
                // 取前三位并去掉点符号, 3.26.0  => 32 ,4.0.0   =>  40
                strCurVersionCut = strCurVersionCut.replace(".", "");
            }
            // 当前版本格式错误，返回false
            if (TextUtils.isEmpty(strCurVersionCut)) {
                return false;
            }
            WeatherLog.logInfo("SystemUtils", "isNeedShowSplash currentVersion:" + currentVersion);

            // 跟之前保存的进行对比
            if (!TextUtils.isEmpty(versionPre) && !"0".equals(versionPre)) {
                if (versionPre.length() > 2) {
                    // 处理版本号格式，如 "325" 的前两位 "32"
                    versionPre = versionPre.substring(0, 2);
                }
                // A non-numeric stored value throws NumberFormatException, which is caught below,
                // so the method returns false without saving.
                int preVersion = Integer.parseInt(versionPre);
                int curVersion = Integer.parseInt(strCurVersionCut);

                // The same cut version is not shown again. Any other one is: the cut of "3.10.0"
                // (31) and of "10.1.0" (10) is smaller than that of "3.9.0" (39).
                if (curVersion == preVersion) {
                    return false;
                }
            }

            // 保存当前版本到持久化存储
            dbManager.setSetValue("version_pre", strCurVersionCut);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
