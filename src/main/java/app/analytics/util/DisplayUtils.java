/*
 * Reads the screen's real display metrics, which include system decoration areas, and falls back
 * to resource metrics when the window manager or display is unavailable. Width and height are
 * cached in static fields after the first positive read, while density values are read afresh on
 * each call.
 */
package app.analytics.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 手机屏幕相关辅助类
 *
 */
public final class DisplayUtils {

    /**
     * Zero means not cached yet; a read that returns 0 stays uncached, so the next call queries
     * again.
     */
    public static int cachedHeight = 0, cachedWidth = 0;

    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        if (context == null) {
            // Without a context the system resources' metrics are returned instead of a
            // real-metrics query.
            return Resources.getSystem().getDisplayMetrics();
        }
        WindowManager windowManager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics();
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics;
    }

    /**
     * <p>获取屏幕宽度
     * @param context
     * @return 屏幕宽度(px)，首次获取后缓存
     */
    public static int getScreenWidth(Context context) {
        // The first positive width is kept until something resets cachedWidth, so a later rotation
        // does not refresh it.
        if (cachedWidth > 0) {
            return cachedWidth;
        }

        DisplayMetrics dm2 = getRealDisplayMetrics(
                context);
        cachedWidth = dm2.widthPixels;
        return cachedWidth;
    }

    /**
     * @param context
     * @return 屏幕高度(px)，首次获取后缓存
     */
    public static int getScreenHeight(Context context) {
        if (cachedHeight > 0) {
            return cachedHeight;
        }
        DisplayMetrics dm2 = getRealDisplayMetrics(
                context);
        cachedHeight = dm2.heightPixels;
        return cachedHeight;
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm2 = getRealDisplayMetrics(
                context);
        return dm2.density;
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics dm2 = getRealDisplayMetrics(
                context);
        return dm2.densityDpi;
    }
}
