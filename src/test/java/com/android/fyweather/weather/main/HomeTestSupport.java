package com.android.fyweather.weather.main;

import android.app.Application;
import android.provider.Settings;

import com.android.fyweather.common.provider.DbProvider;

import org.robolectric.RuntimeEnvironment;

import app.weather.data.ApiClient;
import app.weather.db.WeatherStore;
import data.store.CommDataStore;
import localserver.TestServer;

/** Common set-up of the home page, home card and rain map tests. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /**
     * Points the app at the local weather server with a fresh store (the provider and the
     * key/value store keep static state between tests) and a fixed device id.
     */
    public static Application freshAppOnLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.pointAppAt(app);
        ApiClient.instance = null;
        DbProvider.dbHelper = null;
        DbProvider.database = null;
        CommDataStore.instance = null;
        CommDataStore.cache.clear();
        WeatherStore.instance = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        return app;
    }
}
