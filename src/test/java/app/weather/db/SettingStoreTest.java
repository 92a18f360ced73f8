package app.weather.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.fyweather.common.bean.SetBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analytics.util.TextHolder;

/** SETTING rows and the °F display through WeatherStore and the registered DbProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingStoreTest {

    private WeatherStore store;

    @Before
    public void setUp() {
        TextHolder.value = "";
        store = StoreTestSupport.freshStore();
    }

    @Test
    public void settingsAreWrittenReadAndReplaced() {
        assertNull(store.getSetValue("update_period"));
        store.setSetValue("update_period", "2");
        store.setSetValue("notify_switch", "1");
        assertEquals("2", store.getSetValue("update_period"));
        store.setSetValue("update_period", "6");
        assertEquals("6", store.getSetValue("update_period"));
        assertEquals("1", store.getSetValueSafe("notify_switch"));

        SetBean bean = new SetBean();
        bean.setType("app_intial");
        bean.setValue("1");
        bean.setNote("App has initial");
        store.saveSetting(bean);
        assertEquals("1", store.getSetValue("app_intial"));
    }

    @Test
    public void temperaturesFollowTheUnitSetting() {
        // A fresh database holds unit_status "0": Celsius as stored.
        assertEquals("0", store.getSetValue("unit_status"));
        assertEquals("21", store.getDisplayTemperature("21"));
        store.setSetValue("unit_status", "1");
        assertEquals("69", store.getDisplayTemperature("21"));
        assertEquals("23", store.getDisplayTemperature("-5"));
        assertEquals("", store.getDisplayTemperature(""));
    }
}
