package app.weather.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.HotCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Hot cities: saveHotCities, then loadHotCities splits cities from scenic spots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotCityStoreTest {

    private static CityBean hot(String id, String name, String type) {
        CityBean city = new CityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_type = type;
        return city;
    }

    @Test
    public void savedHotCitiesAreLoaded() {
        WeatherStore store = StoreTestSupport.freshStore();
        HotCity hotCity = new HotCity();
        hotCity.cityList = new ArrayList<>();
        hotCity.cityList.add(hot("101010100", "北京", "City"));
        hotCity.cityList.add(hot("101020100", "上海", "city"));
        hotCity.cityList.add(hot("10101010001", "故宫", "Scenic"));
        store.saveHotCities(hotCity);

        HotCity loaded = store.loadHotCities();
        assertEquals(2, loaded.cityList.size());
        assertEquals("北京", loaded.cityList.get(0).city_name);
        assertEquals(1, loaded.scenicList.size());
        assertEquals("10101010001", loaded.scenicList.get(0).city_id);
    }
}
