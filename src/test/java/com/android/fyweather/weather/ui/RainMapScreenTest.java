package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.android.fyweather.weather.main.HomeTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.weather.view.WeatherRadarLineView;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.weather.data.WeatherRepository;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;

/** The rain map of a saved city, with weather and minute rain from the local weather server. */
@RunWith(RobolectricTestRunner.class)
public class RainMapScreenTest {
    private static final String SHANGHAI = "101020100";
    private Application app;
    private RainMapActivity activity;

    @Before
    public void setUp() throws Exception {
        app = StoreTestSupport.freshAppOnLocalServer();
        WeatherStore store = WeatherStore.getInstance(app);
        MyCityBean city = new MyCityBean();
        city.city_id = SHANGHAI;
        city.city_name = "上海";
        store.insertCity(city);
        WeatherRepository.getInstance().getCityWeather(app, SHANGHAI).toList().blockingGet();
        Map<String, String> latLng = new HashMap<>();
        latLng.put("latitude", "31.23");
        latLng.put("longitude", "121.474");
        store.updateLatLng(SHANGHAI, latLng);
        Intent intent = new Intent(app, RainMapActivity.class).putExtra("city_id", SHANGHAI);
        activity = Robolectric.buildActivity(RainMapActivity.class, intent).setup().get();
        // The first camera stop (the opening move) is looked up but leaves the stored data shown.
        waitFor(() -> !activity.ignoreFirstCameraMove);
    }

    private LatLng camera() {
        return activity.aMap.getCameraPosition().target;
    }

    @Test
    public void opensOnTheCityWithItsRainCurve() {
        assertEquals(31.23, camera().latitude, 1e-6);
        assertEquals(121.474, camera().longitude, 1e-6);
        CityWeatherInfoBean stored = WeatherStore.getInstance(app).getCityWeather(SHANGHAI);
        assertEquals(stored.mRadarBean.mSummary, activity.weatherRadarText.getText().toString());
        // 120 minutes of rain plus the repeated last point.
        assertEquals(121, activity.radarChartView.dataList.size());
        assertTrue(activity.radarChartView.dataList.get(0).value > 0);
        assertEquals(0, activity.radarChartView.mode);
        assertEquals(activity.getWeatherTypeName(app, stored.mActualBean.actual_weather_type),
                activity.weatherTypeName.getText().toString());
        assertTrue(activity.weatherTemper.getText().toString().contains("~"));
    }

    @Test
    public void movingToADryPointGivesAFlatLineAndResetReturns() throws Exception {
        activity.lastCardClickTime = 0;
        activity.moveToLatLng(new LatLng(39.904, 116.407));
        waitFor(() -> activity.mRadarBean != null && "101010100".equals(activity.mRadarBean.mCityCode)
                && activity.radarChartView.dataList.get(0).value == 0f);
        for (WeatherRadarLineView.DataPoint point : activity.radarChartView.dataList) {
            assertEquals(0f, point.value, 0f);
        }
        assertEquals(activity.mRadarBean.mSummary, activity.weatherRadarText.getText().toString());
        assertEquals(39.904, camera().latitude, 1e-6);

        activity.lastCardClickTime = 0;
        activity.findViewById(R.id.sa_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, camera().latitude, 1e-6);
        assertFalse(activity.isFinishing());
        // The reset's camera stop is looked up and the city's rain comes back; the test ends when
        // that work is done, not while its lookup still calls Geocoder.
        waitFor(() -> activity.mRadarBean != null && SHANGHAI.equals(activity.mRadarBean.mCityCode)
                && activity.radarChartView.dataList.get(0).value > 0);
    }

    /** Robolectric's Geocoder knows no address: this one names the point it is asked about. */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(String.format(Locale.US, "%.3f,%.3f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = NamingGeocoder.class)
    public void aCameraStopNamesTheNewPointAndShowsItsWeather() throws Exception {
        assertEquals("31.230,121.474", activity.rainCityText.getText().toString());
        activity.lastCardClickTime = 0;
        activity.moveToLatLng(new LatLng(23.129, 113.264));
        waitFor(() -> "未来两小时无降水".equals(activity.weatherRadarText.getText().toString()));
        assertEquals("23.129,113.264", activity.rainCityText.getText().toString());
        assertEquals(activity.getWeatherTypeName(app, "1"), activity.weatherTypeName.getText().toString());
        assertEquals("15" + app.getString(R.string.weather_str_smart_temperure_unit_simple) + "~24"
                + app.getString(R.string.weather_str_smart_temperure_unit), activity.weatherTemper.getText().toString());
        // The server time (seconds) labels the first minute.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(activity.mRadarBean.mDataTime)),
                activity.radarChartView.dataList.get(0).label);
    }
}
