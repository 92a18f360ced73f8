package app.widget.dualcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.SunTime;
import com.android.fyweather.weather.ui.MainActivity;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x2Provider;
import com.android.fyweather.weather.widget.WidgetBroadCastReceiver;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import app.widget.WeatherWidgetProvider;
import app.widget.WidgetTestData;
import localserver.TestServer;

/** The 4x1 and 4x2 widgets: no city, one city, two cities, and their taps. */
@RunWith(RobolectricTestRunner.class)
public class DualCityWidgetTest {
    private Context app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WidgetTestData.freshStore();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private View render(Class<? extends android.appwidget.AppWidgetProvider> provider, int layout, String size) {
        int id = widgets.createWidgets(provider, layout, 1)[0];
        return widgets.getViewFor(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void noCityShowsTheNoCityView() {
        View v = render(WeatherRigoWidget4x1Provider.class, R.layout.widget_dual_city_4x1_mfvclr, "4x1");
        assertEquals(app.getString(R.string.weather_none), text(v, R.id.tv_city_name_mfvclr));
        assertEquals(app.getString(R.string.none), text(v, R.id.tv_cur_temper_mfvclr));
    }

    @Test
    public void oneCityFillsThe4x1AndThe4x2Forecast() {
        WidgetTestData.city(app, "101010100", "北京", true, false, "Asia/Shanghai");
        WidgetTestData.weather(app, "101010100", "1", "23", "18", "26", "Asia/Shanghai");
        View v = render(WeatherRigoWidget4x1Provider.class, R.layout.widget_dual_city_4x1_mfvclr, "4x1");
        assertEquals("23\u00b0", text(v, R.id.tv_cur_temper_mfvclr));
        assertEquals("18\u00b0/26\u00b0", text(v, R.id.tv_low_high_temper_mfvclr));
        assertEquals("北京", text(v, R.id.tv_city_name_mfvclr));
        assertTrue(text(v, R.id.tv_weather_type_mfvclr).length() > 0);

        View v2 = render(WeatherRigoWidget4x2Provider.class, R.layout.widget_dual_city_4x2_mfvclr, "4x2");
        assertEquals("北京", text(v2, R.id.view_city));
        assertEquals("18\u00b0/26\u00b0", text(v2, R.id.view_day1_low_high_temper));
        assertEquals("22\u00b0/30\u00b0", text(v2, R.id.view_day5_low_high_temper));
        assertTrue(text(v2, R.id.view_day2_week).length() > 0);
    }

    @Test
    public void twoCitiesInOtherZonesGetTheButtonsViewAndOpenTheirCity() throws Exception {
        WidgetTestData.city(app, "101010100", "北京", true, false, "Asia/Shanghai");
        WidgetTestData.weather(app, "101010100", "1", "23", "18", "26", "Asia/Shanghai");
        WidgetTestData.city(app, "US0001", "纽约", false, true, "America/New_York");
        WidgetTestData.weather(app, "US0001", "0", "5", "1", "9", "America/New_York");
        // Two widgets in a row: the second one's first city must not take over the first one's second.
        int id = widgets.createWidgets(WeatherRigoWidget4x1Provider.class, R.layout.widget_dual_city_4x1_mfvclr, 2)[0];
        View v = widgets.getViewFor(id);
        assertNotNull(v.findViewById(R.id.hotspot_button1));
        assertEquals("北京", text(v, R.id.tv_city_name1_mfvclr));
        assertEquals("5\u00b0", text(v, R.id.tv_cur_temper2_mfvclr));

        // The second city's weather tap opens the app on that city.
        v.findViewById(R.id.hotspot_weather1).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("widget", tap.getStringExtra("from"));
        assertEquals("US0001", tap.getStringExtra("cityId"));

        // The app shows that city when the tap reaches it.
        TestServer.pointAppAt(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNewIntent(tap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("US0001", main.viewModel.cityLive.getValue().city_id);
    }

    @Test
    public void clockAndCalendarTapsOpenTheirApps() {
        widgets.createWidgets(WeatherRigoWidget4x1Provider.class, R.layout.widget_dual_city_4x1_mfvclr, 1);
        new WidgetBroadCastReceiver().onReceive(app, new Intent("com.android.fyweather.weather.LAUNCHER_CLOCK"));
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals("com.yulong.android.xtime", started.getComponent().getPackageName());
        new WidgetBroadCastReceiver().onReceive(app, new Intent("com.android.fyweather.weather.LAUNCHER_CALANDAR"));
        started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals("com.google.android.calendar", started.getComponent().getPackageName());
    }

    @Test
    public void nightIconWorksWhenTodayIsTheFirstForecast() {
        long now = System.currentTimeMillis();
        SunTime today = new SunTime(now + 3600000L, now + 7200000L);
        assertTrue(DualCityWidgetUtil.isNightTime(today, today, now));

        WidgetTestData.city(app, "101010100", "北京", true, false, "Asia/Shanghai");
        WidgetTestData.weather(app, "101010100", "1", "23", "18", "26", "Asia/Shanghai");
        DualCityWidgetUtil.WidgetWeatherBean bean = DualCityWidgetUtil.loadWidgetWeathers(app).get(0);
        assertNotNull(bean.todaySun);
        assertNotNull(bean.tomorrowSun);
    }

    @Test
    public void lateInTheEveningAChangeAfterMidnightIsStillListed() {
        TimeZone saved = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        int offset = (int) ((23 - now / 3600000 % 24 + 24) % 24); // a zone where it is now 23:xx
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 14 ? offset - 24 : offset)));
        try {
            HourWeather rain = new HourWeather();
            rain.mTime = now + 2 * 3600000;
            rain.mWeatherCode = "7";
            assertEquals(1, WeatherWidgetProvider.findDifferentWeather("0", new ArrayList<>(Arrays.asList(rain))).size());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
