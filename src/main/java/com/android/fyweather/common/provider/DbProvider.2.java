package com.android.fyweather.common.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.analytics.util.DeviceUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.UserSession;
import app.analytics.util.WeatherLog;
import data.store.CommDataStore;

import java.util.ArrayList;

/**
 * Content provider that also holds the schema creation and one-off upgrade steps. The helper and
 * database are static, so every instance shares them. Each upgrade step catches its own
 * exceptions, so a failing step is logged and never stops the caller from running later steps.
 */
public class DbProvider extends ContentProvider {
    public static WeatherDbHelper dbHelper;
    public static SQLiteDatabase database;
    public Context context;
    public boolean debugEnabled = false;

    /**
     * Plain "create table" without "if not exists", so calling this on a database that already has
     * TREND or VIDEO throws. The upgrade wrappers catch that.
     */
    public final void createTrendAndVideoTablesV2(SQLiteDatabase db) {
        String sql;
        sql = "create table TREND (_id INTEGER not null,"
                + "city TEXT, content TEXT, start TEXT, end TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, " + "PRIMARY KEY (_id));";
        db.execSQL(sql);
        sql = "create table VIDEO (_id INTEGER not null,"
                + "city TEXT, url TEXT, thumb TEXT, time TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, " + "PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    public final void createHealthyTable(SQLiteDatabase db) {
        String sql;
        sql = "create table HEALTHY (_id INTEGER not null,"
                + "city TEXT, id TEXT, name TEXT, time long, level TEXT, "
                + "date TEXT, level_num INTEGER, total INTEGER, "
                + "suggest TEXT, desc TEXT, sort INTEGER, icon TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, " + "PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    public final void createNewsTable(SQLiteDatabase db) {
        String sql = "create table NEWS (_id INTEGER not null,"
                + "city TEXT, id TEXT, type TEXT, title TEXT, "
                + "desc TEXT, source TEXT, image TEXT, url TEXT, time TEXT, "
                + "extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    /**
     * The table is created with reward_points, invite_share_msg and scene_share_url already
     * present. On a table made here, the ALTERs in updateDatabaseTo72 and updateDatabaseTo73
     * therefore throw on a duplicate column, and those exceptions are logged.
     */
    public final void createStaticUrlTable(SQLiteDatabase db) {
        String sql = "create table if not exists STATIC_URL (_id INTEGER "
                + "not null," + "id TEXT, user_agreement TEXT, policy TEXT, "
                + "integal_rule TEXT, widget_help TEXT, alarm_help TEXT, "
                + "term_service TEXT, member TEXT, " + "energy TEXT, zuimei_h5 TEXT, "
                + "share_code TEXT, withdraw_record TEXT, " + "invite_rule TEXT, invite_h5 TEXT, "
                + "make_money TEXT, xmb_url TEXT, "
                + "rank_list TEXT, exchange_bulletin TEXT, typhoon TEXT, reward_points TEXT, "
                + "invite_share_msg TEXT, scene_share_url TEXT, PRIMARY KEY (_id));";
        db.execSQL(sql);

    }

    public final void createMoreForecastTable(SQLiteDatabase db) {
        String sql = "create table if not exists MORE_FORECAST (_id INTEGER not "
                + "null," + "city_id TEXT, date TEXT, min TEXT, max TEXT, weaDay TEXT, "
                + "weaNight TEXT, aqi TEXT, aqiLevel TEXT, PRIMARY KEY (_id));";
        db.execSQL(sql);
    }

    /**
     * Both steps share one try. If is_zhi already exists, the ALTER throws and the TREND and VIDEO
     * tables are not created on that run.
     */
    public void upgradeAddIsZhiColumn(SQLiteDatabase db) {
        try {
            String sql = "ALTER TABLE MYCITY ADD COLUMN is_zhi TEXT ";
            db.execSQL(sql);
            createTrendAndVideoTablesV2(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upgradeCreateHealthy(SQLiteDatabase db) {
        try {
            createHealthyTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upgradeCreateNews(SQLiteDatabase db) {
        try {
            createNewsTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * VIP等级
     */
    @SuppressLint("Range")
    public void updateDatabaseTo45(SQLiteDatabase db) {
        // Copies UID from the "account" preferences into UserSession, using "" when it is absent,
        // then copies vip_level from the first USER_SCOPES row. An empty table leaves the VIP
        // level unchanged.
        Cursor cursor = null;
        try {
            SharedPreferences mSharedpreference = context.getSharedPreferences(
                    "account", 0);
            String uid = mSharedpreference.getString("UID", "");
            UserSession.setUserId(context, uid);

            cursor = db.query("USER_SCOPES", new String[] {"vip_level"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String vipUserLevel = cursor.getString(cursor.getColumnIndex("vip_level"));
                UserSession.setVipLevel(context, vipUserLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 根据定位城市更新默认城市及已添加标记
     */
    @SuppressLint({"Range", "NewApi"})
    public void updateDatabaseTo64(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            PreferenceUtils.putDefaultBoolean(getContext(), "has_cleaned", false);

            // versionTrial is always false here, so the columns used are always extend1 for
            // "default" and extend3 for "located".
            boolean versionTrial = false;
            String columnIsDefault = "extend1";
            String columnHasLocated = "extend3";
            if (versionTrial) {
                columnIsDefault = "city_is_default";
                columnHasLocated = "city_hasLocated";
            }

            cursor = db.query("MYCITY", null, "city_id is not null and "
                            + columnIsDefault + " = ? ",
                    new String[] { "1" }, null, null, null);
            // If no city is marked default, every located city becomes default and added.
            // Otherwise only the first default row is checked: if it is also located, the located
            // rows are marked added.
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() <= 0) {
                    ContentValues cv = new ContentValues();
                    cv.put(columnIsDefault, "1");
                    cv.put("city_is_add", "1");
                    int row = db.update("MYCITY", cv, "city_id is not null and "
                            + columnHasLocated + " = ? ", new String[] { "1" });
                    WeatherLog.logError("db", "updateDatabaseTo64: update city_is_default rows = " + row);
                } else {
                    String value = cursor.getString(cursor.getColumnIndex(columnHasLocated));
                    if ("1".equals(value)) {
                        ContentValues cv = new ContentValues();
                        cv.put("city_is_add", "1");
                        int row = db.update("MYCITY", cv, "city_id is not null and "
                                + columnHasLocated + " = ? ", new String[] { "1" });
                        WeatherLog.logError("db", "updateDatabaseTo64: update city_is_add rows = " + row);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * widget_skin_ID 数据更新一次
     */
    @SuppressLint("Range")
    public final void updateDatabaseTo65(SQLiteDatabase db) {
        Cursor cursor = null;
        try {

            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"widget_skin_ID"}, null, null, null);
            // moveToFirst is not checked. With no widget_skin_ID row, getString throws and the
            // catch logs it, so nothing is changed.
            if (cursor != null) {
                cursor.moveToFirst();
                String skinName = cursor.getString(cursor.getColumnIndex("set_value"));
                // 将旧的透明皮肤名替换为“daysTransparentSkin”
                if ("qikuTransparentSkin".equals(skinName) && DeviceUtils.isVendorDevice()) {

                    ContentValues cv = new ContentValues();
                    cv.put("set_value", "daysTransparentSkin");
                    db.update("SETTING", cv, "set_type = ? ", new String[] { "widget_skin_ID" });
                }
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo65:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void updateDatabaseTo66(SQLiteDatabase db) {
        // PM、FORECAST增加extend4、extend5两个字段
        try {
            // PM and FORECAST each get their own try, so an existing column in PM does not stop
            // FORECAST from being altered. Within one block, a failing first ALTER skips the
            // second.
            try {
                String sql;
                sql = "ALTER TABLE PM ADD COLUMN extend4 TEXT ";
                db.execSQL(sql);
                sql = "ALTER TABLE PM ADD COLUMN extend5 TEXT ";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sql;
                sql = "ALTER TABLE FORECAST ADD COLUMN extend4 TEXT ";
                db.execSQL(sql);
                sql = "ALTER TABLE FORECAST ADD COLUMN extend5 TEXT ";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo66:" + e.getMessage());
        }
    }

    /**
     * 增加奖励积分和邀请分享信息字段
     */
    public final void updateDatabaseTo72(SQLiteDatabase db){
        try {
            String sql;
            sql = "ALTER TABLE STATIC_URL ADD COLUMN reward_points TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE STATIC_URL ADD COLUMN invite_share_msg TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo72:" + e.getMessage());
        }
    }

    public final void updateDatabaseTo73(SQLiteDatabase db){
        try {
            String sql;
            sql = "ALTER TABLE STATIC_URL ADD COLUMN scene_share_url TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo73:" + e.getMessage());
        }
    }

    /**
     * 增加城市别名、所属城市信息和实况描述字段
     */
    public final void updateDatabaseTo74(SQLiteDatabase db){
        // Statements in one try run in order and stop at the first failure. If alias_name already
        // exists, parent_name and parent_code are not added on this run. ACTUAL is in a separate
        // block so it is still altered.
        try {
            String sql;
            sql = "ALTER TABLE MYCITY ADD COLUMN alias_name TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE MYCITY ADD COLUMN parent_name TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE MYCITY ADD COLUMN parent_code TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo74:" + e.getMessage());
        }
        try {
            String sql;
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_hour TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_forecast TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_radar TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN desc_wea TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo74:" + e.getMessage());
        }
    }

    /**
     * 增加城市所属国家信息
     */
    public final void updateDatabaseTo75(SQLiteDatabase db){
        try {
            String sql;
            sql = "ALTER TABLE MYCITY ADD COLUMN country_code TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE MYCITY ADD COLUMN country_name TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo74:" + e.getMessage());
        }
    }

    /**
     * 清除数据
     */
    public final void updateDatabaseTo76(SQLiteDatabase db){
        // Removes EXP rows that have a city id and all EXP_LIST rows, then resets each city's time
        // column to "0".
        try {
            db.delete("EXP", "city_id is not null", null);
            db.delete("EXP_LIST", null, null);

            // shouldUseCityLifeUpdateTime always returns false, so this always writes "0" into
            // extend4.
            String TIME = "extend4";
            try {
                if (shouldUseCityLifeUpdateTime()) {
                    TIME = "city_life_update_time";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put(TIME, "0");
            db.update("MYCITY", cv, "city_id is not null", null);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo76:" + e.getMessage());
        }
    }

    /**
     * 增加预报图片、视频地址和实况描述字段
     */
    public final void updateDatabaseTo78(SQLiteDatabase db){
        // One try covers both tables, so a failure on FORECAST also skips the ACTUAL columns.
        try {
            String sql;
            sql = "ALTER TABLE FORECAST ADD COLUMN pic_url TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE FORECAST ADD COLUMN video_url TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN top_desc TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN poetry_desc TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logError("Weather_DB", "updateDatabaseTo78:" + e.getMessage());
        }
    }

    /**
     * Same reset as updateDatabaseTo76 but keeps EXP_LIST. It also catches Error, so nothing
     * thrown here reaches the caller.
     */
    public final void deleteExpRelated(SQLiteDatabase db){
        try {
            try {
                long ret = db.delete("EXP", "city_id is not null", null);
                if (debugEnabled) {
                    WeatherLog.logInfo("Weather_DB", "deleteExpRelated:" + ret);
                }
            } catch (Exception e) {
                WeatherLog.logError("Weather_DB", "deleteExpRelated:" + e.getMessage());
            }
            String TIME = "extend4";
            try {
                if (shouldUseCityLifeUpdateTime()) {
                    TIME = "city_life_update_time";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ContentValues cv = new ContentValues();
            cv.put(TIME, "0");
            int ret = db.update("MYCITY", cv, "city_id is not null", null);
            if (debugEnabled) {
                WeatherLog.logInfo("Weather_DB", "deleteExpRelated delete index time:" + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Always false, which fixes the MYCITY time column to extend4 in both callers.
     */
    public final boolean shouldUseCityLifeUpdateTime() {
        return false;
    }

    /**
     * 将小部件皮肤设置重置为widget_skin_city_new
     */
    @SuppressLint("Range")
    public final void resetWallPaper(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"widget_skin_ID"}, null, null, null);
            // Only an existing widget_skin_ID row is updated. update never inserts, so a database
            // without that setting stays without it.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ContentValues cv = new ContentValues();
                cv.put("set_value", "widget_skin_city_new");
                db.update("SETTING", cv, "set_type = ? ", new String[]{"widget_skin_ID"});
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo65:" + e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将数据库中的星座设置同步到CommDataStore
     */
    @SuppressLint("Range")
    public final void updateDatabaseTo80(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"key_constellation"}, null, null, null);
            // An empty result makes getString throw, which is logged. In that case the
            // CommDataStore value is not written.
            if (cursor != null) {
                cursor.moveToFirst();
                String value = cursor.getString(cursor.getColumnIndex("set_value"));
                CommDataStore.getInstance(getContext()).putValue("key_constellation",value);
            }
        } catch (Exception e) {
            WeatherLog.logError("Weather_DB", "updateDatabaseTo67:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void upgradeActualFell(SQLiteDatabase db) {
        try {
            String sql;
            sql = "ALTER TABLE ACTUAL ADD COLUMN fell_desc TEXT ";
            db.execSQL(sql);
            sql = "ALTER TABLE ACTUAL ADD COLUMN fell_level TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加空气质量描述
     */
    public final void updateDatabaseTo83(SQLiteDatabase db) {
        try {
            String sql;
            sql = "ALTER TABLE PM ADD COLUMN aqi_desc TEXT ";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reset the current theme to the default one when theme id 5 is in use
     */
    @SuppressLint("Range")
    public final void updateDBTable55to56(SQLiteDatabase db){
        Cursor cursor = null;
        try {
            cursor = db.query("SETTING", null, " set_type = ? and set_type is not null ",
                    new String[]{"using_theme"}, null, null, null);
            if(null != cursor && cursor.moveToFirst()){
                String currentUsing = cursor.getString(cursor.getColumnIndex("set_value"));
                // TextUtils.isEmpty guards against a null value before the comparison.
                if(!TextUtils.isEmpty(currentUsing) && currentUsing.equalsIgnoreCase("5")){
                    // Order matters: every theme is first cleared to in_use 0, then theme id 1 is
                    // set to 1. This leaves only theme 1 in use, provided that row exists. The
                    // same ContentValues is reused, and the second put replaces in_use.
                    ContentValues cv = new ContentValues();
                    cv.put("in_use", "0");
                    db.update("THEME", cv, "in_use =1", null);
                    cv.put("in_use", "1");
                    db.update("THEME", cv, "id = 1", null);
                    cv = new ContentValues();
                    cv.put("set_value", "1");
                    db.update("SETTING", cv, "set_type = ? ", new String[]{"using_theme"});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WeatherLog.logInfo("upgrade", "updateDBTable55to56 exception : " + e.getMessage());
        }finally {
            if(cursor != null){
                try {
                    cursor.close();
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * Runs the whole batch in one transaction on the shared database. If any operation throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every operation in the
     * batch, including earlier ones.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (database == null) {
            getContext();
            database = getDatabase();
        }
        database.beginTransaction();
        ContentProviderResult[] results;
        try {
            results = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }

    /**
     * 重置城市的extend2、extend5标记
     */
    public final void resetCityExtendFlags(SQLiteDatabase db) {
        try {
            String sql;
            // Two separate statements. If the first fails, extend5 is not reset.
            sql = "UPDATE MYCITY SET extend2 = '0';";
            db.execSQL(sql);
            sql = "UPDATE MYCITY SET extend5 = '0';";
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
