package app.weather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Cities through WeatherStore and the registered DbProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityStoreTest {

    private WeatherStore store;

    @Before
    public void setUp() {
        store = StoreTestSupport.freshStore();
    }

    @Test
    public void addListCountFindDelete() {
        assertTrue(store.insertCity(StoreTestSupport.city("101010100", "北京", "0")) > 0);
        assertTrue(store.insertCity(StoreTestSupport.city("101020100", "上海", "1")) > 0);

        ArrayList<MyCityBean> cities = store.queryMyCities();
        assertEquals(2, cities.size());
        assertEquals("101020100", cities.get(0).city_id);
        assertEquals(2, store.getCityCount());
        assertEquals("北京", store.getCityById("101010100").city_name);

        PmBean pm = new PmBean();
        pm.pm_city_id = "101010100";
        pm.pm_aqi = "42";
        store.savePm(pm);
        assertEquals("42", store.getPm("101010100").pm_aqi);

        assertEquals(1, store.deleteCity("101010100"));
        assertEquals(1, store.getCityCount());
        // Its weather rows go with it.
        assertEquals("", store.getPm("101010100").pm_aqi);
        // The located row is never deleted, nor is its weather.
        pm.pm_city_id = "101020100";
        store.savePm(pm);
        assertEquals(0, store.deleteCity("101020100"));
        assertEquals("42", store.getPm("101020100").pm_aqi);
    }

    @Test
    public void reorderSavesTheListInItsNewOrder() {
        store.insertCity(StoreTestSupport.city("1", "A", "0"));
        store.insertCity(StoreTestSupport.city("2", "B", "0"));
        ArrayList<MyCityBean> cities = store.queryMyCities();
        ArrayList<MyCityBean> reordered = new ArrayList<>();
        reordered.add(cities.get(1));
        reordered.add(cities.get(0));
        store.saveCities(reordered);

        cities = store.queryMyCities();
        assertEquals("2", cities.get(0).city_id);
        assertEquals("1", cities.get(1).city_id);
    }
}
