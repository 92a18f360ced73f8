/*
 * Runs the update check on a background executor when a network is available. The stored
 * grade_type parameter decides whether UpgradeManager.checkUpdate is called; with no network it
 * reports tip code 0 at once and returns.
 */
package app.market.chooser;

import android.content.Context;

import app.analytics.util.NetworkUtils;
import e.e.a.param.ParamUtil;
import thread.exec.AppExecutors;

public class UpgradeChecker {

    /**
     * 检查更新
     */
    public static void checkUpgrade(Context context, UpgradeManager.UpdateTipsView showUpdateTips, boolean isAuto) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (showUpdateTips != null) {
                showUpdateTips.showUpgradeTip(0);
            }
            return;
        }
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String vercode = ParamUtil.getParam(context.getApplicationContext(),"grade_type","0");
                    int gradeType = 0;
                    // A non-numeric grade_type leaves gradeType at 0, so the check still runs.
                    // Only the value 1 skips it, because both branches below make the same call
                    // for every other value, e.g. "0", "2" or "7".
                    try {
                        gradeType = Integer.valueOf(vercode);
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (gradeType == 0) {
                        UpgradeManager.checkUpdate(context, showUpdateTips, isAuto);
                    } else if (gradeType != 1) {
                        UpgradeManager.checkUpdate(context, showUpdateTips, isAuto);
                    }
                } catch (Exception e){e.printStackTrace();}

            }
        });
    }
}
