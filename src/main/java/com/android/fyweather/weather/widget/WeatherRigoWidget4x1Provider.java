/*
 * Redraws the 4x1 dual-city weather widgets. updateAllWidget finds every widget id bound to this
 * provider and passes each one, with the 4x1 layout and the size tag "4x1", to the inherited
 * updateWidgetWeather. initWidgetView does the same for one id, and getWidgetSize and
 * getComponentName report that same tag and component.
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

public class WeatherRigoWidget4x1Provider extends WeatherWidgetProvider {

    @Override
    public void updateAllWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName componentName = new ComponentName(context, WeatherRigoWidget4x1Provider.class);
        // Only ids bound to this provider's own component come back, so other widget sizes are
        // left to their providers; an empty array makes the loop do nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        int count = appWidgetIds.length;
        if (count >= 1) {
            printLog("tkr", "onUpdateAllwidget => start update 4x1 widgets!");
        }
        for (int id : appWidgetIds) {
            // Each id has its own try, so an Exception or Error from one widget is logged and the
            // remaining ids are still drawn.
            try {
                updateWidgetWeather(context, R.layout.widget_dual_city_4x1_mfvclr, id, "4x1");
            } catch (Exception e) {
                e.printStackTrace();
                printLog("tkr", " 4x1 provider onUpdatetime Exception  e.getMessage()= " + SystemUtils.stackTraceToString(e));
            } catch (Error e) {
                printLog("tkr", "4x1 provider onUpdatetime Exception  e.getMessage() = " + SystemUtils.errorToString(e));
            }
        }
    }

    @Override
    public String getWidgetSize() {
        return "4x1";
    }


    @Override
    public ComponentName getComponentName(Context context) {
        return new ComponentName(context, WeatherRigoWidget4x1Provider.class);
    }

    @Override
    public RemoteViews initWidgetView(Context context, LanguageUtils.Language language, int appWidgetId) {
        updateWidgetWeather(context, R.layout.widget_dual_city_4x1_mfvclr, appWidgetId, "4x1");
        // All drawing happens inside updateWidgetWeather as a side effect, so no RemoteViews is
        // built here and null is returned.
        return null;
    }
}
