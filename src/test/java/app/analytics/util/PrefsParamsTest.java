package app.analytics.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.store.CommDataStore;
import e.e.a.param.ParamUtil;

/**
 * PreferenceUtils and the remote parameters (ParamUtil over CommDataStore and its registered
 * CommDbProvider) read back what was written.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsParamsTest {

    @Test
    public void preferencesReadBackWhatWasWritten() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", PreferenceUtils.getDefaultString(app, "forecast_link_101"));
        PreferenceUtils.putDefaultString(app, "forecast_link_101", "http://127.0.0.1/f");
        assertEquals("http://127.0.0.1/f", PreferenceUtils.getDefaultString(app, "forecast_link_101"));
        assertEquals("http://127.0.0.1/f",
                app.getSharedPreferences("weather_test", 0).getString("forecast_link_101", null));

        PreferenceUtils.putDefaultInt(app, "policy_show_type", 3);
        assertEquals(3, PreferenceUtils.getDefaultInt(app, "policy_show_type"));
        PreferenceUtils.putDefaultLong(app, "last_update", 1234567890123L);
        assertEquals(1234567890123L, PreferenceUtils.getDefaultLong(app, "last_update"));

        assertEquals(0, PreferenceUtils.getTestSwitch(app, "show_privacy"));
        PreferenceUtils.setTestSwitch(app, "show_privacy", 1);
        assertEquals(1, PreferenceUtils.getTestSwitch(app, "show_privacy"));
    }

    @Test
    public void remoteParamsComeFromCommDataStoreElseTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        String key = "umeng_pec_avoid_" + System.nanoTime();
        assertEquals("0", ParamUtil.getParam(app, key, "0"));
        CommDataStore.getInstance(app).putValue(key, "20");
        CommDataStore.getInstance(app).putValue(key, "30");
        // A new store with an empty cache reads the replaced row from the provider.
        CommDataStore.instance = null;
        CommDataStore.cache.clear();
        assertEquals("30", ParamUtil.getParam(app, key, "0"));
        assertEquals("30", ParamUtil.cache.get(key));
        assertEquals("def", ParamUtil.getParam(app, "", "def"));
    }
}
