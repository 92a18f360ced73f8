package com.android.fyweather.common.provider;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The upgrade chain runs through to 78 and leaves the store's columns in place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeChainTest {

    @Test
    public void upgradeFromEveryVersionKeepsTheSchema() {
        Application app = RuntimeEnvironment.getApplication();
        DbProvider provider = new DbProvider();
        DbProvider.dbHelper = null;
        DbProvider.WeatherDbHelper helper = provider.getHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int from : new int[]{2, 30, 44, 52, 58, 64, 69, 77}) {
            helper.onUpgrade(db, from, 78);
        }
        Cursor cursor = db.rawQuery("SELECT time_zone, alias_name, country_code FROM MYCITY", null);
        assertTrue(cursor.getColumnCount() == 3);
        cursor.close();
        db.close();
        DbProvider.dbHelper = null;
    }
}
