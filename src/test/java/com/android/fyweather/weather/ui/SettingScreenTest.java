package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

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
import app.weather.core.data.event.DataChangeDispatcher;
import app.weather.db.WeatherStore;
import app.weather.work.WeatherWorkHelper;
import localserver.TestServer;

/** Settings: unit, update period, close, version line. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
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
    public void fahrenheitIsStoredAndDispatchedWithoutTouchingThePeriod() {
        SettingActivity activity = open();
        final Object[] got = new Object[1];
        DataChangeDispatcher.DataChangeListener listener = data -> got[0] = "changed";
        DataChangeDispatcher.getInstance().register(listener);
        activity.findViewById(R.id.setting_temperature_f).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DataChangeDispatcher.getInstance().unregister(listener);
        WeatherStore store = WeatherStore.getInstance(app);
        assertEquals("1", store.getSetValue("unit_status"));
        assertEquals("changed", got[0]);
        // The unit tap no longer saves the update period.
        assertTrue(store.getSetValue("update_period") == null || store.getSetValue("update_period").isEmpty());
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

    @Test
    public void notificationSwitchStoresItsState() {
        SettingActivity activity = open();
        assertTrue(activity.tuopanSwitch.isChecked());
        activity.tuopanSwitch.setChecked(false);
        assertEquals("0", WeatherStore.getInstance(app).getSetValue("tuopan_state"));
        assertFalse(activity.tuopanSwitch.isChecked());
        activity.tuopanSwitch.setChecked(true);
        assertEquals("1", WeatherStore.getInstance(app).getSetValue("tuopan_state"));
    }
}
