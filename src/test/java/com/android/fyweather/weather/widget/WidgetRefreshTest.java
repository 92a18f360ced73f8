package com.android.fyweather.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

import java.util.List;

import app.widget.WidgetTestData;
import app.widget.dualcity.WidgetUpdater;

/** Widget refresh on system changes and on screen-on, and the foreground widget service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WidgetTestData.freshStore();
    }

    private int updatesTo(Class<?> provider) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction()) && i.getComponent() != null
                    && provider.getName().equals(i.getComponent().getClassName())
                    && i.getBooleanExtra("updateWidget", false)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void systemChangesRefreshOnlyPlacedWidgets() {
        new WidgetBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals(0, updatesTo(WeatherRigoWidget4x1Provider.class));

        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WeatherRigoWidget4x1Provider.class,
                R.layout.widget_dual_city_4x1_mfvclr, 1)[0];
        WidgetUpdater.lastCheckTime = 0;
        new WidgetBroadCastReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(1, updatesTo(WeatherRigoWidget4x1Provider.class));
        assertEquals(0, updatesTo(WeatherRigoWidget4x2Provider.class));

        // The provider refreshes all its widgets on that update, which carries no ids.
        WidgetTestData.city(app, "101010100", "北京", true, false, "Asia/Shanghai");
        WidgetTestData.weather(app, "101010100", "1", "23", "18", "26", "Asia/Shanghai");
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        new WeatherRigoWidget4x1Provider().onReceive(app, update);
        TextView city = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.tv_city_name_mfvclr);
        assertEquals("北京", city.getText().toString());
    }

    @Test
    public void serviceGoesForegroundWithId6AndRefreshesOnScreenOn() {
        // A located city whose weather has not been fetched yet.
        WidgetTestData.city(app, "101010100", "北京", true, true, "Asia/Shanghai");
        WeatherWidgetService service = Robolectric.buildService(WeatherWidgetService.class).create().get();
        ShadowService shadow = shadowOf(service);
        assertEquals(6, shadow.getLastForegroundNotificationId());
        Notification n = shadow.getLastForegroundNotification();
        assertNotNull(n);

        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WeatherRigoWidget4x2Provider.class,
                R.layout.widget_dual_city_4x2_mfvclr, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        boolean sent = false;
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        for (Intent i : intents) {
            sent |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())
                    && app.getPackageName().equals(i.getPackage());
        }
        assertTrue(sent);
    }
}
