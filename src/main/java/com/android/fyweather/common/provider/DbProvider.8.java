package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import app.analytics.util.ResourceLookup;
import app.analytics.util.WeatherLog;

/**
 * Content provider whose nested helper creates, drops and rebuilds the weather database schema.
 */
public class DbProvider extends ContentProvider {
    public static UriMatcher uriMatcher = null;

    /**
     * Holds the schema work: creating every table, dropping them all, and rewriting default
     * display names. It is an inner class so it can hand the enclosing provider to the provider's
     * static table builders.
     */
    public class WeatherDbHelper extends SQLiteOpenHelper {

        /**
         * Creates the WEATHER_ACTIVITY table unless sqlite_master already lists it.
         */
        public final boolean createWeatherActivityTable(SQLiteDatabase db) {
            // Returns true when the table already existed or was just created, and false only when
            // a step threw. count(*) always yields exactly one row, so moveToFirst and getLong(0)
            // read the table count directly.
            String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WEATHER_ACTIVITY'";
            Cursor cursor = null;
            boolean success;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0L) {
                        // Logging is wrapped on its own so a logging failure cannot skip the
                        // CREATE below or turn the result into false.
                        try {
                            WeatherLog.logError("dbcheck", " createWeatherActivityTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table WEATHER_ACTIVITY ("
                                + "_id INTEGER not null,"
                                + "id TEXT, "
                                + "name TEXT, "
                                + "icon TEXT, "
                                + "desc TEXT, "
                                + "abst TEXT, "
                                + "bg_url TEXT, "
                                + "bg_md5 TEXT, "
                                + "webview_url TEXT, "
                                + "type TEXT, "
                                + "state TEXT, "
                                + "pallet_type TEXT, "
                                + "pallet_bg_url TEXT, "
                                + "pallet_bg_md5 TEXT, "
                                + "launcher_type TEXT, "
                                + "show_webview_type TEXT, "
                                + "extend1 TEXT, "
                                + "extend2 TEXT, "
                                + "extend3 TEXT, "
                                + "PRIMARY KEY (_id)"
                                + ");"
                        );
                    } else {
                        // Same guard as above, so a logging failure on the existing-table path
                        // still leaves the result true.
                        try {
                            WeatherLog.logError("dbcheck", " createWeatherActivityTable has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a cursor there is no existence check, so this CREATE runs
                    // unconditionally. If the table is already there it throws and the method
                    // returns false.
                    db.execSQL("create table WEATHER_ACTIVITY ("
                            + "_id INTEGER not null,"
                            + "id TEXT, "
                            + "name TEXT, "
                            + "icon TEXT, "
                            + "desc TEXT, "
                            + "abst TEXT, "
                            + "bg_url TEXT, "
                            + "bg_md5 TEXT, "
                            + "webview_url TEXT, "
                            + "type TEXT, "
                            + "state TEXT, "
                            + "pallet_type TEXT, "
                            + "pallet_bg_url TEXT, "
                            + "pallet_bg_md5 TEXT, "
                            + "launcher_type TEXT, "
                            + "show_webview_type TEXT, "
                            + "extend1 TEXT, "
                            + "extend2 TEXT, "
                            + "extend3 TEXT, "
                            + "PRIMARY KEY (_id)"
                            + ");"
                    );
                }
                success = true;
            } catch (Exception e) {
                // A logging failure here is swallowed so the method still reaches the false result
                // instead of throwing.
                try {
                    WeatherLog.logError("dbcheck", " createWeatherActivityTable getMessage  = " + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                success = false;
            } finally {
                // Closing in finally releases the cursor on both the success path and the
                // exception path. A failed close is only printed and does not change the result.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        public final void finishCreate() {
        }

        /**
         * Builds the full schema on an empty database. The inline CREATE statements have no IF NOT
         * EXISTS, so running this over existing tables throws at the first duplicate, which is why
         * recreateTables drops everything first. Only a failure in createCityBgTable is caught
         * here. An exception from any other step stops the remaining tables from being created.
         */
        public void createTables(SQLiteDatabase db) {
            Log.i("weatherapp", "db createTable");
            db.execSQL("create table PM ("
                    + "_id INTEGER not null,"
                    + "city_id TEXT, "
                    + "pm2 TEXT, "
                    + "pm10 TEXT, "
                    + "quality TEXT, "
                    + "lever TEXT, "
                    + "so2 TEXT, "
                    + "co TEXT, "
                    + "no2 TEXT, "
                    + "o3 TEXT, "
                    + "guard TEXT, "
                    + "note TEXT, "
                    + "time TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, " 
                    + "extend4 TEXT, "
                    + "extend5 TEXT, "
                    + "aqi_desc TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            createActualTable(db);
            
            db.execSQL("create table WARNING ("
                    + "_id INTEGER not null,"
                    + "city_id TEXT, "
                    + "depart TEXT, "
                    + "type TEXT, "
                    + "level TEXT, "
                    + "stand TEXT, "
                    + "guide TEXT, "
                    + "time TEXT, "
                    + "detail TEXT, "
                    + "title TEXT, "
                    + "read TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            createForecastTable(db);

            createExpTable(db);
            
            db.execSQL("create table SETTING ("
                    + "_id INTEGER not null,"
                    + "set_type TEXT, "
                    + "set_value TEXT, "
                    + "set_note TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "extend4 TEXT, "
                    + "extend5 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            db.execSQL("create table MYCITY ("
                    + "_id INTEGER not null,"

                    + "city_id TEXT, "
                    + "name TEXT, "
                    + "city_ab TEXT, "
                    + "city_ph TEXT, "
                    + "city_no TEXT, "              
                    + "pic_url TEXT, "
                    + "pic_path TEXT, "
                    + "city_url TEXT, "

                    + "city_weather_pic_url TEXT, "
                    + "city_weather_pic_path TEXT, "
                    + "city_old_id TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "extend4 TEXT, "
                    + "extend5 TEXT, "
                    
                    + "extend6 TEXT, "
                    + "city_tag_id TEXT, "
                    + "city_custom_tag TEXT, "
                    + "city_remind_ids TEXT, "

                    + "city_is_add TEXT, "
                    + "latitude TEXT, "
                    + "longitude TEXT, "
                    + "time_zone TEXT, "
                    + "is_resident TEXT, "
                    + "is_father TEXT, "
                    + "is_zhi TEXT, "

                    + "alias_name TEXT, "
                    + "parent_name TEXT, "
                    + "parent_code TEXT, "
                    + "country_code TEXT, "
                    + "country_name TEXT, "
                    
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            createCityTagsTable(db);
            
            // Caught so a CITYBG failure still lets FIRSTPAGE, THEME and the later tables be
            // created.
            try {
                createCityBgTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            createFirstPageTable(db);

            db.execSQL("create table THEME ("
                    + "_id INTEGER not null,"
                    + "id TEXT, "
                    + "name TEXT, "
                    + "in_use TEXT, "
                    + "url TEXT, "
                    + "local TEXT, "
                    + "desc TEXT, "
                    + "hot TEXT, "
                    + "rank TEXT, "
                    + "recommend TEXT, "
                    + "user TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            db.execSQL("create table HOUR_WEATHER ("
                    + "_id INTEGER not null,"
                    + "hour_city TEXT, "
                    + "hour_time TEXT, "
                    + "hour_wea TEXT, "
                    + "hour_temp TEXT, "
                    + "extend1 TEXT, "
                    + "extend2 TEXT, "
                    + "extend3 TEXT, "
                    + "PRIMARY KEY (_id)"
                    + ");"
            );
            
            // Log failures are swallowed so they cannot keep the default data from being inserted.
            try {
                WeatherLog.logError("db", "DbHelper insertDefaultData");
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Runs after the inline CREATE statements above and before the create calls that
            // follow it.
            insertDefaultData(db);
            
            createWidgetInfoTable(db);

            createWidgetSkinTable(db);
            createHourWeatherTable(db);
            createEventTable(db);

            createBaikeTable(db);

            // The boolean result is ignored, so a false here does not stop the later tables.
            createWeatherActivityTable(db);

            createPmRankTable(db);

            createXiaobingTable(db);

            createWidgetOperationBgTable(db);
            
            createAlarmTable(db);
            
            createPmSiteTable(db);
            
            createTtsTable(db);
            
            createAdvertTable(db);
            
            createRadarTable(db);
            createTtsResTable(db);
            createPmHourTable(db);
            
            createPmFiveTable(db);
            
            createExpListTable(db);
            
            createWeatherEventTable(db);
            
            createAlmanacDataTable(db);
            
            // These builders are static on the provider and take the provider instance explicitly,
            // which is why DbProvider.this is passed.
            DbProvider.createUserScopesTable(DbProvider.this, db);
                   
            create_Yb_Table(db);
            
            DbProvider.createWalletInfoTable(DbProvider.this, db);
            
            DbProvider.create_trend_Table(DbProvider.this, db);
            
            DbProvider.create_news_Table(DbProvider.this, db);
            
            DbProvider.create_video_hotcity_Table(DbProvider.this, db);
            
            DbProvider.create_healthy_Table(DbProvider.this, db);
            // finishCreate does nothing. createExtraTables still runs after it as the last step.
            finishCreate();
            DbProvider.createExtraTables(DbProvider.this, db);
        }

        /**
         * IF EXISTS lets each drop succeed when its table is absent, so this can run on a partly
         * built database. Only the three drops in the inner try are guarded against exceptions. A
         * throw from any other drop ends the method early.
         */
        public void dropAllTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS PM");
            db.execSQL("DROP TABLE IF EXISTS MYCITY");
            db.execSQL("DROP TABLE IF EXISTS ACTUAL");
            db.execSQL("DROP TABLE IF EXISTS FORECAST");
            db.execSQL("DROP TABLE IF EXISTS EXP");
            db.execSQL("DROP TABLE IF EXISTS WARNING");
            db.execSQL("DROP TABLE IF EXISTS SETTING");
            db.execSQL("DROP TABLE IF EXISTS CITYBG");
            db.execSQL("DROP TABLE IF EXISTS FIRSTPAGE");
            db.execSQL("DROP TABLE IF EXISTS THEME");
            db.execSQL("DROP TABLE IF EXISTS WIDGET_INFO");
            db.execSQL("DROP TABLE IF EXISTS WIDGET_SKIN");
            db.execSQL("DROP TABLE IF EXISTS HOUR_WEATHER");
            db.execSQL("DROP TABLE IF EXISTS EVENT");
            db.execSQL("DROP TABLE IF EXISTS PM_RANK");
            db.execSQL("DROP TABLE IF EXISTS WEATHER_ACTIVITY");
            db.execSQL("DROP TABLE IF EXISTS XIAOBING");
            db.execSQL("DROP TABLE IF EXISTS ALARM");
            db.execSQL("DROP TABLE IF EXISTS PM_SITE");
            db.execSQL("DROP TABLE IF EXISTS TTS");
            db.execSQL("DROP TABLE IF EXISTS TTS_RES");
            db.execSQL("DROP TABLE IF EXISTS PM_HOUR");
            db.execSQL("DROP TABLE IF EXISTS PM_FIVE");
            db.execSQL("DROP TABLE IF EXISTS CITY_TAGS");
            db.execSQL("DROP TABLE IF EXISTS WEATHER_EVENT");
            db.execSQL("DROP TABLE IF EXISTS ALMANAC_DATA");
            db.execSQL("DROP TABLE IF EXISTS USER_SCOPES");
            db.execSQL("DROP TABLE IF EXISTS LOCATION_ADDRESS");
            db.execSQL("DROP TABLE IF EXISTS WALLET_INFO");
            
            // These three share one try. If one of them throws, the drops after it in this block
            // are skipped, but NEWS and HOT_CITY below are still dropped.
            try {
                db.execSQL("DROP TABLE IF EXISTS TREND");
                db.execSQL("DROP TABLE IF EXISTS VIDEO");
                db.execSQL("DROP TABLE IF EXISTS HEALTHY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.execSQL("DROP TABLE IF EXISTS NEWS");
            db.execSQL("DROP TABLE IF EXISTS HOT_CITY");
            
        }

        /**
         * The drop must come before the create, because createTables issues plain CREATE TABLE
         * statements that fail on tables that still exist. Every row in the dropped tables is
         * lost.
         */
        public final void recreateTables(SQLiteDatabase db) {
            logInfo("upgradeDatabaseToVersion2 reCreate table......");
            dropAllTables(db);
            createTables(db);
        }

        /**
         * Overwrites the name of fixed default rows with localized resource strings. Each UPDATE
         * has its own try so one failing lookup or statement does not skip the rest. Ids are
         * quoted as text, and an update that matches no row changes nothing.
         */
        public final void updateDefaultNames(SQLiteDatabase db) {
            try {
                String sql = "UPDATE THEME SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "widget_default_skin")
                        + "'  WHERE id = '1';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE TTS_RES SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "voice_putonghua")
                        + "'  WHERE id = '1';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "widget_default_skin")
                        + "'  WHERE id = '0';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "widget_default_city_skin")
                        + "'  WHERE id = '3';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "widget_coollife_transparent_skin")
                        + "'  WHERE id = '7';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "widget_transparent_skin")
                        + "'  WHERE id = '2';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String sql = "UPDATE WIDGET_SKIN SET name = '"
                        + ResourceLookup.getResString((mContext),
                                "widget_coolpad_transparent_skin")
                        + "'  WHERE id = '16';";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the CITY_TAGS table unless sqlite_master already lists it.
         */
        public final boolean createCityTagsTable(SQLiteDatabase db) {
            // Same contract as createWeatherActivityTable: true if CITY_TAGS exists or was
            // created, false only when a step threw.
            String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='CITY_TAGS'";
            Cursor cursor = null;
            boolean success;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0L) {
                        // Logging is isolated so its failure cannot block the CREATE or flip the
                        // result.
                        try {
                            WeatherLog.logError("dbcheck", " cityTagsTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table CITY_TAGS ("
                                + "_id INTEGER not null,"
                                + "tag_id TEXT, "
                                + "title TEXT, "
                                + "type TEXT, "
                                + "sorter TEXT, "
                                + "is_default_open TEXT, "
                                + "is_default_city_enedit TEXT, "
                                + "PRIMARY KEY (_id)"
                                + ");"
                        );
                    } else {
                        try {
                            WeatherLog.logError("dbcheck", " cityTagsTable has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Runs with no existence check when rawQuery gives no cursor. An existing
                    // table makes it throw and the method return false.
                    db.execSQL("create table CITY_TAGS ("
                            + "_id INTEGER not null,"
                            + "tag_id TEXT, "
                            + "title TEXT, "
                            + "type TEXT, "
                            + "sorter TEXT, "
                            + "PRIMARY KEY (_id)"
                            + ");"
                    );
                }
                success = true;
            } catch (Exception e) {
                // A failing log call is swallowed so the false result is still returned.
                try {
                    WeatherLog.logError("dbcheck", " createCityTagsTable getMessage  = " + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                success = false;
            } finally {
                // The cursor is released on every path. A close failure is printed and does not
                // affect the returned value.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return success;
        }

        public final void logInfo(String info) {
            Log.i("helper-db", info);
        }
    }
}
