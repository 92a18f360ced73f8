package app.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.MyCityBean;

import app.analytics.util.StringUtils;
import app.analytics.util.WeatherLog;
import app.weather.util.ProcessUtils;

import java.util.ArrayList;

/**
 * Reads and writes city rows and per-city weather rows through a ContentResolver. Rows are matched
 * by city_id across the URI strings below.
 */
public class WeatherStore implements DataCallback {

    public ContentResolver resolver;
    public Context context;
    public final String actualUri;
    public final String expUri;
    public final String forecastUri;
    public final String pmUri;
    public final String warningUri;
    public final String cityUri;
    public final String settingUri;
    public final String hourUri;
    public final String trendUri;
    public final String weatherEventUri;
    public final String forecastNewUri;

    /**
     * Each part is loaded in its own try block, so a failing query leaves only that field unset
     * and the rest still load. Returns null only for an empty cityID.
     */
    public final synchronized CityWeatherInfoBean loadCityWeatherInfo(Context context, String cityID) {
        if (TextUtils.isEmpty(cityID)) {
            return null;
        }
        CityWeatherInfoBean cb = new CityWeatherInfoBean();

        try {
            cb.mRadarBean = getRadar(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mExpBeans = getExpBeans(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mHourWeathers = getHourWeathers(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mWarningBeans = getWarnings(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mActualBean = getActualInfo(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        cb.mCityId = cityID;

        try {
            cb.myCityBean = getCityById(cityID);
            // If no city row exists, the exception here is caught and mCityName stays unset.
            cb.mCityName = cb.myCityBean.city_name;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (ProcessUtils.isAppInitialized(context)) {
                getCity();
            }
            CityBean cityBean = new CityBean();

            // mCityBean is always set when this block is reached. Without a stored city its fields
            // stay at their defaults.
            if (cb.myCityBean != null) {

                    cityBean.city_id = cb.myCityBean.city_id;
                    cityBean.city_name = cb.myCityBean.city_name;
                    cityBean.timeZone = cb.myCityBean.timeZone;
                    cityBean.city_province = cb.myCityBean.city_ph;
                    cityBean.city_country = cb.myCityBean.countryName;
                    cityBean.city_country_code = cb.myCityBean.countryCode;

                    cityBean.city_parentName = cb.myCityBean.parentName;
                    cityBean.city_parentCode = cb.myCityBean.parentCode;
                    cityBean.city_latitude = cb.myCityBean.latitude;
                    cityBean.city_longitude = cb.myCityBean.longitude;
            }
            cb.mCityBean = cityBean;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mForecastBeans = getForecasts(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mPmBean = getPm(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mPmFiveBeans = queryPmHourData(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mHourPmBeans = loadPmHourData(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mAqiDesc = getSetValue("aqi_" + cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.carLimit = getExpList(cityID, "9");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cb.mTrend = getTrend(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mVideo = getVideo(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mHealthy = getHealthyTips(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            cb.mTextNews = loadTextNews(cityID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // This call has no try block of its own and receives the forecast and five-day PM lists
        // loaded above, which may be null if those loads failed. It must stay after them.
        cb.moreForecast = loadMoreForecast(cityID, cb.mForecastBeans,
                cb.mPmFiveBeans);

        return cb;

    }

    public synchronized CityWeatherInfoBean getCityWeatherInfo(Context context,
            String cityID) {
        CityWeatherInfoBean cb = loadCityWeatherInfo(context, cityID);

        return cb == null ? null : cb;
    };

    public synchronized CityWeatherInfoBean getMyCityWeather(MyCityBean myCityBean) {
        if (myCityBean != null && !TextUtils.isEmpty(myCityBean.city_id)) {
            CityWeatherInfoBean cb = loadCityWeatherInfo(
                    context, myCityBean.city_id);
            // cb cannot be null here because city_id was checked as non-empty, and that is the
            // only case where loadCityWeatherInfo returns null.
            cb.myCityBean = myCityBean;

            // Only the exact string "1" marks a located city.
            if ("1".equals(myCityBean.city_hasLocated)) {
                cb.isLocated = true;
            }

            return cb;
        } else {
            return null;
        }

    }

    public synchronized CityWeatherInfoBean getMyCityWeatherWithContext(
            Context context, MyCityBean myCityBean) {
        if (myCityBean != null && !TextUtils.isEmpty(myCityBean.city_id)) {
            CityWeatherInfoBean cityWeatherInfoBean = getCityWeatherInfo(
                    context, myCityBean.city_id);
            if ("1".equals(myCityBean.city_hasLocated)
                    && cityWeatherInfoBean != null) {
                cityWeatherInfoBean.isLocated = true;
            }
            return cityWeatherInfoBean;
        } else {
            return null;
        }

    }

    public synchronized long saveLocationCity(MyCityBean ct) {
        // The generic extendN columns hold these city fields. insertCity and deleteCity use the
        // same literal names, so the mappings must stay in step.
        String city_udpate_time = "extend2";
        String city_life_update_time = "extend4";
        String city_local_udpate_time = "extend5";
        String city_has_located = "extend3";
        String city_is_default = "extend1";
        String city_data_from = "extend6";
        String city_has_father = "is_father";

        if (ct == null || TextUtils.isEmpty(ct.city_id)) {
            return -1;
        }

        MyCityBean mLocationBean = queryLocatedCity();

        String mLocationId = mLocationBean.city_id;

        if (StringUtils.equalsNullable(ct.city_id, mLocationId)
                && StringUtils.equalsNullable(ct.city_data_from,
                        mLocationBean.city_data_from)) {
            // The same city from the same data source is already the located city, so nothing
            // changes and 0 is returned.
            return 0;
        }

        try {

            // 同名同省但 city_id 不同的已有城市，改用新的 city_id
            ArrayList<MyCityBean> cityList = getMyCities(context);
            // Because of the break, at most one existing row is re-keyed to the new city_id per
            // call.
            for (MyCityBean city : cityList) {
                if (StringUtils.equalsNullable(city.city_name, ct.city_name)) {
                    if (StringUtils.equalsNullable(city.city_ph, ct.city_ph)) {
                        if (!StringUtils.equalsNullable(city.city_id,
                                ct.city_id)) {
                            ContentValues cv = new ContentValues();
                            cv.put("city_id", ct.city_id);
                            cv.put(city_data_from, ct.city_data_from);
                            cv.put("time_zone", ct.timeZone);
                            resolver.update(Uri.parse(cityUri),
                                    cv, "city_id = ? ",
                                    new String[] { city.city_id });
                            WeatherLog.logError("city chongfu",city.city_id + ":->"
                                            + ct.city_id + " name:"
                                            + city.city_name
                                            + "pv:"
                                            + city.city_ph);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        MyCityBean myCityBean = getCityById(ct.city_id);

        if (!TextUtils.isEmpty(mLocationId)) {
            boolean isResident = mLocationBean.isResident;
            ContentValues cv0 = new ContentValues();
            cv0.put(city_has_located, "0");

            String tmpCode = getEmptyString();

            DataCallback dp = getInstance(context);
            ArrayList<MyCityBean> cityBeans = ((WeatherStore) dp)
                    .getMyCities(context);
            for (MyCityBean city : cityBeans) {// 将非定位城市的 is_father 重置为 0
                if (StringUtils.equalsNullable(city.city_hasLocated, "0")
                        && !StringUtils.equalsNullable(city.city_id, tmpCode)) {
                    ContentValues cv = new ContentValues();
                    cv.put(city_has_father, "0");
                    resolver.update(Uri.parse(cityUri), cv,
                            "city_id = ? ", new String[] { city.city_id });
                }
            }

            boolean falg = false;// 定位城市的 tag_id 或 is_add 为 1
            if (StringUtils.equalsNullable(mLocationBean.city_tag_id, "1")
                    || StringUtils.equalsNullable(mLocationBean.city_is_add, "1")) {
                falg = true;
            }
            if (falg) {
                WeatherStore wtdp = (WeatherStore) getInstance(context);
                // The old located city is kept as an ordinary city (located flag 0) only if it was
                // tagged or added by the user, and only while fewer than 9 cities are stored or
                // the new city already has a row.
                if (wtdp.getCityCount() < 9
                        || StringUtils.equalsNullable(myCityBean.city_id, ct.city_id)) {
                    resolver.update(Uri.parse(cityUri),
                                    cv0, "city_id = ? ",
                                    new String[] { mLocationId });
                }
            }

            // 判断之前定位城市是否已经删除
            boolean hasDeleleCityForLocation = false;
            try {
                // At 9 or more saved cities the old located row is deleted even if the user added
                // it; below 9 a row with city_is_add = 1 is kept. A row demoted by the update
                // above no longer has the located flag set to 1, so it survives either way; that
                // update must stay before this delete.
                if (cityBeans.size() >= 9) {
                    int deleteOld = resolver.delete(Uri.parse(cityUri),
                            city_has_located
                                    + " = ? " + " and city_id = ? ",
                            new String[] { "1", mLocationId });
                    hasDeleleCityForLocation = deleteOld > 0;
                } else {
                    int deleteOld = resolver
                            .delete(Uri.parse(cityUri),
                                    city_has_located
                                            + " = ?  and city_id = ?  and city_is_add <> ? ",
                                    new String[] { "1", mLocationId, "1" });
                    hasDeleleCityForLocation = deleteOld > 0;
                }

                WeatherLog.logError("location", "createMyLocationCity: already have delete cityID:"
                                + mLocationId);
                // Only when the old located row was actually deleted are its actual, forecast and
                // warning rows removed. Its other per-city data is not touched here.
                if (hasDeleleCityForLocation) {
                    resolver.delete(Uri.parse(actualUri),
                            "city_id = ? ", new String[] { mLocationId });
                    resolver.delete(Uri.parse(forecastUri),
                            "city_id = ? ", new String[] { mLocationId });
                    resolver.delete(Uri.parse(warningUri),
                            "city_id = ? ", new String[] { mLocationId });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 默认重置定位标识为0
        ContentValues cv2 = new ContentValues();
        cv2.put(city_has_located, "0");
        // Clears the located flag on every row so that at most one row, set just below, carries it
        // afterwards.
        resolver.update(Uri.parse(cityUri), cv2, "city_id is not null ", null);

        // When the new location already exists as a row, it is only flagged as located and -1 is
        // returned, the same value as for empty input. So -1 alone does not mean nothing was
        // stored.
        if (StringUtils.equalsNullable(myCityBean.city_id, ct.city_id)) {
            ContentValues cv = new ContentValues();
            // 重置本条新定位的定位标识为1
            cv.put(city_has_located, "1");
            resolver.update(Uri.parse(cityUri), cv, "city_id = ? ",
                    new String[] { myCityBean.city_id });
            return -1;
        } else {
            // 说明新定位与新城市不存在，可以插入DB
            WeatherLog.logError("location", "createMyLocationCity: " + ct.city_id +
                            " name:"+ ct.city_name +
                            " cityupdatetime: "+ ct.city_udpate_time);
            // 添加数据
            ContentValues cv = new ContentValues();
            cv.put("city_id", ct.city_id);
            cv.put("name", ct.city_name);
            cv.put("city_no", ct.city_no);
            cv.put("city_ph", ct.city_ph);
            cv.put("pic_path", ct.city_pic_path);
            cv.put("pic_url", ct.city_pic_url);
            cv.put("city_ab", ct.city_ab);
            cv.put("city_weather_pic_path",
                    ct.city_weather_pic_path);
            cv.put("city_weather_pic_url",
                    ct.city_weather_pic_url);
            cv.put(city_is_default, ct.city_is_default);
            cv.put(city_udpate_time, ct.city_udpate_time);
            cv.put(city_has_located, ct.city_hasLocated);
            cv.put("city_old_id", "");
            cv.put(city_life_update_time, ct.city_life_update_time);
            cv.put(city_local_udpate_time, ct.city_local_udpate_time);
            cv.put(city_data_from, ct.city_data_from);
            cv.put("parent_code", ct.parentCode);
            cv.put("parent_name", ct.parentName);
            cv.put("latitude", ct.latitude);
            cv.put("longitude", ct.longitude);
            cv.put("city_tag_id", ct.city_tag_id);
            cv.put("city_custom_tag",
                    ct.city_custom_tag);
            cv.put("city_remind_ids", ct.city_remind_ids);
            cv.put("city_is_add", ct.city_is_add);
            cv.put("time_zone", ct.timeZone);
            cv.put("is_resident",
                    ct.isResident ? "1" : "0");

            Uri uri = resolver.insert(Uri.parse(cityUri),
                    cv);
            if (uri != null) {
                // A last path segment that is not a number throws NumberFormatException. Nothing
                // in this method catches it.
                int id = Integer.parseInt(uri.getLastPathSegment());
                // Records the time the new location city was stored.
                setSetValue("location_city_sustained_time",
                        String.valueOf(System.currentTimeMillis()));
                return id;
            }
            return -1;
        }
    }

    public final String getEmptyString() {
        String weatherBg = "";
        return weatherBg;
    }

    public synchronized long insertCity(MyCityBean ct) {
        if (ct == null || TextUtils.isEmpty(ct.city_id)) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("city_id", ct.city_id);
            cv.put("name", ct.city_name);
            cv.put("city_no", ct.city_no);
            cv.put("city_ph", ct.city_ph);
            cv.put("pic_path", ct.city_pic_path);
            cv.put("pic_url", ct.city_pic_url);
            cv.put("city_ab", ct.city_ab);
            cv.put("city_weather_pic_path",
                    ct.city_weather_pic_path);
            cv.put("city_weather_pic_url",
                    ct.city_weather_pic_url);
            cv.put("extend1", ct.city_is_default);
            cv.put("extend2", ct.city_udpate_time);
            cv.put("extend3", ct.city_hasLocated);
            cv.put("extend4", ct.city_life_update_time);
            cv.put("extend5", ct.city_local_udpate_time);
            cv.put("extend6", ct.city_data_from);
            cv.put("city_tag_id", ct.city_tag_id);
            cv.put("city_custom_tag", ct.city_custom_tag);
            cv.put("city_remind_ids", ct.city_remind_ids);
            cv.put("city_is_add", ct.city_is_add);
            cv.put("time_zone", ct.timeZone);
            cv.put("is_resident", ct.isResident ? "1" : "0");
            // A failure while adding these optional columns drops only them; the row is still
            // inserted.
            try {
                cv.put("alias_name", ct.aliasName);
                cv.put("parent_code", ct.parentCode);
                cv.put("parent_name", ct.parentName);
                // Empty coordinates are left out rather than written as empty strings.
                if (!TextUtils.isEmpty(ct.latitude)) {
                    cv.put("latitude", ct.latitude);
                }
                if (!TextUtils.isEmpty(ct.longitude)) {
                    cv.put("longitude", ct.longitude);
                }
                cv.put("country_code", ct.countryCode);
                cv.put("country_name", ct.countryName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cv.put("city_old_id", "");
            Uri uri = resolver.insert(Uri.parse(cityUri), cv);
            if (uri != null) {
                // A parse failure here falls into the catch below and returns -1. On success the
                // row id from the provider is returned.
                return Long.parseLong(uri.getLastPathSegment());
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } catch (Error e) {
            try {
                WeatherLog.logError("dev_log", "  e.getMessage() = " + e.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return -1;
        }
    }

    public synchronized int deleteCity(String id) {
        boolean isEmpty = true;
        Cursor cursor = null;
        String city_has_located = "extend3";
        try {
            cursor = resolver.query(Uri.parse(cityUri),
                    null, "city_id = ? ", new String[] { id }, null);
            // isEmpty becomes false only when more than one row shares this city_id. The shared
            // weather data is then kept for the remaining row.
            if (cursor != null && cursor.getCount() > 1) {
                isEmpty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Rows flagged as the located city are never deleted here. The return value counts only
        // the city rows removed.
        int count = resolver.delete(Uri.parse(cityUri),
                "city_id = ?  and " + city_has_located + " <> '1' ", new String[] { id });
        if (count > -1 && isEmpty) {
            try {
                resolver.delete(Uri.parse(pmUri),
                        "city_id = ? ", new String[] { id });
                resolver.delete(Uri.parse(actualUri),
                        "city_id = ? ", new String[] { id });
                resolver.delete(Uri.parse(forecastUri),
                        "city_id = ? ", new String[] { id });
                resolver.delete(Uri.parse(warningUri),
                        "city_id = ? ", new String[] { id });
                resolver.delete(Uri.parse(expUri),
                        "city_id = ? ", new String[] { id });
                // Matches the "aqi_" + cityID key under which loadCityWeatherInfo reads the AQI
                // description; the two must stay in step.
                resolver.delete(Uri.parse(settingUri),
                        "set_type = ? ", new String[] { "aqi_" + id });
                // 删除生活建议信息
                deleteHealthyTips(id);

                // 删除温度趋势
                deleteTrend(id);

                // 删除视频
                deleteVideos(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Writes extend2, the column saveLocationCity names city_udpate_time. Returns the number of
     * rows updated, 0 if the id has no row.
     */
    public int updateCityTime(String cityID, String updateTime) {
        String city_udpate_time = "extend2";

        ContentValues cv = new ContentValues();
        cv.put(city_udpate_time, updateTime);

        return resolver.update(Uri.parse(cityUri),
                cv, "city_id = ? ", new String[] { cityID });

    }
}
