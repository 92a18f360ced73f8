/*
 * Switches status bar icons between dark and light on API 23 and above by setting or clearing
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. For an activity whose simple class name is
 * SmartWeatherActivity, ignoring case, the last requested mode is kept in the static lightMode and
 * a repeat of it is skipped.
 */
package app.analytics.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    // 主页面的沉浸模式的亮起标识
    public static boolean lightMode = false;

    /**
     * 设置为6.0亮度模式
     * @param lightMode true:黑字, false:白字；
     */
    public static void setStatusBarLightMode(Activity activity,boolean lightMode) {
        try {
            boolean iszmTopWidget = activity != null && activity.getClass().getSimpleName().equalsIgnoreCase("SmartWeatherActivity");
            if (iszmTopWidget && (lightMode == StatusBarUtils.lightMode)) {
                // 主页面的模式未变化时不处理
                return;
            }
            if(iszmTopWidget){
                StatusBarUtils.lightMode = lightMode;
            }
        }catch(Exception ignored){ignored.printStackTrace();}
        // This runs outside the try, so a null activity throws NullPointerException here.
        setLightStatusBar(activity.getWindow(), lightMode);
    }

    public static void setLightStatusBar(Window window, boolean lightMode) {
        //黑(白)色状态栏
        //android6.0以后可以改状态栏字体颜色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (lightMode) {
                    // Light mode also asks the window to draw system bar backgrounds; clearing it
                    // leaves that flag set.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

}
