package app.weather.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.db.WeatherStore;
import app.widget.WidgetTestData;
import localserver.TestServer;

/** WeatherUpdateManager.requestCityWeather: one city's weather from the server, then the widgets. */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherRefreshTest {
    private Application app;
    private WeatherStore store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = WidgetTestData.freshStore();
        TestServer.pointAppAt(app);
    }

    @Test
    public void refreshesOneCityAndTellsTheWidgets() throws Exception {
        WidgetTestData.city(app, "101020100", "上海", true, false, "Asia/Shanghai");
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WeatherRigoWidget4x1Provider.class,
                R.layout.widget_dual_city_4x1_mfvclr, 1);
        assertFalse(WeatherUpdateManager.getInstance().requestCityWeather(app, "", 0));
        assertTrue(WeatherUpdateManager.getInstance().requestCityWeather(app, "101020100", 0));
        long end = System.currentTimeMillis() + 10000;
        while (!WidgetTestData.widgetTold(app) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(WidgetTestData.widgetTold(app));
        CityWeatherInfoBean stored = store.getCityWeather("101020100");
        assertFalse(TextUtils.isEmpty(stored.mActualBean.actual_temp_curr));
    }
}
