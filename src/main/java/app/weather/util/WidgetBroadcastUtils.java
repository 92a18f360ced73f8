/*
 * Sends a broadcast asking this app's widgets to refresh, carrying the requested style in the
 * UpdateStyle extra and a true updateWidget flag.
 */
package app.weather.util;

import android.content.Context;
import android.content.Intent;

import app.analytics.util.WeatherLog;

public class WidgetBroadcastUtils {
    public static void notifyMessage(int what) {
    }

    public static void dispatchMessage(int what, int arg, Object object) {
    }

    /**
     * 全局刷新指定style的widget
     *
     * @param context 上下文
     * @param updateStyle  widget的style
     */
    public static void sendWidgetUpdateBroadcast(Context context, String updateStyle) {
        if (context == null) {
            WeatherLog.logTrace("MessageUtils", "sendLoginResultBroadcast context == null");
            return;
        }
        Intent intentBroadcast = new Intent(WeatherCodeUtils.buildAppAction(".action.SHOURD_UPDATE"));
        // setAction replaces the action built in the constructor, so the broadcast goes out with
        // the standard APPWIDGET_UPDATE action.
        intentBroadcast.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intentBroadcast.putExtra("UpdateStyle", updateStyle);
        intentBroadcast.putExtra("updateWidget", true);
        // setPackage limits delivery to receivers inside this app.
        intentBroadcast.setPackage(context.getPackageName());
        context.sendBroadcast(intentBroadcast);
    }
}
