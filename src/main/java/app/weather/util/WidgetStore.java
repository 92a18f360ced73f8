/*
 * Two static lookups: the location stored for a widget in the weather database, and whether a
 * specific other installed package declares a widget_type string resource with a fixed value. Both
 * catch every exception and fall back to a default: null for the location, false for the check.
 */
package app.weather.util;

import android.content.Context;
import android.content.res.Resources;

import com.android.fyweather.common.bean.WidgetInfo;

import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;

public class WidgetStore {
    
    public static String getWidgetLocation(Context context, String widget) {
        // A null context gives an empty string, while a missing record or a failed query gives
        // null, so callers see two different empty results.
        if (context == null) return "";
        
        String location = null;

        WeatherStore dbManager;
        try {
            dbManager = WeatherStore.getInstance(context);
            WidgetInfo info = dbManager.queryWidgetInfo(widget);
            if (info != null) {
                location = info.located;
            }
        } catch (Exception e) {
        }

        return location;
    }

    public static boolean isCityWidgetExist(Context context) {
        boolean exist = false;
        try {
            String packageName = "com.yulong.android.weatherwidget";
            // createPackageContext throws when the package is not installed, which leaves exist
            // false.
            Context widgetCtx = context.createPackageContext(packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            if (null != widgetCtx) {
                Resources res = widgetCtx.getResources();
                int resId = res.getIdentifier("widget_type", "string", packageName);
                // getIdentifier returns 0 when no such resource exists.
                if (resId != 0) {
                    String type = res.getString(resId);
                    if (type.equals("YLWIDGET")) {
                        exist = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        WeatherLog.logInfo("widget", " isCityWidgetExist exist = " + exist);
        return exist;
    }
}
