package com.android.fyweather.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.fyweather.common.bean.WidgetInfo;
import app.weather.util.WidgetStore;
import app.analytics.util.WeatherLog;

import java.util.ArrayList;

public class DbProvider extends ContentProvider {

    /**
     * This is an inner class, so each helper holds its DbProvider. The migration uses that
     * provider to reach a context for WidgetStore.
     */
    public class WeatherDbHelper extends SQLiteOpenHelper {

        // Moves the per-widget rows of SETTING into WIDGET_INFO and removes them from SETTING.
        public final boolean migrateWidgetSettings(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                ArrayList<String> widgetList = new ArrayList<>();
                ArrayList<String> widgetIDList = new ArrayList<>();
                ArrayList<WidgetInfo> widgetInfoList = new ArrayList<>();
                // In LIKE the underscore matches any single character, so "widgetId_%" matches any
                // set_type that begins with "widgetId" and has at least one more character.
                cursor = db.query("SETTING", null, "set_type like ?", new String[]{"widgetId_%"}, null, null, null);
                // When nothing matches, the loops and the delete are skipped. The table is still
                // created below.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int typeIndex = cursor.getColumnIndex("set_type");
                        String text = cursor.getString(typeIndex);
                        WeatherLog.logInfo("weather_db", " queryWidgetInfo text = " + text);
                        widgetList.add(text);
                    }
                    for (String text : widgetList) {
                        // The isDefault rows are not widgets of their own. Each one is read below
                        // as the useDefault value of the widget with the same suffix.
                        if (!TextUtils.isEmpty(text) && !text.startsWith("widgetId_isDefault_")) {
                            widgetIDList.add(text);
                        }
                    }
                    for (String widgetId : widgetIDList) {
                        WeatherLog.logInfo("weather_db", " queryWidgetInfo widgetId = " + widgetId);
                        WidgetInfo widgetInfo = new WidgetInfo();
                        if (!TextUtils.isEmpty(widgetId)) {
                            // Keeps the text after the first underscore. For example,
                            // "widgetId_42" gives "42", and the matching default flag is looked up
                            // under "widgetId_isDefault_42". With no underscore, indexOf returns
                            // -1 and the whole string is kept.
                            String sublistId = widgetId.substring(widgetId.indexOf("_") + 1);
                            widgetInfo.widgetId = sublistId;
                            // If several rows share this set_type, only the first row's set_value
                            // is used.
                            Cursor cursorCityId = db.query("SETTING", null, " set_type = ? and set_type is not null ", new String[]{widgetId}, null, null, null);
                            try {
                                if (cursorCityId != null && cursorCityId.getCount() > 0) {
                                    cursorCityId.moveToFirst();
                                    String cityId = cursorCityId.getString(cursorCityId.getColumnIndex("set_value"));
                                    widgetInfo.cityId = cityId;
                                }
                            } catch (Exception e) {
                                // a failed read leaves the city id unset
                            } finally {
                                if (cursorCityId != null) {
                                    cursorCityId.close();
                                }
                            }

                            Cursor cursorUseDefault = db.query("SETTING", null, " set_type = ? and set_type is not null ", new String[]{"widgetId_isDefault_" + sublistId}, null, null, null);
                            try {
                                if (cursorUseDefault != null && cursorUseDefault.getCount() > 0) {
                                    cursorUseDefault.moveToFirst();
                                    String useDefault = cursorUseDefault.getString(cursorUseDefault.getColumnIndex("set_value"));
                                    widgetInfo.useDefault = useDefault;
                                }
                            } catch (Exception e) {
                                // a failed read leaves useDefault unset
                            } finally {
                                if (cursorUseDefault != null) {
                                    cursorUseDefault.close();
                                }
                            }
                            // A widget with no city id gets its location from WidgetStore, keyed
                            // by the suffix. Otherwise the location comes from extend3 of the
                            // first MYCITY row for that city.
                            if (TextUtils.isEmpty(widgetInfo.cityId)) {
                                String located = WidgetStore.getWidgetLocation(DbProvider.contextOf(DbProvider.this), sublistId);
                                widgetInfo.located = located;
                            } else {
                                Cursor cursorLocated = db.query("MYCITY", null, "city_id = ? ", new String[]{widgetInfo.cityId}, null, null, null);
                                try {
                                    if (cursorLocated != null && cursorLocated.getCount() > 0) {
                                        cursorLocated.moveToFirst();
                                        String located = cursorLocated.getString(cursorLocated.getColumnIndex("extend3"));
                                        widgetInfo.located = located;
                                    }
                                } catch (Exception e) {
                                    // a failed read leaves located unset
                                } finally {
                                    if (cursorLocated != null) {
                                        cursorLocated.close();
                                    }
                                }
                            }
                            WeatherLog.logInfo("weather_db", "  getWidgetId = " + widgetInfo.widgetId + " getCityId= " + widgetInfo.cityId + " getUseDefault= " + widgetInfo.useDefault + " getLocated= " + widgetInfo.located);
                            widgetInfoList.add(widgetInfo);
                        }
                    }
                    // This delete runs before WIDGET_INFO is created or written, and nothing in
                    // this method puts the rows back. If createWidgetInfoTable or saveWidgetInfos
                    // fails afterwards, the SETTING rows are already gone. It uses the same
                    // pattern as the first query, so it also removes the widgetId_isDefault_ rows
                    // that were filtered out below.
                    int rowId = db.delete("SETTING", " set_type like ? ", new String[]{"widgetId_%"});
                    WeatherLog.logInfo("weather_db", "delete from SETTING where set_type like widgetId_%  rowId = " + rowId);

                }
                WeatherLog.logInfo("weather_db", "query success widgetInfoList: " + widgetInfoList.size());

                // This runs even when no widget rows matched, so WIDGET_INFO exists after a
                // successful migration. In that case an empty list is saved, which writes nothing.
                if (createWidgetInfoTable(db)) {
                    saveWidgetInfos(db, widgetInfoList);
                }

                // The result stays true even when createWidgetInfoTable or saveWidgetInfos returns
                // false. Only an exception thrown in the steps above makes it false.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                WeatherLog.logInfo("weather_db", "query failed when onUpgrade");
                result = false;
            } finally {
                // Closing is wrapped in its own try so that a failure here does not override the
                // result already chosen.
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        /**
         * Creates WIDGET_INFO only if sqlite_master does not already list it. It returns true
         * whether the table was created or already existed, and false if the check or the create
         * throws.
         */
        public final boolean createWidgetInfoTable(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='WIDGET_INFO'";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table WIDGET_INFO (_id INTEGER not null,widget_id TEXT, city_id TEXT," +
                                " located TEXT, useDefault TEXT, style TEXT, theme TEXT, alpha TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT,"
                                + " PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Without a cursor the table's existence is unknown, so creation is attempted
                    // anyway. If the table already exists, execSQL throws and the method returns
                    // false.
                    db.execSQL("create table WIDGET_INFO (_id INTEGER not null,widget_id TEXT, city_id TEXT, located TEXT, useDefault TEXT, style TEXT, theme TEXT, alpha TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT,"
                            + " PRIMARY KEY (_id));");
                }
                result = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("weather_db", " widgetInfo createWeatherTable getMessage  = " + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Unlike the other create methods, this one does not check sqlite_master first. If
         * FIRSTPAGE already exists, execSQL throws out of this method instead of returning false.
         */
        public final boolean createFirstPageTable(SQLiteDatabase db) {
            db.execSQL("create table FIRSTPAGE (_id INTEGER not null,start_time TEXT, end_time TEXT, md5 TEXT, pic_url TEXT, pic_path TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, extend4 TEXT, extend5 TEXT, skip TEXT, seconds TEXT, PRIMARY KEY (_id));");
            return true;
        }

        /**
         * Same existence check as createWidgetInfoTable, applied to HOUR_WEATHER. The log text
         * reuses the widgetInfo wording.
         */
        public final boolean createHourWeatherTable(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='HOUR_WEATHER'";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table HOUR_WEATHER (_id INTEGER not null,hour_city TEXT, hour_time TEXT, hour_wea TEXT, hour_temp TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("weather_db", " widgetInfo has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table HOUR_WEATHER (_id INTEGER not null,hour_city TEXT, hour_time TEXT, hour_wea TEXT, hour_temp TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT, PRIMARY KEY (_id));");
                }
                result = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("weather_db", " widgetInfo createWeatherTable getMessage  = " + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Inserts or updates one WIDGET_INFO row per widget_id. Entries with an empty widgetId are
         * skipped. Empty fields are left out of the values, so an update keeps the column's old
         * value and an insert leaves it null.
         */
        public final boolean saveWidgetInfos(SQLiteDatabase db, ArrayList<WidgetInfo> widgetInfoList) {
            try {
                for (WidgetInfo info : widgetInfoList) {
                    ContentValues values = new ContentValues();
                    if (!TextUtils.isEmpty(info.widgetId)) {
                        values.put("widget_id", info.widgetId);
                    } else {
                        continue;
                    }
                    if (!TextUtils.isEmpty(info.cityId)) {
                        values.put("city_id", info.cityId);
                    }
                    if (!TextUtils.isEmpty(info.located)) {
                        values.put("located", info.located);
                    }
                    if (!TextUtils.isEmpty(info.style)) {
                        values.put("style", info.style);
                    }
                    if (!TextUtils.isEmpty(info.useDefault)) {
                        values.put("useDefault", info.useDefault);
                    }
                    if (!TextUtils.isEmpty(info.theme)) {
                        values.put("theme", info.theme);
                    }
                    if (!TextUtils.isEmpty(info.alpha)) {
                        values.put("alpha", info.alpha);
                    }
                    if (!TextUtils.isEmpty(info.extend1)) {
                        values.put("extend1", info.extend1);
                    }
                    if (!TextUtils.isEmpty(info.extend2)) {
                        values.put("extend2", info.extend2);
                    }
                    if (!TextUtils.isEmpty(info.extend3)) {
                        values.put("extend3", info.extend3);
                    }
                    if (!TextUtils.isEmpty(info.extend4)) {
                        values.put("extend4", info.extend4);
                    }
                    if (!TextUtils.isEmpty(info.extend5)) {
                        values.put("extend5", info.extend5);
                    }

                    // If several rows already carry this widget_id, the update changes all of
                    // them.
                    Cursor cursor = db.query("WIDGET_INFO", null, "widget_id = ?", new String[]{info.widgetId}, null, null, null);
                    try {
                        if (cursor != null && cursor.getCount() > 0) {
                            db.update("WIDGET_INFO", values, "widget_id = ?", new String[]{info.widgetId});
                        } else {
                            // No _id is given here. Because _id is declared INTEGER PRIMARY KEY,
                            // SQLite fills it with the rowid.
                            db.insert("WIDGET_INFO", null, values);
                        }
                    } catch (Exception e) {
                        // a failed write skips this widget
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                }
                // This is true even if some widgets were skipped by the inner catch. It is false
                // only when the loop itself throws, for example on a null list.
                return true;
            } catch (Exception e) {
                //ignore
            }
            return false;
        }


        /**
         * Same existence check as createWidgetInfoTable, applied to EVENT. It returns true if the
         * table exists or was created.
         */
        public final boolean createEventTable(SQLiteDatabase db) {
            boolean result;
            Cursor cursor = null;
            try {
                String sql = " SELECT count(*) FROM sqlite_master WHERE type='table' AND name='EVENT'";
                cursor = db.rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    long count = cursor.getLong(0);
                    if (count == 0) {
                        try {
                            WeatherLog.logError("weather_db", " createEventTable not exists ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        db.execSQL("create table EVENT (_id INTEGER not null,id TEXT, title TEXT, sub_title TEXT, content TEXT," +
                                " n_icon TEXT, n_img TEXT, n_icon_md5 TEXT, n_img_md5 TEXT, type TEXT, ctime TEXT, ptime TEXT," +
                                " image TEXT, url TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT," +
                                " PRIMARY KEY (_id));");
                    } else {
                        try {
                            WeatherLog.logError("weather_db", " createEventTable has exists count = " + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    db.execSQL("create table EVENT (_id INTEGER not null,id TEXT, title TEXT, sub_title TEXT, content TEXT," +
                            " n_icon TEXT, n_img TEXT, n_icon_md5 TEXT, n_img_md5 TEXT, type TEXT, ctime TEXT, ptime TEXT," +
                            " image TEXT, url TEXT, extend1 TEXT, extend2 TEXT, extend3 TEXT," +
                            " PRIMARY KEY (_id));");
                }
                result = true;
            } catch (Exception e) {
                try {
                    WeatherLog.logError("weather_db", " createEventTable getMessage  = " + e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = false;
            } finally {
                if (cursor != null) try {
                    cursor.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }
    }
}
