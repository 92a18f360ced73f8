package app.weather.db;

import android.app.Application;

import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.provider.DbProvider;

import org.robolectric.RuntimeEnvironment;

import data.store.CommDataStore;

/**
 * Fresh store per test: the provider, the store and the key/value store keep static state that
 * would otherwise carry the previous test's database into the next one.
 */
public final class StoreTestSupport {

    private StoreTestSupport() {
    }

    public static WeatherStore freshStore() {
        if (DbProvider.database != null) {
            DbProvider.database.close();
        }
        DbProvider.dbHelper = null;
        DbProvider.database = null;
        WeatherStore.instance = null;
        CommDataStore.instance = null;
        CommDataStore.cache.clear();
        Application app = RuntimeEnvironment.getApplication();
        return WeatherStore.getInstance(app);
    }

    public static MyCityBean city(String id, String name, String located) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_hasLocated = located;
        return city;
    }
}
