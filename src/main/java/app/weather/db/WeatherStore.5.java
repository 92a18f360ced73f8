package app.weather.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.SetBean;

import app.analytics.util.SystemUtils;
import app.analytics.util.WeatherLog;
import app.analytics.util.TextHolder;

import java.util.ArrayList;

/*
 * City, settings and hourly forecast queries against the weather content provider.
 */
public class WeatherStore implements DataCallback {
    public ContentResolver resolver;
    public final String authority;
    public final String cityUri;
    public final String settingUri;
    public final String hourUri;
    public final String cityTagUri;
    public final String videoUri;

    /**
     * Returns null for an empty id; otherwise always returns a bean. That bean keeps its default
     * fields when no row matches or the query throws, so a non-null result does not mean the city
     * exists.
     */
    public synchronized MyCityBean getCityById(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }
        MyCityBean ct = new MyCityBean();
        Cursor cs = null;
        // The city's flags and update times are stored in the generic extend columns.
        String city_is_default = "extend1";
        String city_udpate_time = "extend2";
        String city_hasLocated = "extend3";
        String city_life_update_time = "extend4";
        String city_local_udpate_time = "extend5";
        String city_data_from = "extend6";
        try {
            // Sorted by the update-time column (extend2), so if several rows share the id, the
            // first in that order is the one read.
            cs = resolver.query(Uri.parse(cityUri), null, "city_id = ? ", new String[]{cityId},
                    city_udpate_time);
            if (cs != null) {
                if (cs.moveToFirst()) {
                    ct.city_ab = cs.getString(cs.getColumnIndex("city_ab"));
                    ct.city_is_default = cs.getString(cs.getColumnIndex(city_is_default));
                    ct.city_udpate_time = cs.getString(cs.getColumnIndex(city_udpate_time));
                    ct.city_hasLocated = cs.getString(cs.getColumnIndex(city_hasLocated));
                    ct.city_local_udpate_time = cs.getString(cs.getColumnIndex(city_local_udpate_time));
                    ct.city_life_update_time = cs.getString(cs.getColumnIndex(city_life_update_time));
                    ct.city_data_from = cs.getString(cs.getColumnIndex(city_data_from));
                    ct.city_tag_id = cs.getString(cs.getColumnIndex("city_tag_id"));
                    ct.city_custom_tag = cs.getString(cs.getColumnIndex("city_custom_tag"));
                    ct.city_remind_ids = cs.getString(cs.getColumnIndex("city_remind_ids"));
                    ct.city_is_add = cs.getString(cs.getColumnIndex("city_is_add"));
                    ct.timeZone = resolveTimeZone(cs.getString(cs.getColumnIndex("time_zone")));
                    // Only the exact string "1" counts as resident; null or any other value gives
                    // false.
                    ct.isResident = "1".equals(cs.getString(cs.getColumnIndex("is_resident")));
                    ct.city_id = cs.getString(cs.getColumnIndex("city_id"));
                    ct.city_name = cs.getString(cs.getColumnIndex("name"));
                    ct.city_no = cs.getString(cs.getColumnIndex("city_no"));
                    ct.city_ph = cs.getString(cs.getColumnIndex("city_ph"));
                    ct.city_pic_path = cs.getString(cs.getColumnIndex("pic_path"));
                    ct.city_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                    ct.city_url = cs.getString(cs.getColumnIndex("city_url"));
                    ct.city_weather_pic_url = cs.getString(cs.getColumnIndex("city_weather_pic_path"));
                    ct.city_weather_pic_url = cs.getString(cs.getColumnIndex("city_weather_pic_url"));
                    // Read in its own try so that a failure on this column loses only this field
                    // and the rest of the row is still filled.
                    try {
                        ct.isZhiVersion = cs.getString(cs.getColumnIndex("is_zhi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These fields share one try: a failure stops the remaining fields of this
                    // group, but fields already set are kept.
                    try {
                        ct.aliasName = cs.getString(cs.getColumnIndex("alias_name"));
                        ct.parentCode = cs.getString(cs.getColumnIndex("parent_code"));
                        ct.parentName = cs.getString(cs.getColumnIndex("parent_name"));
                        ct.latitude = cs.getString(cs.getColumnIndex("latitude"));
                        ct.longitude = cs.getString(cs.getColumnIndex("longitude"));
                        ct.countryName = cs.getString(cs.getColumnIndex("country_name"));
                        ct.countryCode = cs.getString(cs.getColumnIndex("country_code"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            if (null != cs) {
                cs.close();
            }
        }

        return ct;

    }

    public synchronized MyCityBean getCityByIdWithContext(Context con, String cityId) {
        return getCityById(cityId);
    }

    /**
     * Fills the bean from the first row whose extend3 is '1'. No sort order is given, so if
     * several rows match, the provider decides which one is used. Returns an empty bean, never
     * null, when none matches.
     */
    public synchronized MyCityBean queryLocatedCity() {
        MyCityBean ct = new MyCityBean();
        Cursor cs = null;
        String city_is_default = "extend1";
        String city_udpate_time = "extend2";
        String city_hasLocated = "extend3";
        String city_life_update_time = "extend4";
        String city_local_udpate_time = "extend5";
        String city_data_from = "extend6";
        try {
            cs = resolver.query(Uri.parse(cityUri), null, city_hasLocated + " = '1' ", null, null);
            if (null != cs) {
                if (cs.moveToFirst()) {
                    ct.city_ab = cs.getString(cs.getColumnIndex("city_ab"));
                    ct.city_is_default = cs.getString(cs.getColumnIndex(city_is_default));
                    ct.city_udpate_time = cs.getString(cs.getColumnIndex(city_udpate_time));
                    ct.city_hasLocated = cs.getString(cs.getColumnIndex(city_hasLocated));
                    ct.city_local_udpate_time = cs.getString(cs.getColumnIndex(city_local_udpate_time));
                    ct.city_life_update_time = cs.getString(cs.getColumnIndex(city_life_update_time));
                    ct.city_data_from = cs.getString(cs.getColumnIndex(city_data_from));
                    ct.city_tag_id = cs.getString(cs.getColumnIndex("city_tag_id"));
                    ct.city_custom_tag = cs.getString(cs.getColumnIndex("city_custom_tag"));
                    ct.city_remind_ids = cs.getString(cs.getColumnIndex("city_remind_ids"));
                    ct.city_is_add = cs.getString(cs.getColumnIndex("city_is_add"));
                    ct.timeZone = resolveTimeZone(cs.getString(cs.getColumnIndex("time_zone")));
                    ct.isResident = "1".equals(cs.getString(cs.getColumnIndex("is_resident")));
                    ct.city_id = cs.getString(cs.getColumnIndex("city_id"));
                    ct.city_name = cs.getString(cs.getColumnIndex("name"));
                    ct.city_no = cs.getString(cs.getColumnIndex("city_no"));
                    ct.city_ph = cs.getString(cs.getColumnIndex("city_ph"));
                    ct.city_pic_path = cs.getString(cs.getColumnIndex("pic_path"));
                    ct.city_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                    ct.city_url = cs.getString(cs.getColumnIndex("city_url"));
                    ct.city_weather_pic_url = cs.getString(cs.getColumnIndex("city_weather_pic_path"));
                    ct.city_weather_pic_url = cs.getString(cs.getColumnIndex("city_weather_pic_url"));

                    try {
                        ct.isZhiVersion = cs.getString(cs.getColumnIndex("is_zhi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ct.aliasName = cs.getString(cs.getColumnIndex("alias_name"));
                        ct.parentCode = cs.getString(cs.getColumnIndex("parent_code"));
                        ct.parentName = cs.getString(cs.getColumnIndex("parent_name"));
                        ct.latitude = cs.getString(cs.getColumnIndex("latitude"));
                        ct.longitude = cs.getString(cs.getColumnIndex("longitude"));
                        ct.countryName = cs.getString(cs.getColumnIndex("country_name"));
                        ct.countryCode = cs.getString(cs.getColumnIndex("country_code"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // The logging call is itself wrapped so a failure while logging cannot escape the
            // read.
            try {
                WeatherLog.logError("weather_db", "  e.getMessage() = " + SystemUtils.stackTraceToString(e));
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            e.printStackTrace();
        } catch (Error error) {
            try {
                WeatherLog.logError("weather_db", "  e.getMessage() = " + SystemUtils.stackTraceToString(error));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (null != cs) {
                cs.close();
            }
        }

        return ct;
    }

    /**
     * For "unit_status" a non-empty cached TextHolder.value is returned without a query. A missing
     * row stores "0" in the cache and returns null, so later calls return "0" from the cache.
     */
    public synchronized String getSetValue(String type) {
        Cursor cs = null;
        if (TextUtils.isEmpty(type)) {
            return null;
        } else {
            String unit_status = "unit_status";
            // The unit setting is cached in TextHolder.value.
            if (unit_status.equalsIgnoreCase(type)) {
                String euStratus = TextHolder.value;
                if (!TextUtils.isEmpty(euStratus)) {
                    return euStratus;
                }
            }

            try {
                String v = null;
                cs = resolver.query(Uri.parse(settingUri), null, " set_type = ? and set_type is not null ", new String[]{type}
                        , null);
                WeatherLog.logInfo("settingvalue", "getSetValue query data :" + type);
                if (cs != null) {
                    if (cs.moveToFirst()) {
                        v = cs.getString(cs.getColumnIndex("set_value"));
                        if (unit_status.equalsIgnoreCase(type)) {
                            // A null or empty stored value is cached but skipped by the check
                            // above, so the next call queries again.
                            TextHolder.value = v;
                        }

                        return v;
                    }
                }

                if (unit_status.equalsIgnoreCase(type)) {
                    TextHolder.value = "0";
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    WeatherLog.logError("weather_db", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Error error) {
                error.printStackTrace();

                try {
                    WeatherLog.logError("weather_db", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (null != cs) {
                    cs.close();
                }

            }

            return null;
        }
    }

    /**
     * Same lookup as getSetValue, but it always queries and never reads the cache; it still writes
     * TextHolder.value for "unit_status".
     */
    public synchronized String getSetValueSafe(String type) {
        Cursor cs = null;
        if (TextUtils.isEmpty(type)) {
            return null;
        } else {
            String paramType = "unit_status";

            try {
                String v = null;
                cs = resolver.query(Uri.parse(settingUri), null, " set_type = ? and set_type is not null ", new String[]{type}
                        , null);
                WeatherLog.logInfo("settingvalue", "getSetValue query data :" + type);
                if (cs != null) {
                    if (cs.moveToFirst()) {
                        v = cs.getString(cs.getColumnIndex("set_value"));
                        if (paramType.equalsIgnoreCase(type)) {
                            TextHolder.value = v;
                        }

                        return v;
                    }
                }

                if (paramType.equalsIgnoreCase(type)) {
                    TextHolder.value = "0";
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    WeatherLog.logError("weather_db", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Error error) {
                error.printStackTrace();

                try {
                    WeatherLog.logError("weather_db", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (null != cs) {
                    cs.close();
                }

            }

            return null;
        }
    }

    /**
     * For a non-empty type the cache is updated before saveSetting runs, and the method returns 0
     * whatever saveSetting does.
     */
    public synchronized int setSetValue(String type, String value) {
        if (!TextUtils.isEmpty(type)) {
            SetBean st = new SetBean();
            st.type = type;
            st.value = value;
            if ("unit_status".equalsIgnoreCase(type)) {
                TextHolder.value = value;
            }

            saveSetting(st);
            return 0;
        } else {
            ContentValues co = new ContentValues();
            co.put("set_value", value);
            return resolver.update(Uri.parse(settingUri), co, "set_type = ? ", new String[]{type});
        }
    }

    /**
     * Counts city rows with a non-null city_id. Returns 0 for a null cursor, an empty result or
     * any failure.
     */
    public synchronized int getCityCount() {
        Cursor cs = null;

        int i;
        try {
            cs = resolver.query(Uri.parse(cityUri), null, "city_id is not null ", null, null);
            // moveToFirst is false on an empty cursor, which is why this returns 0 without calling
            // getCount.
            if (null == cs || !cs.moveToFirst()) {
                return 0;
            }

            i = cs.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } catch (Error error) {
            try {
                WeatherLog.logError("weather_db", "  e.getMessage() = " + error.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        } finally {
            if (null != cs) {
                cs.close();
            }

        }

        return i;
    }

    /**
     * Replaces one city's hourly rows in a single batch. Returns the number of inserts that
     * produced a row uri, or -1 for a null or empty list or any failure. Example: 24 items give 25
     * operations (one delete plus 24 inserts). The delete result carries a count, not a uri, so
     * the return value is 24 when every insert succeeds.
     */
    public synchronized long saveHourWeathers(ArrayList<HourWeather> mHourWeathers) {
        if (mHourWeathers != null && !mHourWeathers.isEmpty()) {
            int count = 0;

            try {
                Uri uri = Uri.parse(hourUri);
                String cityId = mHourWeathers.get(0).cityCode;

                // Replace the stored hours of the first item's city with the new list.
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // Only the first item's city code decides what is deleted. Items with other codes
                // are inserted without clearing their old rows. An empty first code means nothing
                // is deleted and the new rows are added alongside existing ones.
                if (!TextUtils.isEmpty(cityId)) {
                    String[] selectionArgs = new String[]{cityId};
                    // The delete goes first in the list so it runs before the inserts; placing it
                    // after them would remove the rows just written.
                    ContentProviderOperation op = ContentProviderOperation.newDelete(uri).withSelection("hour_city = ?", selectionArgs).build();
                    operations.add(op);
                }

                for (HourWeather item : mHourWeathers) {
                    ContentValues cv = new ContentValues();
                    cv.put("hour_city", item.cityCode);
                    cv.put("extend1", item.mExtend1);
                    cv.put("extend2", item.mExtend2);
                    cv.put("extend3", item.mExtend3);
                    cv.put("hour_temp", item.mTemperature);
                    cv.put("hour_time", Long.valueOf(item.mTime));
                    cv.put("hour_wea", item.mWeatherCode);
                    ContentProviderOperation op1 = ContentProviderOperation.newInsert(uri).withValues(cv).build();
                    operations.add(op1);
                }

                // Any failing operation surfaces as one of the exceptions below, and the method
                // then returns -1.
                ContentProviderResult[] results = resolver.applyBatch(authority, operations);

                for (ContentProviderResult result : results) {
                    if (result.uri != null) {
                        ++count;
                    }
                }

                return (long) count;
            } catch (RemoteException e) {
                WeatherLog.logError("db", e.getMessage());
            } catch (OperationApplicationException e) {
                WeatherLog.logError("db", e.getMessage());
            } catch (Throwable e) {
                WeatherLog.logError("db", e.getMessage());
            }

            return -1L;
        } else {
            return -1L;
        }
    }

    /**
     * Synchronized entry point; queryHourWeathers itself is not synchronized.
     */
    public synchronized ArrayList getHourWeathers(String cityId) {
        return queryHourWeathers(cityId);
    }

    /**
     * Never returns null. Gives an empty list for an empty id or a null cursor. If a failure
     * happens partway through, the rows read before it are kept.
     */
    public final ArrayList<HourWeather> queryHourWeathers(String cityId) {
        ArrayList<HourWeather> cts = new ArrayList<>();
        Cursor cs = null;

        try {
            if (!TextUtils.isEmpty(cityId)) {
                if (TextUtils.isEmpty(cityId)) {
                    return cts;
                }

                cs = resolver.query(Uri.parse(hourUri), null, "hour_city = ? ", new String[]{cityId}, null);
                if (cs != null) {
                    // On an empty cursor moveToFirst leaves it after the last row, so the loop
                    // body never runs.
                    for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                        HourWeather ct = new HourWeather();
                        ct.cityCode = cs.getString(cs.getColumnIndex("hour_city"));
                        ct.mExtend1 = cs.getString(cs.getColumnIndex("extend1"));
                        ct.mExtend2 = cs.getString(cs.getColumnIndex("extend2"));
                        ct.mExtend3 = cs.getString(cs.getColumnIndex("extend3"));
                        ct.mTemperature = getDisplayTemperature(cs.getString(cs.getColumnIndex("hour_temp")));

                        // A null or unparseable hour_time leaves mTime at its default and the row
                        // is still added.
                        try {
                            ct.mTime = Long.parseLong(cs.getString(cs.getColumnIndex("hour_time")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ct.mWeatherCode = cs.getString(cs.getColumnIndex("hour_wea"));
                        cts.add(ct);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                WeatherLog.logError("weather_db", "  e.getMessage() = " + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Error error) {
            try {
                WeatherLog.logError("weather_db", "  e.getMessage() = " + error.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (null != cs) {
                cs.close();
            }

        }

        return cts;
    }

    public final CityBean getCity() {
        CityBean ct = null;
        return ct;
    }

    /**
     * Not synchronized itself, but queryLocatedCity is. The result is always a non-null bean,
     * empty when no located city is stored.
     */
    public MyCityBean getLocatedCity() {
        MyCityBean ct = this.queryLocatedCity();
        return ct;
    }
}
