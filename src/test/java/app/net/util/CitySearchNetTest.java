package app.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.HotCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.weather.db.StoreTestSupport;
import app.weather.db.WeatherStore;
import localserver.TestServer;

/** City search and hot cities through the proc-code GETs (2043/2044) against the local weather server. */
@RunWith(RobolectricTestRunner.class)
public class CitySearchNetTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
    }

    @Test
    public void searchFindsMatchingCitiesOnly() {
        ArrayList<CityBean> found = CitySearcher.getInstance().searchCities(app, "上海");
        assertEquals(1, found.size());
        assertEquals("101020100", found.get(0).city_id);
        assertEquals("101050101", CitySearcher.getInstance().searchCities(app, "harbin").get(0).city_id);
        assertTrue(CitySearcher.getInstance().searchCities(app, "").isEmpty());
        assertTrue(CitySearcher.getInstance().searchCities(app, "Atlantis").isEmpty());
    }

    @Test
    public void hotCitiesAreSaved() {
        WeatherStore store = StoreTestSupport.freshStore();
        HotCityLoader.getInstance().requestHotCities(app, new ResponseCallback() {
            @Override
            public void onSuccess(UtilHolder util, Object object) {
                store.saveHotCities((HotCity) object);
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        HotCity saved = store.loadHotCities();
        assertEquals(4, saved.cityList.size());
    }
}
