package com.android.fyweather.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** A fresh install: the registered provider creates version 78 with every table the store reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FreshDatabaseTest {

    private static final String[] TABLES = {"ACTUAL", "EXP", "FORECAST", "PM", "WARNING", "MYCITY",
            "SETTING", "PM_FIVE", "CITYBG", "FIRSTPAGE", "THEME", "WIDGET_INFO", "WIDGET_SKIN",
            "TTS_RES", "EVENT", "BAIKE", "PM_RANK", "WEATHER_ACTIVITY", "XIAOBING",
            "WIDGET_OPERATION_BG", "ALARM", "TTS", "PM_SITE", "ADVERT", "RADAR", "PM_HOUR",
            "CITY_TAGS", "EXP_LIST", "WEATHER_EVENT", "ALMANAC_DATA", "USER_SCOPES",
            "LOCATION_ADDRESS", "WALLET_INFO", "TREND", "VIDEO", "HEALTHY", "NEWS", "STATIC_URL",
            "MORE_FORECAST", "HOT_CITY"};

    @Test
    public void freshDatabaseHasEveryTableAndPath() {
        DbProvider.dbHelper = null;
        DbProvider.database = null;
        Application app = RuntimeEnvironment.getApplication();
        String base = "content://" + app.getPackageName() + ".provider/";

        // Every path answers (HOUR_URI stands for HOUR_WEATHER), which also opens the database.
        for (String table : TABLES) {
            Cursor cursor = app.getContentResolver().query(Uri.parse(base + table), null, null, null, null);
            assertNotNull(table, cursor);
            cursor.close();
        }
        Cursor hours = app.getContentResolver().query(Uri.parse(base + "HOUR_URI"), null, null, null, null);
        assertNotNull(hours);
        hours.close();

        SQLiteDatabase db = DbProvider.database;
        assertEquals(78, db.getVersion());
        Set<String> names = new HashSet<>();
        Cursor master = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (master.moveToNext()) {
            names.add(master.getString(0));
        }
        master.close();
        for (String table : TABLES) {
            assertTrue(table, names.contains(table));
        }
        assertTrue(names.contains("HOUR_WEATHER"));

        // The default rows the store reads before anything writes them.
        Cursor themes = db.rawQuery("SELECT id FROM THEME WHERE in_use = '1'", null);
        assertTrue(themes.moveToFirst());
        assertEquals("1", themes.getString(0));
        themes.close();
    }
}
