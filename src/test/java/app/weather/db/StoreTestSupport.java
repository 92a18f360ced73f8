package app.weather.db;

import android.app.Application;
import android.provider.Settings;

import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.provider.DbProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.weather.data.ApiClient;
import data.store.CommDataStore;
import localserver.TestServer;

/**
 * Fresh store per test: the provider, the store and the key/value store keep static state that
 * would otherwise carry the previous test's database into the next one.
 */
public final class StoreTestSupport {

    private StoreTestSupport() {
    }

    public static WeatherStore freshStore() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes a provider on first use with the application of that moment; work
        // that a previous test left running can make it with that test's application, whose
        // database would then be reopened here. This test's provider is registered first.
        Robolectric.setupContentProvider(DbProvider.class, app.getPackageName() + ".provider");
        if (DbProvider.database != null) {
            DbProvider.database.close();
        }
        DbProvider.dbHelper = null;
        DbProvider.database = null;
        WeatherStore.instance = null;
        CommDataStore.instance = null;
        CommDataStore.cache.clear();
        return WeatherStore.getInstance(app);
    }

    /**
     * Points the app at the local weather server with a fresh store (see {@link #freshStore()}),
     * a fresh API client and a fixed device id.
     */
    public static Application freshAppOnLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        ApiClient.instance = null;
        freshStore();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        return app;
    }

    public static MyCityBean city(String id, String name, String located) {
        MyCityBean city = new MyCityBean();
        city.city_id = id;
        city.city_name = name;
        city.city_hasLocated = located;
        return city;
    }
}
