package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.analytics.util.WeatherLog;

/**
 * Content provider whose SQLite schema is built and migrated by the inner WeatherDbHelper.
 */
public class DbProvider extends ContentProvider {

    public static UriMatcher uriMatcher = null;

    public boolean debugEnabled = false;

    public Context context;

    public static WeatherDbHelper dbHelper;

    public class WeatherDbHelper extends SQLiteOpenHelper {
        public WeatherDbHelper(Context context) {
            // The schema version passed here must equal the version the last step in onUpgrade
            // leaves behind, currently 78. If it is raised without adding a matching step, the
            // final check in onUpgrade drops and recreates every table.
            super(context, "IcmWeatherProvider.db", null, 78);
            DbProvider.setContext(DbProvider.this, context);
        }

        @Override public void onCreate(final SQLiteDatabase db) {
            try {
                WeatherLog.logError("db", "DbHelper createTable");
            } catch (Exception e) {
                e.printStackTrace();
            }
            createTables(db);
        }

        /**
         * Steps run in a fixed chain. Each block checks the running upgradeVersion and then
         * advances it, so a database at 40 passes through every block from 40 to 77 in order.
         * Steps therefore must not be reordered, and a new one has to be appended after 77.
         */
        @Override public void onUpgrade(final SQLiteDatabase db, final int oldVersion, int newVersion) {
            logInfo("Upgrading database from version " + oldVersion + " to " + newVersion + ".");
            WeatherLog.logTrace("dev-db", "dbProvider  city onUpgrade  " + oldVersion + "-" + newVersion);
            try {
                WeatherLog.logError("db", "DbHelper onUpgrade " + oldVersion + "-" + newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WeatherLog.logError("dev_test", "DbHelper onUpgrade " + oldVersion + "-" + newVersion);
            // A version 1 database never enters the chain. Its tables are rebuilt inside a
            // transaction, and the method returns before the final version check.
            if (oldVersion == 1) {
                if (newVersion > 1 && oldVersion <= newVersion) {
                    db.beginTransaction();
                    try {
                        try {
                            WeatherLog.logError("db", "DbHelper upgradeDatabaseToVersion2 " + oldVersion + "-" + newVersion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recreateTables(db);
                        db.setTransactionSuccessful();
                    } catch (Throwable ex) {
                        WeatherLog.logInfo("dev-db", ex.getMessage(), ex);
                    } finally {
                        db.endTransaction();
                    }
                }
                return;
            }
            int upgradeVersion = oldVersion;
            if (upgradeVersion <= 23) {
                // Widget settings are migrated only when the widget info table was really created
                // by this call.
                if (createWidgetInfoTable(db)) {
                    migrateWidgetSettings(db);
                }
                upgradeVersion = 24;
            }
            if (upgradeVersion == 24) {
                createHourWeatherTable(db);
                upgradeVersion = 25;
            }
            if (upgradeVersion == 25) {
                createWidgetSkinTable(db);
                insertDefaultWidgetSkins(db, true);
                upgradeVersion = 26;
            }
            if (upgradeVersion == 26) {
                insertDefaultWidgetSkins(db, false);
                upgradeVersion = 27;
            }
            if (upgradeVersion == 27) {
                createEventTable(db);
                upgradeVersion = 28;
            }
            if (upgradeVersion == 28) {
                // If the first create throws, the second is skipped, but the version still
                // advances. The 30 step that follows drops and recreates PM_RANK anyway.
                try {
                    createBaikeTable(db);
                    createPmRankTable(db);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upgradeVersion = 29;
            }
            // This step changes nothing and only moves the chain from 29 to 30.
            if (upgradeVersion == 29) {
                upgradeVersion = 30;
            }
            if (upgradeVersion == 30) {
                try {
                    db.execSQL("DROP TABLE IF EXISTS PM_RANK");
                    createPmRankTable(db);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                upgradeVersion = 31;
            }
            if (upgradeVersion == 31) {
                createWeatherActivityTable(db);
                upgradeVersion = 32;
            }
            if (upgradeVersion == 32) {
                addVipLevelColumn(db);
                upgradeVersion = 33;
            }
            if (upgradeVersion == 33) {
                addIsFatherColumn(db);
                upgradeVersion = 34;
            }
            // This jumps straight to 36, so the 35 step below runs only for a database that starts
            // at exactly 35.
            if (upgradeVersion == 34) {
                modifyExpTable(db);
                upgradeVersion = 36;
            }
            if (upgradeVersion == 35) {
                modifyExpTable(db);
                upgradeVersion = 36;
            }
            if (upgradeVersion == 36) {
                createAlarmTable(db);
                upgradeVersion = 37;
            }
            // This block is reached only when the chain is at 37, so the oldVersion check below is
            // true only for a database that started at 37.
            if (upgradeVersion == 37) {
                createPmSiteTable(db);
                addForecastAndActualDescColumns(db);
                // 从36以后的版本升级时，对ALARM表单独进行升级
                if (oldVersion > 36) {
                    dropAndRecreateAlarmTable(db);
                }
                upgradeVersion = 38;
            }
            if (upgradeVersion == 38) {
                createAdvertTable(db);
                upgradeVersion = 39;
            }
            if (upgradeVersion == 39) {
                expandActualTable(db);
                createRadarTable(db);
                upgradeVersion = 40;
            }
            if (upgradeVersion == 40) {
                expandCityBgTable(db);
                String sql = "UPDATE SETTING SET set_value = '1' WHERE set_type = 'using_theme';";
                // A failure of this update is ignored without logging.
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                }
                upgradeVersion = 41;
            }
            if (upgradeVersion == 41) {
                migrateCityDefaults(db);
                insertDefaultTtsRes(db);
                updateDefaultNames(db);
                upgradeVersion = 42;
            }
            if (upgradeVersion == 42) {
                modifyFirstPageTable(db);
                upgradeVersion = 43;
            }
            // The full drop and recreate builds the current schema, so the chain skips 44 to 57.
            // It resumes at 58, and those later steps then run against the fresh tables.
            if (upgradeVersion == 43) {
                dropAllTables(db);
                createTables(db);
                upgradeVersion = 58;
            }
            if (upgradeVersion == 44) {
                createPmHourTable(db);
                createPmFiveTable(db);
                upgradeVersion = 45;
            }
            if (upgradeVersion == 45) {
                upgradeCityBgTable(db);
                upgradeVersion = 46;
            }
            if (upgradeVersion == 46) {
                upgradePmSiteTable(db);
                upgradeForecastTable(db);
                addMycityTagColumns(db);
                addActualUvIndexColumn(db);
                createExpListTable(db);
                createWeatherEventTable(db);
                createAlmanacDataTable(db);
                createCityTagsTable(db);
                createUserScopesTable(db);
                DbProvider.createNewsTableSafely(DbProvider.this, db);
                upgradeVersion = 47;
            }
            if (upgradeVersion == 47) {
                deleteWidgetSkin17(db);
                upgradeVersion = 48;
            }
            if (upgradeVersion == 48) {
                addCityTagsColumns(db);
                upgradeVersion = 49;
            }
            if (upgradeVersion == 49) {
                DbProvider.createWidgetOperationBgTable(DbProvider.this, db);
                upgradeVersion = 50;
            }
            if (upgradeVersion == 50) {
                createXiaobingTable();
                upgradeVersion = 51;
            }
            if (upgradeVersion == 51) {
                DbProvider.createHotCityTable(DbProvider.this, db);
                DbProvider.createLocationAddressTable(DbProvider.this, db);
                upgradeVersion = 52;
            }
            if (upgradeVersion == 52) {
                upgradeFromVersion52(db);
                upgradeVersion = 53;
            }
            if (upgradeVersion == 53) {
                createWalletInfoTable(db);
                upgradeVersion = 54;
            }
            if (upgradeVersion == 54) {
                DbProvider.upgradeFromVersion54(DbProvider.this, db);
                upgradeVersion = 55;
            }
            if (upgradeVersion == 55) {
                DbProvider.upgradeFromVersion55(DbProvider.this, db);
                upgradeVersion = 56;
            }
            if (upgradeVersion == 56) {
                createHealthyTableSafely(db);
                upgradeVersion = 57;
            }
            if (upgradeVersion == 57) {
                try {
                    // Resets unit_status to '0' for every row of that type.
                    String sql1 = "UPDATE SETTING SET set_value = '0' WHERE set_type = 'unit_status';";
                    if (DbProvider.this.debugEnabled) {
                        WeatherLog.logInfo("cityprovider", "update unit sql:" + sql1);
                    }
                    db.execSQL(sql1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Cursor setCursor1 = null;
                try {
                    String sql2 = " SELECT * FROM SETTING WHERE set_type='using_theme' AND set_value='35'";
                    setCursor1 = db.rawQuery(sql2, null);
                    // The theme is reset to '1' only when a row with using_theme '35' exists.
                    if (setCursor1 != null && setCursor1.getCount() > 0) {
                        String sql3 = "UPDATE SETTING SET set_value = '1' WHERE set_type = 'using_theme';";
                        if (DbProvider.this.debugEnabled) {
                            WeatherLog.logInfo("cityprovider", "update theme 35 sql:" + sql3);
                        }
                        db.execSQL(sql3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (setCursor1 != null) {
                        try {
                            setCursor1.close();
                        } catch (Exception e) {
                        }
                    }
                }
                upgradeVersion = 58;
            }
            if (upgradeVersion == 58) {
                DbProvider.reinsertDefaultWidgetSkins(DbProvider.this, db);
                DbProvider.insertSpliceWidgetSkin(DbProvider.this, db);
                upgradeVersion = 59;
            }
            if (upgradeVersion == 59) {
                DbProvider.this.createUserScopesTable(db);
                createTtsTable(db);
                upgradeVersion = 60;
            }
            if (upgradeVersion == 60) {
                DbProvider.this.createHealthyTableSafely(db);
                upgradeVersion = 61;
            }
            if (upgradeVersion == 61) {
                DbProvider.this.createWeatherActivityTable(db);
                upgradeVersion = 62;
            }
            if (upgradeVersion == 62) {
                DbProvider.this.createWeatherEventTable(db);
                upgradeVersion = 63;
            }
            if (upgradeVersion == 63) {
                DbProvider.this.createPmHourTable(db);
                upgradeVersion = 64;
            }
            if (upgradeVersion == 64) {
                DbProvider.createAlarmTableSafely(DbProvider.this, db);
                upgradeVersion = 65;
            }
            if (upgradeVersion == 65) {
                DbProvider.createRadarTableSafely(DbProvider.this, db);
                upgradeVersion = 66;
            }
            if (upgradeVersion == 66) {
                DbProvider.createPmRankTableSafely(DbProvider.this, db);
                upgradeVersion = 67;
            }
            if (upgradeVersion == 67) {
                DbProvider.createPmSiteTableSafely(DbProvider.this, db);
                upgradeVersion = 68;
            }
            // This step changes nothing and only moves the chain from 68 to 69.
            if (upgradeVersion == 68) {
                upgradeVersion = 69;
            }
            if (upgradeVersion == 69) {
                DbProvider.createEarthquakeWarnTableSafely(DbProvider.this, db);
                DbProvider.createSeaSurgeWarnTableSafely(DbProvider.this, db);
                upgradeVersion = 70;
            }
            if (upgradeVersion == 70) {
                DbProvider.createSunTableSafely(DbProvider.this, db);
                upgradeVersion = 71;
            }
            if (upgradeVersion == 71) {
                DbProvider.createHotCitysTableSafely(DbProvider.this, db);
                upgradeVersion = 72;
            }
            if (upgradeVersion == 72) {
                DbProvider.createPmDayTableSafely(DbProvider.this, db);
                upgradeVersion = 73;
            }
            if (upgradeVersion == 73) {
                DbProvider.createPmYearTableSafely(DbProvider.this, db);
                upgradeVersion = 74;
            }
            if (upgradeVersion == 74) {
                DbProvider.createExponentTableSafely(DbProvider.this, db);
                upgradeVersion = 75;
            }
            if (upgradeVersion == 75) {
                DbProvider.createOneExpTableSafely(DbProvider.this, db);
                upgradeVersion = 76;
            }
            if (upgradeVersion == 76) {
                DbProvider.modifyForecastTable(DbProvider.this, db);
                upgradeVersion = 77;
            }
            if (upgradeVersion == 77) {
                DbProvider.addSunriseAndSunsetColumns(DbProvider.this, db);
                upgradeVersion = 78;
            }

            // Reached when the chain stops short of newVersion, for example after a version bump
            // with no new step. All existing data is lost in that case.
            if (upgradeVersion != newVersion) {
                // This is the fallthrough case: if the database is an older
                // version than this helper knows
                // how to handle, just discard old tables and restart.
                dropAllTables(db);
                createTables(db);
            }
        }

        /**
         * Any downgrade discards all data and rebuilds the schema. Errors are only printed, so the
         * database may be left partly rebuilt.
         */
        @Override public void onDowngrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
            try {
                WeatherLog.logError("db", "DbHelper provider onDowngrade " + oldVersion + "-" + newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                logInfo("Destroying all old data.");
                dropAllTables(db);
                createTables(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the LOCATION_ADDRESS table when sqlite_master does not list it yet.
     */
    public final boolean ensureLocationAddressTable(final SQLiteDatabase db) {
        String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='LOCATION_ADDRESS'";
        Cursor cursor = null;
        boolean success;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // count(*) always yields exactly one row, so moveToFirst is not checked.
                long count = cursor.getLong(0);
                if (count == 0L) {
                    try {
                        WeatherLog.logError("dev", " cityTagsTable not exists ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This column list must stay identical to the one in the null cursor branch
                    // below.
                    db.execSQL("create table LOCATION_ADDRESS (_id INTEGER not null,address_id TEXT, address TEXT, city_id TEXT, lat TEXT, lng TEXT, full_address TEXT, PRIMARY KEY (_id));");
                } else {
                    try {
                        WeatherLog.logError("dev", " cityTagsTable has exists count = " + count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                db.execSQL("create table LOCATION_ADDRESS (_id INTEGER not null,address_id TEXT, address TEXT, city_id TEXT, lat TEXT, lng TEXT, full_address TEXT, PRIMARY KEY (_id));");
            }
            success = true;
        } catch (Exception e) {
            try {
                WeatherLog.logError("dev", " createCityTagsTable getMessage  = " + e.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            success = false;
        } finally {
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

    /**
     * Exceptions are caught and printed. A second call, where the column already exists and ALTER
     * fails, therefore only prints the failure.
     */
    public final void addFullAddressColumn(final SQLiteDatabase db) {
        String sql = null;
        try {
            sql = "ALTER TABLE LOCATION_ADDRESS ADD COLUMN full_address TEXT ";
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exceptions are caught and printed, so the call does not fail when the column already exists
     * or USER_SCOPES is absent.
     */
    public final void addVipLevelColumn(final SQLiteDatabase db) {
        String sql = null;
        try {
            sql = "ALTER TABLE USER_SCOPES ADD COLUMN vip_level TEXT ";
            db.execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The CREATE has no IF NOT EXISTS clause, so it throws when HOT_CITY exists. The catch turns
     * that into a printed stack trace.
     */
    public final void createHotCityTableQuietly(final SQLiteDatabase db) {
        try {
            db.execSQL("create table HOT_CITY (_id INTEGER not null,scenic_level TEXT, country_name TEXT, country_id TEXT, hot_city_code TEXT, local_name TEXT, hot_timezone TEXT, hot_lat TEXT, hot_lont TEXT, hot_sparelocalname TEXT, hot_type TEXT, hot_admin_name TEXT, hot_admin_id TEXT, PRIMARY KEY (_id));");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
