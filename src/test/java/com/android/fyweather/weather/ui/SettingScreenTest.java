package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.analytics.util.PreferenceUtils;
import app.analytics.util.TextHolder;
import app.weather.core.data.event.DataChangeDispatcher;
import app.weather.db.WeatherStore;
import app.weather.work.WeatherWorkHelper;
import app.widget.WidgetTestData;
import localserver.TestServer;

/** Settings: unit, update period, close, version line. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        WidgetTestData.freshStore();
        TextHolder.value = "";
        WidgetTestData.city(app, "101010100", "北京", true, true, "Asia/Shanghai");
        WidgetTestData.weather(app, "101010100", "1", "23", "18", "26", "Asia/Shanghai");
        // A fresh WorkManager for this test's application.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            java.lang.reflect.Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
    }

    private SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fahrenheitIsStoredAndDispatched() {
        SettingActivity activity = open();
        final Object[] got = new Object[1];
        DataChangeDispatcher.DataChangeListener listener = data -> got[0] = "changed";
        DataChangeDispatcher.getInstance().register(listener);
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WeatherRigoWidget4x1Provider.class,
                R.layout.widget_dual_city_4x1_mfvclr, 1);
        activity.findViewById(R.id.setting_temperature_f).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DataChangeDispatcher.getInstance().unregister(listener);
        WeatherStore store = WeatherStore.getInstance(app);
        assertEquals("1", store.getSetValue("unit_status"));
        // The unit change leaves the update period alone.
        assertTrue(store.getSetValue("update_period") == null || store.getSetValue("update_period").isEmpty());
        assertEquals("changed", got[0]);
        // The weather notification is redrawn in °F (23 °C = 73 °F).
        assertEquals("73" + app.getString(R.string.temper_unit_fah), notificationTemperature());
        // The placed widget is told to redraw.
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(WeatherRigoWidget4x1Provider.class.getName(), update.getComponent().getClassName());
        activity.findViewById(R.id.setting_temperature_c).performClick();
        assertEquals("0", store.getSetValue("unit_status"));
    }

    @Test
    public void threeHoursReschedulesTheWork() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.update_time_three).performClick();
        assertEquals("3", WeatherStore.getInstance(app).getSetValue("update_period"));
        assertTrue(activity.findViewById(R.id.update_time_three_iv).isSelected());
        List<WorkInfo> infos = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(WeatherWorkHelper.WORK_NAME).get();
        assertEquals(1, infos.size());
        String id = infos.get(0).getId().toString();
        long interval = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id).intervalDuration).get();
        assertEquals(TimeUnit.HOURS.toMillis(3), interval);
    }

    @Test
    public void closeAndBackLeave() {
        SettingActivity activity = open();
        activity.findViewById(R.id.titlebar_close).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(WeatherStore.getInstance(app).getSetValue("update_period") == null
                || WeatherStore.getInstance(app).getSetValue("update_period").isEmpty());
        SettingActivity other = open();
        other.findViewById(R.id.titlebar_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void versionLineShowsVersionOrNewOne() {
        TextView version = open().findViewById(R.id.setting_current_version);
        assertEquals("V1.0.0", version.getText().toString());
        assertEquals(null, version.getCompoundDrawables()[2]);
        PreferenceUtils.putDefaultBoolean(app, "haveNewVersion", true);
        version = open().findViewById(R.id.setting_current_version);
        assertEquals(app.getString(R.string.weather_upgrade_has_new), version.getText().toString());
        assertNotNull(version.getCompoundDrawables()[2]);
    }

    private String notificationTemperature() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6);
        assertNotNull("no weather notification", n);
        View v = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(R.id.notification_weather_desc)).getText().toString();
    }

    @Test
    public void notificationSwitchCancelsAndShowsTheNotification() {
        SettingActivity activity = open();
        assertTrue(activity.tuopanSwitch.isChecked());
        activity.tuopanSwitch.setChecked(false);
        assertEquals("0", WeatherStore.getInstance(app).getSetValue("tuopan_state"));
        assertFalse(activity.tuopanSwitch.isChecked());
        assertEquals(null, shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6));
        activity.tuopanSwitch.setChecked(true);
        assertEquals("1", WeatherStore.getInstance(app).getSetValue("tuopan_state"));
        assertEquals("23" + app.getString(R.string.temper_unit_cel), notificationTemperature());
    }

    @Test
    public void tappingTheNotificationSwitchTurnsItOffAndReachesItsClickListener() {
        SettingActivity activity = open();
        final boolean[] clicked = {false};
        activity.tuopanSwitch.setOnClickListener(v -> clicked[0] = true);
        long t = SystemClock.uptimeMillis();
        activity.tuopanSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.tuopanSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(activity.tuopanSwitch.isChecked());
        assertEquals("0", WeatherStore.getInstance(app).getSetValue("tuopan_state"));
        assertTrue(clicked[0]);
    }
}
