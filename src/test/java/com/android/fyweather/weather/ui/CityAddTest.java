package com.android.fyweather.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.HotCity;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.mapweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.util.ToastHelper;
import app.weather.core.data.observer.WeatherChangeObserver;
import app.weather.core.data.observer.WeatherNotifier;
import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;

/** Adding a city: search, hot cities, adding with its refusals, and the relocate row. */
@RunWith(RobolectricTestRunner.class)
public class CityAddTest {
    private Application app;
    private WeatherStore store;

    @Before
    public void setUp() throws Exception {
        app = StoreTestSupport.freshAppOnLocalServer();
        store = WeatherStore.getInstance(app);
        store.saveCities(new ArrayList<>());
        ToastHelper.sharedToast = null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private CityAdd open(Intent intent) {
        return Robolectric.buildActivity(CityAdd.class, intent).setup().get();
    }

    private String lastToast() {
        return ToastHelper.sharedToast.secondLineView.getText().toString();
    }

    private void search(CityAdd act, String text) throws InterruptedException {
        act.searchEdit.setText(text);
        waitFor(() -> act.loadingBar.getVisibility() != android.view.View.VISIBLE);
    }

    private void addStoredCity(String id, String name) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_hasLocated = "0";
        city.city_is_default = "0";
        store.insertCity(city);
    }

    @Test
    public void searchShowsMatchesRefusesIllegalInputAndWorksOffline() throws Exception {
        CityAdd act = open(new Intent());
        search(act, "上海");
        assertEquals(1, act.cityAdapter.getCount());
        assertEquals("101020100", act.cityResults.get(0).city_id);

        act.searchEdit.setText(".sh");
        assertEquals(app.getString(R.string.illegal_character), lastToast());

        // A lone apostrophe is dropped and the default view comes back, without a search.
        act.searchEdit.setText("'");
        assertEquals("", act.searchEdit.getText().toString());
        assertEquals(View.VISIBLE, act.locationLayout.getVisibility());
        assertEquals(View.GONE, act.cityList.getVisibility());

        search(act, "Atlantis");
        assertEquals(app.getString(R.string.search_none), act.noCityText.getText().toString());

        search(act, "上海");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        search(act, "上");
        assertEquals(1, act.localCityAdapter.getCount());
    }

    @Test
    public void hotCitiesComeFromTheStoreOrTheServerAndAddOnTap() throws Exception {
        CityAdd fromServer = open(new Intent());
        waitFor(() -> fromServer.hotCityData.size() == 4);
        assertEquals(4, store.loadHotCities().cityList.size());
        shadowOf(fromServer.hotCityGrid).performItemClick(0);
        assertTrue(fromServer.isFinishing());
        assertEquals(fromServer.hotCities.get(0).city_id, store.queryMyCities().get(0).city_id);

        HotCity hot = new HotCity();
        hot.cityList = new ArrayList<>();
        CityBean one = new CityBean();
        one.city_id = "101270101";
        one.city_name = "成都";
        one.city_type = "City";
        hot.cityList.add(one);
        WeatherStore.instance = null;
        store = WeatherStore.getInstance(app);
        store.saveHotCities(hot);
        CityAdd fromStore = open(new Intent());
        assertTrue(fromStore.hotCityData.toString().contains("成都"));
    }

    @Test
    public void tappingAResultAddsTheCityOnce() throws Exception {
        addStoredCity("101010100", "北京");
        final boolean[] changed = new boolean[1];
        WeatherNotifier.getInstance().registerObserver(new WeatherChangeObserver() {
            @Override
            public void onCityChanged(Object data) {
                changed[0] = true;
            }
        });
        CityAdd act = open(new Intent());
        search(act, "上海");
        shadowOf(act.cityList).performItemClick(0);
        assertTrue(act.isFinishing());
        assertTrue(changed[0]);
        boolean added = false;
        for (MyCityBean c : store.queryMyCities()) {
            added |= "101020100".equals(c.city_id);
        }
        assertTrue(added);
        waitFor(() -> store.getCityWeather("101020100").mActualBean != null);

        CityAdd again = open(new Intent());
        search(again, "上海");
        shadowOf(again.cityList).performItemClick(0);
        assertFalse(again.isFinishing());
        assertEquals(app.getString(R.string.city_exist), lastToast());

        for (int i = 0; i < 7; i++) {
            addStoredCity("10199000" + i, "城" + i);
        }
        CityAdd full = open(new Intent());
        search(full, "广州");
        shadowOf(full.cityList).performItemClick(0);
        assertFalse(full.isFinishing());
        assertEquals(app.getString(R.string.add_city_max), lastToast());
    }

    @Test
    public void relocateRowAsksLocatesAndShowsTheResult() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        CityAdd act = open(new Intent());
        act.locationLayout.performClick();
        assertNotNull(shadowOf(act).getLastRequestedPermission());

        // Granted, but no position: the failure text.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        act.locationLayout.performClick();
        waitFor(() -> act.locationRequested);
        TextView failed = act.resultDialog.getWindow().getDecorView().findViewById(R.id.location_first_text);
        assertEquals(app.getString(R.string.city_add_locate_failed), failed.getText().toString());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.23);
        location.setLongitude(121.47);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        act.locationLayout.performClick();
        waitFor(() -> act.locatedCallbackDone && !act.locating);
        TextView place = act.resultDialog.getWindow().getDecorView().findViewById(R.id.location_second_text);
        assertTrue(place.getText().toString().contains("上海"));
        assertEquals("101020100", store.getLocatedCityId());
    }
}
