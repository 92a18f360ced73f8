package data.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.selrelia.android.utils.provider.CommDbProvider;

/** The key/value store through the registered CommDbProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommDataStoreTest {

    @Test
    public void putValueThenGetValue() {
        CommDbProvider.dbHelper = null;
        CommDbProvider.database = null;
        CommDataStore.instance = null;
        CommDataStore.cache.clear();
        Application app = RuntimeEnvironment.getApplication();

        assertEquals("", CommDataStore.getInstance(app).getValue("key_userid"));
        CommDataStore.getInstance(app).putValue("key_userid", "u1");
        CommDataStore.getInstance(app).putValue("key_userid", "u2");
        // A new store with an empty cache reads the replaced row from the provider.
        CommDataStore.instance = null;
        CommDataStore.cache.clear();
        assertEquals("u2", CommDataStore.getInstance(app).getValue("key_userid"));
    }
}
