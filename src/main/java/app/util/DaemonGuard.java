/*
 * Reads the daemon_forbidden_flag boolean through PreferenceUtils; any exception while reading
 * counts as banned, so the method then returns true.
 */
package app.util;

import android.content.Context;

import app.analytics.util.PreferenceUtils;

/**
 * 表示保活（守护）能力是否被禁用
 */
public class DaemonGuard {
    /*保活功能相关策略*/
    public static boolean isDaemonBanned(Context context) {
        try {
            return PreferenceUtils.getDefaultBoolean(context.getApplicationContext(), "daemon_forbidden_flag");
        } catch (Exception e) {
            return true;
        }
    }
}
