package app.weather.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.fyweather.common.bean.CityBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Located city and default city through WeatherStore and the registered DbProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocatedCityStoreTest {

    private WeatherStore store;

    @Before
    public void setUp() {
        store = StoreTestSupport.freshStore();
    }

    private static CityBean located(String id, String name) {
        CityBean city = new CityBean();
        city.city_id = id;
        city.city_name = name;
        return city;
    }

    @Test
    public void setReadAndReplaceTheLocatedAndDefaultCity() {
        assertEquals("", store.getLocatedCityId());
        assertEquals(1, store.updateLocatedCity(located("101010100", "北京"), "0"));
        assertEquals("101010100", store.getLocatedCityId());
        assertEquals("北京", store.queryLocatedCity().city_name);
        // No default yet: the located city stands in for it, then becomes it.
        assertEquals("101010100", store.findDefaultCityId());
        assertEquals(1, store.setDefaultIfAbsent("101010100", "1"));
        assertEquals(-1, store.setDefaultIfAbsent("101010100", "1"));

        // The same city again changes nothing; another one replaces it.
        assertEquals(0, store.updateLocatedCity(located("101010100", "北京"), "0"));
        assertEquals(1, store.updateLocatedCity(located("101020100", "上海"), "0"));
        assertEquals("101020100", store.getLocatedCityId());
        assertEquals(1, store.queryMyCities().size());

        store.insertCity(StoreTestSupport.city("101280101", "广州", "0"));
        assertEquals(1, store.updateDefaultCity("1", "101280101", "0"));
        assertEquals("101280101", store.findDefaultCityId());
    }
}
