package app.analytics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id: made once, kept in prefs and the id file, taken from the OAID when there is one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceIdUtils.getIdFile(app).delete();
        clearIds();
    }

    @After
    public void tearDown() {
        MdidSdkHelper.oaid = null;
        clearIds();
    }

    private static void clearIds() {
        DeviceIdUtils.ids.appKey = null;
        DeviceIdUtils.ids.channel = null;
        DeviceIdUtils.ids.secret = null;
        DeviceIdUtils.ids.name = null;
    }

    @Test
    public void idIsMadeOnceAndKept() {
        DeviceIdUtils.init(app);
        String id = DeviceIdUtils.resolveUdid(app);
        assertFalse(DeviceIdUtils.isInvalidId(id));
        assertEquals(id, DeviceIdUtils.readPrefId(app));
        assertEquals(id, DeviceIdUtils.readIdFile(app));

        // A new process (empty memory) reads the same id back.
        clearIds();
        assertEquals(id, DeviceIdUtils.resolveUdid(app));
        // The id file alone restores the preference.
        app.getSharedPreferences("device_id_prefs", 0).edit().clear().commit();
        clearIds();
        assertEquals(id, DeviceIdUtils.resolveUdid(app));
        assertEquals(id, DeviceIdUtils.readPrefId(app));
    }

    @Test
    public void oaidBecomesTheIdWhenTheSdkSuppliesOne() {
        MdidSdkHelper.oaid = "a1b2c3d4-oaid";
        MdidSdkHelper.aaid = "aaid-9";
        DeviceIdUtils.init(app);
        assertEquals("a1b2c3d4-oaid", DeviceIdUtils.resolveUdid(app));
        assertEquals("a1b2c3d4-oaid", DeviceIdUtils.getOaid(app));
        assertEquals("aaid-9", DeviceIdUtils.getAaid());
        assertEquals("a1b2c3d4-oaid", DeviceIdUtils.readPrefId(app));
    }

    @Test
    public void zeroLikeIdsAreInvalid() {
        assertTrue(DeviceIdUtils.isInvalidId("000-000"));
        assertTrue(DeviceIdUtils.isInvalidId("null"));
        assertFalse(DeviceIdUtils.isInvalidId("0a0"));
    }
}
