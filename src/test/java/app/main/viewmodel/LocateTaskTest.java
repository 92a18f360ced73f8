package app.main.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.widget.WeatherRigoWidget4x1Provider;
import com.android.mapweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.weather.db.StoreTestSupport;
import localserver.TestServer;

/** The home page's locate pass: the located city reaches cityLive and the widgets are told. */
@RunWith(RobolectricTestRunner.class)
public class LocateTaskTest {

    /** Runs the locate pass and waits (at most 15 s) for the city it posts. */
    private static MyCityBean locate(MainViewModel viewModel) throws InterruptedException {
        new LocateTask(viewModel).run();
        MyCityBean city = null;
        for (int i = 0; i < 300 && city == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            city = viewModel.cityLive.getValue();
            Thread.sleep(50);
        }
        return city;
    }

    @Test
    public void homePageGetsTheLocatedCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        StoreTestSupport.freshStore().saveCities(new ArrayList<>());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(WeatherRigoWidget4x1Provider.class,
                R.layout.widget_dual_city_4x1_mfvclr, 1);
        MainViewModel viewModel = new MainViewModel(app);
        MyCityBean city = locate(viewModel);
        assertNotNull(city);
        assertEquals("101010100", city.city_id);
        assertEquals(false, viewModel.locating);
        boolean widgetUpdate = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            widgetUpdate |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction());
        }
        assertTrue(widgetUpdate);
    }

    @Test
    public void noPermissionStopsLocatingWithNoCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        MainViewModel viewModel = new MainViewModel(app);
        viewModel.locating = true;
        MyCityBean city = locate(viewModel);
        assertNotNull(city);
        assertTrue(TextUtils.isEmpty(city.city_id));
        assertEquals(false, viewModel.locating);
    }
}
