package app.weather.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.fyweather.weather.main.HomeTestSupport;
import com.android.fyweather.weather.receiver.AutoUpdateReceiver;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import app.widget.WidgetTestData;
import localserver.TestServer;

/** The periodic update: its schedule, the worker, the fetch and its refreshes, the throttle, no network. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWorkTest {
    private Application app;
    private WeatherStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = WidgetTestData.freshStore();
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    private List<WorkInfo> scheduled() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork(WeatherWorkHelper.WORK_NAME).get();
    }

    @Test
    public void periodComesFromSettingsAndZeroSchedulesNothing() throws Exception {
        store.setSetValue("update_period", "0");
        WeatherWorkHelper.resetWeatherWork(app);
        assertEquals(0, scheduled().size());

        store.setSetValue("update_period", "3");
        WeatherWorkHelper.resetWeatherWork(app);
        List<WorkInfo> infos = scheduled();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        long interval = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                .getWorkSpec(infos.get(0).getId().toString()).intervalDuration;
        assertEquals(TimeUnit.HOURS.toMillis(3), interval);
    }

    @Test
    public void receiverSchedulesOnlyOnceTheAppIsInitialised() throws Exception {
        Intent work = new Intent("com.android.fyweather.weather.UPDATE_WORK");
        new AutoUpdateReceiver().onReceive(app, work);
        assertEquals(0, scheduled().size());

        StoreTestSupport.freshAppOnLocalServer();
        HomeTestSupport.firstRun(app);
        // The first run schedules the work itself; it is cleared so that the receiver's shows.
        WorkManager.getInstance(app).cancelUniqueWork(WeatherWorkHelper.WORK_NAME);
        WorkManager.getInstance(app).pruneWork();
        assertEquals(0, scheduled().size());
        new AutoUpdateReceiver().onReceive(app, work);
        assertEquals(1, scheduled().size());
    }

    @Test
    public void updateFetchesTheLocatedCityThenRefreshesNotificationAndWidgets() throws Exception {
        TestServer.pointAppAt(app);
        WidgetTestData.city(app, "101010100", "北京", true, true, "Asia/Shanghai");
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WeatherRigoWidget4x1Provider.class,
                R.layout.widget_dual_city_4x1_mfvclr, 1);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        WeatherWorkHelper.doWork(app, true);
        long end = System.currentTimeMillis() + 10000;
        while (!(notifications.getNotification(6) != null && WidgetTestData.widgetTold(app)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(notifications.getNotification(6));
        assertTrue(WidgetTestData.widgetTold(app));
    }

    @Test
    public void throttleAndNoNetworkSkipTheUpdate() {
        // No update stored yet: nothing to throttle.
        assertTrue(WeatherWorkHelper.canAutoUpdate(app, false));

        long now = System.currentTimeMillis();
        store.setSetValue("update_time", String.valueOf(now - 10 * 60 * 1000));
        assertFalse(WeatherWorkHelper.canAutoUpdate(app, false));
        assertTrue(WeatherWorkHelper.canAutoUpdate(app, true));

        store.setSetValue("update_time", String.valueOf(now - 40 * 60 * 1000));
        assertTrue(WeatherWorkHelper.canAutoUpdate(app, false));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(WeatherWorkHelper.canAutoUpdate(app, true));
    }
}
