/*
 * Redraws the 4x2 dual-city weather widgets, the same way the 4x1 provider does but with the 4x2
 * layout and the tag "4x2". updateAllWidget walks every widget id bound to this provider and draws
 * each through the inherited updateWidgetWeather. initWidgetView draws a single id the same way.
 */
package com.android.fyweather.weather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.android.mapweather.R;

import app.analytics.util.LanguageUtils;
import app.analytics.util.SystemUtils;
import app.widget.WeatherWidgetProvider;

public class WeatherRigoWidget4x2Provider extends WeatherWidgetProvider {

    @Override
    public void updateAllWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName componentName = new ComponentName(context, WeatherRigoWidget4x2Provider.class);
        // The lookup uses this class's component, so only 4x2 instances are returned; with none
        // placed, the log is skipped and the loop does nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        int count = appWidgetIds.length;
        if (count >= 1) {
            printLog("updateAllWidget", "onUpdateAllwidget => start update 4x2 widgets!");
        }
        for (int id : appWidgetIds) {
            // A failure in one widget is caught and logged here, so the remaining ids are still
            // updated.
            try {
                updateWidgetWeather(context, R.layout.widget_dual_city_4x2_mfvclr, id, "4x2");
            } catch (Exception e) {
                e.printStackTrace();
                printLog("updateAllWidget", " 4x2 provider onUpdatetime Exception  e.getMessage()= " + SystemUtils.stackTraceToString(e));
            } catch (Error e) {
                printLog("updateAllWidget", "4x2 provider onUpdatetime Exception  e.getMessage() = " + SystemUtils.errorToString(e));
            }
        }
    }

    @Override
    public String getWidgetSize() {
        // Matches the "4x2" tag passed to updateWidgetWeather in both update paths.
        return "4x2";
    }

    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, WeatherRigoWidget4x2Provider.class);
    }

    @Override
    public RemoteViews initWidgetView(Context context, LanguageUtils.Language language, int appWidgetId) {
        updateWidgetWeather(context, R.layout.widget_dual_city_4x2_mfvclr, appWidgetId, "4x2");
        // No view is returned; the widget is drawn as a side effect of the call above.
        return null;
    }

}
