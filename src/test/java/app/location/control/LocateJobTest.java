package app.location.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.location.base.BaseLocator;
import app.location.base.LocationBean;
import app.location.base.CityLocatedListener;
import app.weather.data.ApiClient;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import app.weather.work.WeatherWorkHelper;
import localserver.TestServer;

/** Locating: a device position becomes the located city; no position or no permission reaches the caller as a failure. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateJobTest.DeviceGeocoder.class)
public class LocateJobTest {
    private Application app;

    /** The device's geocoder: every Geocoder answers with the addresses a test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        StoreTestSupport.freshStore().saveCities(new ArrayList<>());
        DeviceGeocoder.addresses = Collections.emptyList();
    }

    private void setPosition(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        DeviceGeocoder.addresses = Collections.singletonList(address);
    }

    private LocationBean locate() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<LocationBean> result = new AtomicReference<>();
        AtomicInteger calls = new AtomicInteger();
        AutoLocator.getInstance().startLocation(app, new CityLocatedListener() {
            @Override
            public void onLocated(Context context, LocationBean bean) {
                calls.incrementAndGet();
                result.set(bean);
                done.countDown();
            }
        }, BaseLocator.LocationMode.Domestic_location);
        assertTrue("no callback", done.await(15, TimeUnit.SECONDS));
        // The caller is told once, also on an error.
        Thread.sleep(100);
        assertEquals(1, calls.get());
        return result.get();
    }

    @Test
    public void positionBecomesTheLocatedCity() throws Exception {
        setPosition(31.23, 121.47);
        LocationBean bean = locate();
        assertEquals("101020100", bean.cityId);
        assertEquals("上海市", bean.province);
        assertTrue(bean.changed);
        assertEquals("101020100", WeatherStore.getInstance(app).queryLocatedCity().city_id);

        // The same place again: no change.
        assertEquals(false, locate().changed);
    }

    @Test
    public void noPositionOrNoPermissionIsAFailure() throws Exception {
        LocationBean noPermission = locate();
        assertEquals(12, noPermission.errorCode);
        assertTrue(TextUtils.isEmpty(noPermission.cityId));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationBean noPosition = locate();
        assertEquals(13, noPosition.errorCode);
        assertTrue(TextUtils.isEmpty(noPosition.cityId));
    }

    @Test
    public void failedCityLookupStillCallsBack() throws Exception {
        setPosition(31.23, 121.47);
        app.getSharedPreferences("weather_test", Context.MODE_PRIVATE).edit()
                .putString("use_custom_test_addr", "http://127.0.0.1:1/").commit();
        ApiClient.instance = null;
        try {
            LocationBean bean = locate();
            assertTrue(TextUtils.isEmpty(bean.cityId));
        } finally {
            ApiClient.instance = null;
        }
    }

    @Test
    public void periodicWorkFallsBackToTheStoredCity() throws Exception {
        MyCityBean stored = new MyCityBean();
        stored.city_id = "101280101";
        stored.city_name = "广州";
        stored.city_hasLocated = "1";
        stored.city_is_default = "1";
        stored.timeZone = "Asia/Shanghai";
        WeatherStore.getInstance(app).insertCity(stored);
        WeatherWorkHelper.fetchWeatherForCity(app, "101280101");
        CityWeatherInfoBean weather = null;
        for (int i = 0; i < 300; i++) {
            weather = WeatherStore.getInstance(app).getCityWeather("101280101");
            if (weather.mActualBean != null && "20".equals(weather.mActualBean.actual_temp_curr)) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals("20", weather.mActualBean.actual_temp_curr);
    }
}
