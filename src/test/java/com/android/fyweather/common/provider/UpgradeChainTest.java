package com.android.fyweather.common.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A version 69 or 58 database, opened by the provider's helper, climbs the chain to the schema of a
 * fresh install and keeps its city, setting and weather rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeChainTest {

    /** What steps 69 to 77 add: tables, and TABLE.column for columns. */
    private static final String SINCE_69 = "PM.extend4 PM.extend5 FORECAST.extend4 FORECAST.extend5"
            + " ACTUAL.fell_desc ACTUAL.fell_level CITYBG.is_video CITYBG.advert_id CITYBG.video_url"
            + " CITYBG.video_path CITYBG.video_md5 HOT_CITY STATIC_URL MYCITY.alias_name MYCITY.parent_name"
            + " MYCITY.parent_code ACTUAL.desc_hour ACTUAL.desc_forecast ACTUAL.desc_radar ACTUAL.desc_wea"
            + " MYCITY.country_code MYCITY.country_name FORECAST.pic_url FORECAST.video_url ACTUAL.top_desc"
            + " ACTUAL.poetry_desc MORE_FORECAST LOCATION_ADDRESS.full_address PM.aqi_desc";
    /** What steps 58 to 68 add. */
    private static final String SINCE_58 = " USER_SCOPES TTS HEALTHY WEATHER_ACTIVITY WEATHER_EVENT"
            + " PM_HOUR ALARM RADAR PM_RANK PM_SITE";

    @Test
    public void olderDatabasesUpgradeToTheFreshSchemaAndKeepTheirRows() {
        Application app = RuntimeEnvironment.getApplication();
        String fresh = schema(open(app));
        for (int version : new int[]{69, 58}) {
            app.deleteDatabase("IcmWeatherProvider.db");
            SQLiteDatabase db = open(app);
            drop(db, version == 69 ? SINCE_69 : SINCE_69 + SINCE_58);
            db.execSQL("INSERT INTO MYCITY (city_id, name) VALUES (?, ?)", new Object[]{"101010100", "北京"});
            db.execSQL("INSERT INTO SETTING (set_type, set_value) VALUES (?, ?)", new Object[]{"update_period", "3"});
            db.execSQL("INSERT INTO ACTUAL (city_id, temp_curr) VALUES (?, ?)", new Object[]{"101010100", "21"});
            db.setVersion(version);

            db = open(app);
            assertEquals(78, db.getVersion());
            assertEquals("from " + version, fresh, schema(db));
            assertEquals("北京", DatabaseUtils.stringForQuery(db, "SELECT name FROM MYCITY WHERE city_id = ?", new String[]{"101010100"}));
            assertEquals("3", DatabaseUtils.stringForQuery(db, "SELECT set_value FROM SETTING WHERE set_type = ?", new String[]{"update_period"}));
            assertEquals("21", DatabaseUtils.stringForQuery(db, "SELECT temp_curr FROM ACTUAL WHERE city_id = ?", new String[]{"101010100"}));
        }
        DbProvider.dbHelper.close();
        DbProvider.dbHelper = null;
    }

    @Test
    public void upgradingFromVersion63KeepsTheSingleDefaultAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("IcmWeatherProvider.db");
        SQLiteDatabase db = open(app);
        // A version 63 database with one alarm, without the later tables and columns.
        drop(db, SINCE_69 + " PM_HOUR RADAR PM_RANK PM_SITE");
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "ALARM"));
        db.setVersion(63);

        assertEquals(1, DatabaseUtils.queryNumEntries(open(app), "ALARM"));
        DbProvider.dbHelper.close();
        DbProvider.dbHelper = null;
    }

    /** Drops the space-separated tables and TABLE.column columns. */
    private static void drop(SQLiteDatabase db, String added) {
        for (String each : added.split(" ")) {
            String[] column = each.split("\\.");
            db.execSQL(column.length == 1 ? "DROP TABLE " + each
                    : "ALTER TABLE " + column[0] + " DROP COLUMN " + column[1]);
        }
    }

    /** Opens the database as the provider does, through a new helper (closing the previous one). */
    private static SQLiteDatabase open(Application app) {
        if (DbProvider.dbHelper != null) {
            DbProvider.dbHelper.close();
        }
        DbProvider.dbHelper = null;
        return new DbProvider().getHelper(app).getWritableDatabase();
    }

    /** Every table's columns with their types and key positions. */
    private static String schema(SQLiteDatabase db) {
        StringBuilder schema = new StringBuilder();
        Cursor cursor = db.rawQuery("SELECT m.name || '.' || p.name || ' ' || p.type || ' ' || p.pk"
                + " FROM sqlite_master m, pragma_table_info(m.name) p WHERE m.type = 'table' ORDER BY 1", null);
        while (cursor.moveToNext()) {
            schema.append(cursor.getString(0)).append('\n');
        }
        cursor.close();
        return schema.toString();
    }
}
