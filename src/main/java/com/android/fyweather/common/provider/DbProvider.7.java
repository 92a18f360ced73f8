package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.analytics.util.ResourceLookup;
import app.analytics.util.WeatherLog;
import app.weather.util.WidgetStore;
import com.android.fyweather.common.bean.WidgetSkinBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Content provider backed by the weather SQLite tables. WeatherDbHelper reads its context field,
 * so context must be set before the helper inserts default skins.
 */
public class DbProvider extends ContentProvider {
    public static UriMatcher uriMatcher = null;
    public Context context;

    /**
     * Creates and upgrades the FORECAST, PM_RANK, PM_SITE, WIDGET_SKIN, TTS_RES, MYCITY and
     * CITY_TAGS tables. Most steps swallow their own errors so that one failing table does not
     * stop the others.
     */
    public class WeatherDbHelper extends SQLiteOpenHelper {

        /**
         * Removes every row whose id text is "17". Errors, including a missing table, are ignored.
         */
        public final void deleteWidgetSkin17(SQLiteDatabase db) {
            try {
                db.delete("WIDGET_SKIN", "id = ?", new String[]{"17"});
            } catch (Exception e1) {
            }
        }

        public final void upgradePmSiteTable(SQLiteDatabase db) {
            try {
                // The four ALTERs share one try, so the first failure skips the ones after it.
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN longitude REAL ");
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN latitude REAL ");
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN city_longitude REAL ");
                db.execSQL("ALTER TABLE PM_SITE ADD COLUMN city_latitude REAL ");
                // Reached only after all four ALTERs returned. A missing latitude column then
                // means the table is rebuilt empty.
                if (!columnExists(db, "PM_SITE", "latitude")) {
                    try {
                        WeatherLog.logError("jdoe-db", " updatePmSiteTable47 insert column failed, delete table, recreate ");
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    db.execSQL("DROP TABLE PM_SITE");
                    createPmSiteTable(db);
                }
            } catch (Exception e1) {
                // Any failing ALTER lands here, including one that fails because the column
                // already exists. PM_SITE is then dropped and recreated, losing its rows. An
                // exception from this DROP or create is not caught and leaves the method.
                db.execSQL("DROP TABLE PM_SITE");
                createPmSiteTable(db);
            }
        }

        /**
         * Errors are only printed, so a FORECAST table that already exists leaves this a no-op.
         */
        public final void createForecastTable(SQLiteDatabase db) {
            try {
                db.execSQL("create table FORECAST (_id INTEGER not null,city_id TEXT, temp_low TEXT, temp_high TEXT, humidity TEXT, wind_vane TEXT, wind_power TEXT, wind_degree TEXT, wind_visible TEXT, fell_temp TEXT, time TEXT, lunar_calendar TEXT, week TEXT, moon_name TEXT, moonrise TEXT, moonset TEXT, new_moon_time TEXT, rain_probability TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT, pic_url TEXT, video_url TEXT, PRIMARY KEY (_id));");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void upgradeForecastTable(SQLiteDatabase db) {
            try {
                // The first ALTER that throws, for example on a column that already exists, stops
                // the rest. If moon_name already exists, moonrise through rain_probability are not
                // added by this call.
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN moon_name TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN moonrise TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN moonset TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN new_moon_time TEXT ");
                db.execSQL("ALTER TABLE FORECAST ADD COLUMN rain_probability TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void addMycityTagColumns(SQLiteDatabase db) {
            try {
                // Same rule as the other ALTER groups: a failure on any column skips the columns
                // after it, and the error is only printed.
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_tag_id TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_custom_tag TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_remind_ids TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN city_is_add TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void addMycityLocationColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN longitude TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN latitude TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void addMycityTimeColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN time_zone TEXT ");
                db.execSQL("ALTER TABLE MYCITY ADD COLUMN is_resident TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void addCityTagsColumns(SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE CITY_TAGS ADD COLUMN is_default_open TEXT ");
                db.execSQL("ALTER TABLE CITY_TAGS ADD COLUMN is_default_city_enedit TEXT ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates PM_RANK only when sqlite_master lists no table of that name. Returns true if the
         * table already existed or was created, and false on any exception. The cursor is always
         * closed.
         */
        public final boolean createPmRankTable(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean isSuccess;
            try {
                // count(*) always yields one row, so moveToFirst and getLong(0) read the count. 0
                // means the table is absent.
                cursor = db.rawQuery(" SELECT count(*) FROM sqlite_master WHERE type='table' AND name='PM_RANK'", null);
                try {
                    // Log calls have their own try so that a logging failure cannot skip the table
                    // check.
                    WeatherLog.logError("abc_test", " createPmRankTable cursor =  " + cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("abc_test", " createPmRankTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table PM_RANK (_id INTEGER not null,city_id TEXT, city TEXT, province TEXT, aqi INTEGER, lv TEXT, time long, extend TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("abc_test", " createPmRankTable has exists count = " + count);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                } else {
                    // A null cursor is treated the same as an absent table. If PM_RANK did exist,
                    // this create throws and the method returns false.
                    db.execSQL("create table PM_RANK (_id INTEGER not null,city_id TEXT, city TEXT, province TEXT, aqi INTEGER, lv TEXT, time long, extend TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                isSuccess = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                isSuccess = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                }
            }
            return isSuccess;
        }

        /**
         * Same check-then-create pattern as createPmRankTable for WIDGET_SKIN. Returns false only
         * when the query or the create throws, and the error message is logged.
         */
        public final boolean createWidgetSkinTable(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean isSuccess;
            try {
                cursor = db.rawQuery(" SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WIDGET_SKIN'", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("xyz", " createWidgetSkinTable not exists ");
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        db.execSQL("create table WIDGET_SKIN (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, rank TEXT, abst TEXT, desc TEXT, userCount TEXT, dlurl TEXT, md5 TEXT, size TEXT, author TEXT, time TEXT, pics TEXT, state TEXT, path TEXT, fileName TEXT, type TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("xyz", " createWidgetSkinTable has exists count = " + count);
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                } else {
                    // Reached only on a null cursor. It throws, and the method returns false, if
                    // WIDGET_SKIN already exists.
                    db.execSQL("create table WIDGET_SKIN (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, rank TEXT, abst TEXT, desc TEXT, userCount TEXT, dlurl TEXT, md5 TEXT, size TEXT, author TEXT, time TEXT, pics TEXT, state TEXT, path TEXT, fileName TEXT, type TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                isSuccess = true;
            } catch (Exception e2) {
                try {
                    WeatherLog.logError("xyz", " createWidgetSkinTable getMessage  = " + e2.getMessage());
                } catch (Exception ee3) {
                    ee3.printStackTrace();
                }
                isSuccess = false;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
            return isSuccess;
        }

        /**
         * TTS_RES 表不存在时创建
         */
        public final boolean createTtsResTable(SQLiteDatabase db) {
            Cursor cursor = null;
            boolean success;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='TTS_RES'";
                // 判断某张表是否存在
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long cnt = cursor.getLong(0);
                    if (cnt == 0) {
                        // 表不存在,创建
                        try {
                            WeatherLog.logError("xyz", " createTtsResTable not exists ");
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        db.execSQL("create table TTS_RES (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, url TEXT, md5 TEXT, rank TEXT, try_url TEXT, user_count TEXT, size TEXT, sort TEXT, version TEXT, fileName TEXT, path TEXT, state TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("xyz", " createTtsResTable has exists count = " + cnt);
                        } catch (Exception ee2) {
                            ee2.printStackTrace();
                        }
                    }
                } else {
                    // 创建表
                    db.execSQL("create table TTS_RES (_id INTEGER not null,id TEXT, name TEXT, icon TEXT, hot TEXT, url TEXT, md5 TEXT, rank TEXT, try_url TEXT, user_count TEXT, size TEXT, sort TEXT, version TEXT, fileName TEXT, path TEXT, state TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                // True means TTS_RES existed or was created. Any exception from the query or the
                // create gives false.
                success = true;
            } catch (Exception e2) {
                try {
                    WeatherLog.logError("xyz", " createTtsResTable getMessage  = " + e2.getMessage());
                } catch (Exception ee3) {
                    ee3.printStackTrace();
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
         * 向 TTS_RES 表插入默认语音包记录
         */
        public final void insertDefaultTtsRes(SQLiteDatabase db) {
            // The column list says filename while the table declares fileName; SQLite column names
            // are case-insensitive, so this still fills fileName. There is no try and no existence
            // check, so any SQL error reaches the caller. Only _id is a primary key, so a second
            // call adds another row with id '1'.
            String sql = "insert into TTS_RES (id,name,icon,hot,url,md5,rank,try_url,user_count,size,sort,version,filename,path,state,extend1,extend2,extend3) values('1','putonghuanvsheng','img_voice_female','0','','','4','try_url.mp3','10000','1.36M','1','0','putonghuanvsheng.zip','','3','','','');";
            db.execSQL(sql);
        }

        /**
         * Builds the default skin rows and inserts each one whose id is not yet in WIDGET_SKIN. Id
         * "0" is added only when inserstAll is true. Id "3" depends on whether the city widget
         * exists. Ids "7" and "25" are always queued. Needs DbProvider.this.context to be set
         * before the call.
         */
        public final void insertDefaultWidgetSkins(SQLiteDatabase db, boolean inserstAll) {
            ArrayList<WidgetSkinBean> widgetSkinBeanList = new ArrayList<>();
            if (inserstAll) {
                WidgetSkinBean widgetSkinBean = new WidgetSkinBean();
                widgetSkinBean.id = "0";
                widgetSkinBean.hot = "0";
                widgetSkinBean.icon = "";
                widgetSkinBean.md5 = "";
                widgetSkinBean.name = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin");
                widgetSkinBean.rank = "5";
                widgetSkinBean.size = "0";
                widgetSkinBean.time = "";
                widgetSkinBean.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_userCount");
                widgetSkinBean.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_abst");
                widgetSkinBean.author = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_author");
                widgetSkinBean.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_default_skin_desc");
                widgetSkinBean.type = "my";
                widgetSkinBean.fileName = "widget_skin_city";
                widgetSkinBean.state = "3";
                widgetSkinBean.path = "1";
                widgetSkinBean.extend1 = "1";
                widgetSkinBeanList.add(widgetSkinBean);
            }
            try {
                // When the city widget is present, any stored id "3" row is removed and none is
                // queued. If this check throws, neither the delete nor the id "3" skin happens.
                if (WidgetStore.isCityWidgetExist(DbProvider.this.context)) {
                    db.delete("WIDGET_SKIN", "id = ?", new String[]{"3"});
                } else {
                    WidgetSkinBean widgetSkinBean2 = new WidgetSkinBean();
                    widgetSkinBean2.id = "3";
                    widgetSkinBean2.hot = "0";
                    widgetSkinBean2.icon = "";
                    widgetSkinBean2.md5 = "";
                    widgetSkinBean2.name = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin");
                    widgetSkinBean2.rank = "5";
                    widgetSkinBean2.size = "0";
                    widgetSkinBean2.time = "";
                    widgetSkinBean2.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_userCount");
                    widgetSkinBean2.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_abst");
                    widgetSkinBean2.author = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_author");
                    widgetSkinBean2.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin_desc");
                    widgetSkinBean2.type = "my";
                    widgetSkinBean2.fileName = "widget_skin_city_new";
                    widgetSkinBean2.state = "2";
                    widgetSkinBean2.extend1 = "0";
                    widgetSkinBean2.path = "default_new";
                    widgetSkinBeanList.add(widgetSkinBean2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                WidgetSkinBean widgetSkinBean3 = new WidgetSkinBean();
                widgetSkinBean3.id = "7";
                widgetSkinBean3.hot = "0";
                widgetSkinBean3.icon = "";
                widgetSkinBean3.md5 = "";
                widgetSkinBean3.name = ResourceLookup.getResString(DbProvider.this.context, "widget_default_city_skin");
                widgetSkinBean3.rank = "5";
                widgetSkinBean3.size = "0";
                widgetSkinBean3.time = "";
                widgetSkinBean3.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_userCount");
                widgetSkinBean3.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_abst");
                widgetSkinBean3.author = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_author");
                widgetSkinBean3.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_coollife_transparent_skin_desc");
                widgetSkinBean3.type = "my";
                widgetSkinBean3.fileName = "widget_skin_coollife_transparent";
                widgetSkinBean3.state = "3";
                widgetSkinBean3.path = "default_coollife_transparent";
                widgetSkinBean3.extend1 = "0";
                widgetSkinBeanList.add(widgetSkinBean3);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                WidgetSkinBean widgetSkinBean4 = new WidgetSkinBean();
                widgetSkinBean4.id = "25";
                widgetSkinBean4.hot = "0";
                widgetSkinBean4.icon = "";
                widgetSkinBean4.md5 = "";
                widgetSkinBean4.name = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin");
                widgetSkinBean4.rank = "5";
                widgetSkinBean4.size = "0";
                widgetSkinBean4.time = "";
                widgetSkinBean4.userCount = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_userCount");
                widgetSkinBean4.abst = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_abst");
                widgetSkinBean4.author = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_author");
                widgetSkinBean4.desc = ResourceLookup.getResString(DbProvider.this.context, "widget_days_transparent_skin_desc");
                widgetSkinBean4.type = "my";
                widgetSkinBean4.fileName = "daysTransparentSkin";
                widgetSkinBean4.state = "3";
                widgetSkinBean4.path = "default_days_transparent";
                widgetSkinBean4.extend1 = "0";
                widgetSkinBeanList.add(widgetSkinBean4);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            for (WidgetSkinBean widgetSkin : widgetSkinBeanList) {
                ContentValues values = new ContentValues();
                values.put("id", widgetSkin.id);
                values.put("hot", widgetSkin.hot);
                values.put("icon", widgetSkin.icon);
                values.put("md5", widgetSkin.md5);
                values.put("name", widgetSkin.name);
                if (widgetSkin.pics != null) {
                    // pics 以 "~" 拼接保存
                    List<String> picsList = widgetSkin.pics;
                    String picsStr = "";
                    for (int i = 0; i < picsList.size(); i++) {
                        if (i != 0) {
                            picsStr += "~";
                        }
                        picsStr += picsList.get(i);
                    }
                    values.put("pics", picsStr);
                }
                values.put("rank", widgetSkin.rank);
                values.put("size", widgetSkin.size);
                values.put("time", widgetSkin.time);
                values.put("userCount", widgetSkin.userCount);
                values.put("abst", widgetSkin.abst);
                values.put("author", widgetSkin.author);
                values.put("desc", widgetSkin.desc);
                values.put("dlurl", widgetSkin.dlurl);
                values.put("type", widgetSkin.type);
                values.put("state", widgetSkin.state);
                values.put("path", widgetSkin.path);
                values.put("fileName", widgetSkin.fileName);
                // The id is bound as text, so "3" matches a stored '3'. If this query throws, the
                // exception leaves the method and the remaining skins are not inserted.
                Cursor c = db.query("WIDGET_SKIN", null, "id = ?", new String[]{widgetSkin.id}, null, null, null);
                try {
                    // Existing rows are never updated. A row whose id is already present keeps its
                    // old values, so repeated calls insert each default skin at most once.
                    if (c != null && c.getCount() > 0) {
                        WeatherLog.logInfo("xyz", "DbProvider  ========== insertWidgetSkinData skin.getId()=" + widgetSkin.id + " exist");
                    } else {
                        // An insert failure is caught here for this row only, and the loop goes on
                        // with the next skin.
                        db.insert("WIDGET_SKIN", null, values);
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    try {
                        WeatherLog.logError("xyz", " insertWidgetSkinData db.insert(TableColumn.DATABASE_WIDGET_SKIN e= " + e5.getMessage());
                    } catch (Exception ee2) {
                        ee2.printStackTrace();
                    }
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
