package app.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import app.weather.util.ProcessUtils;
import app.widget.dualcity.WidgetThreadManager;
import app.widget.dualcity.WidgetUpdater;

/** Cities and weather written straight into the store for the widget and notification tests. */
public final class WidgetTestData {
    private WidgetTestData() {
    }

    /** A fresh store (see {@link StoreTestSupport#freshStore()}) and no widget state carried over. */
    public static WeatherStore freshStore() {
        ProcessUtils.cachedInitialFlag = "";
        WidgetUpdater.lastCheckTime = 0;
        WidgetUpdater.widgetExist = true;
        // Widget refreshes run on the caller's thread, where Robolectric can inflate the views.
        WidgetThreadManager.executor = new ScheduledThreadPoolExecutor(1) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        return StoreTestSupport.freshStore();
    }

    /** Whether an update broadcast went to the 4x1 widget. */
    public static boolean widgetTold(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction()) && i.getComponent() != null
                    && WeatherRigoWidget4x1Provider.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static MyCityBean city(Context context, String id, String name, boolean isDefault,
                                  boolean located, String timeZone) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_is_default = isDefault ? "1" : "0";
        city.city_hasLocated = located ? "1" : "0";
        city.timeZone = timeZone;
        WeatherStore.getInstance(context).insertCity(city);
        return city;
    }

    /** Current weather plus five forecast days from today (in the given zone). */
    public static void weather(Context context, String id, String type, String temp, String low,
                               String high, String timeZone) {
        CityWeatherInfoBean bean = new CityWeatherInfoBean();
        bean.mCityId = id;
        ActualBean actual = new ActualBean();
        actual.actual_city_id = id;
        actual.actual_weather_type = type;
        actual.actual_temp_curr = temp;
        actual.actual_lowTemp = low;
        actual.actual_highTemp = high;
        actual.actual_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        bean.mActualBean = actual;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        bean.mForecastBeans = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ForecastBean f = new ForecastBean();
            f.forecast_city_id = id;
            f.forecast_time = format.format(new Date(System.currentTimeMillis() + i * 86400000L));
            f.forecast_vis = type;
            f.forecast_temp_low = String.valueOf(Integer.parseInt(low) + i);
            f.forecast_temp_high = String.valueOf(Integer.parseInt(high) + i);
            f.forecast_sunrise = "06:00";
            f.forecast_sunset = "18:00";
            bean.mForecastBeans.add(f);
        }
        WeatherStore.getInstance(context).saveCityWeatherInfo(bean);
    }
}
