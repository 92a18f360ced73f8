package app.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.fyweather.common.bean.PmBean;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import app.weather.db.WeatherStore;
import app.widget.WidgetTestData;

/** The persistent weather notification (id 6) for the located city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {
    private Application app;
    private WeatherStore store;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = WidgetTestData.freshStore();
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        WidgetTestData.city(app, "101010100", "北京", true, true, "Asia/Shanghai");
        WidgetTestData.weather(app, "101010100", "1", "23", "18", "26", "Asia/Shanghai");
    }

    @Test
    public void locatedCityIsPostedUnderId6AndOpensTheApp() {
        PmBean pm = new PmBean();
        pm.pm_city_id = "101010100";
        pm.pm_aqi = "82";
        pm.pm_lv = "2";
        pm.pm_guard = "良";
        store.savePm(pm);
        WeatherNotifier.showWeatherNotification(app, store.getCityWeather("101010100"));
        Notification n = notifications.getNotification(6);
        assertNotNull(n);
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("北京", ((TextView) v.findViewById(R.id.notification_weather_city)).getText().toString());
        assertEquals("23" + app.getString(R.string.temper_unit_cel),
                ((TextView) v.findViewById(R.id.notification_weather_desc)).getText().toString());
        assertEquals("良 82", ((TextView) v.findViewById(R.id.notification_weather_pm)).getText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.android.fyweather.weather.MainWeatherActivity", tap.getAction());
        assertTrue(tap.getBooleanExtra("isFromNotifiction", false));
        // The settings button opens Settings through its action.
        assertNotNull(PendingIntent.getActivity(app, 0, new Intent("com.android.fyweather.weather.SettingActivity")
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
    }

    @Test
    public void otherCitiesAreNotPostedAndTheSwitchOffCancels() {
        WidgetTestData.city(app, "101020100", "上海", false, false, "Asia/Shanghai");
        WidgetTestData.weather(app, "101020100", "0", "20", "15", "22", "Asia/Shanghai");
        WeatherNotifier.showWeatherNotification(app, store.getCityWeather("101020100"));
        assertNull(notifications.getNotification(6));

        WeatherNotifier.showWeatherNotification(app, store.getCityWeather("101010100"));
        assertNotNull(notifications.getNotification(6));
        store.setSetValue("tuopan_state", "0");
        WeatherNotifier.showWeatherNotification(app, store.getCityWeather("101010100"));
        assertNull(notifications.getNotification(6));
    }
}
