package app.weather.db;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.ExpBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.WeatherRadarBean;
import app.analytics.util.WeatherLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class WeatherStore implements DataCallback {
    public static DataCallback instance = null;
    public ContentResolver resolver = null;
    public Context context;
    public final String authority, actualUri, expUri, forecastUri, pmUri, warningUri, cityUri, settingUri,
            hourUri, pmFiveUri, cityBgUri, themeUri, widgetInfoUri, radarUri, pmHourUri, cityTagUri,
            weatherEventUri, addressUri, trendUri, videoUri, healthyUri, newsUri,
            forecastUri2, hotCityUri;
    public WeatherStore(Context context) {
        new ExpSupportComparator();
        new HashMap<>();
        // Keeping the application context means the store does not hold on to whichever component
        // created it.
        this.context = context.getApplicationContext();
        this.resolver = context.getContentResolver();
        authority = buildAuthority(context);
        String uri = "content://" + authority;
        actualUri = uri + "/ACTUAL";
        expUri = uri + "/EXP";
        forecastUri = uri + "/FORECAST";
        pmUri = uri + "/PM";
        warningUri = uri + "/WARNING";
        cityUri = uri + "/MYCITY";
        settingUri = uri + "/SETTING";
        hourUri = uri + "/HOUR_URI";
        pmFiveUri = uri + "/PM_FIVE";
        cityBgUri = uri + "/CITYBG";
        String firstPageUri = uri + "/FIRSTPAGE";
        themeUri = uri + "/THEME";
        widgetInfoUri = uri + "/WIDGET_INFO";
        String widgetSkinUri = uri + "/WIDGET_SKIN";
        String ttsResUri = uri + "/TTS_RES";
        String eventUri = uri + "/EVENT";
        String baikeUri = uri + "/BAIKE";
        String pmRankUri = uri + "/PM_RANK";
        String weatherActivityUri = uri + "/WEATHER_ACTIVITY";
        String widgetOperationBgUri = uri + "/WIDGET_OPERATION_BG";
        String alarmUri = uri + "/ALARM";
        String ttsUri = uri + "/TTS";
        String pmSiteUri = uri + "/PM_SITE";
        String advertUri = uri + "/ADVERT";
        radarUri = uri + "/RADAR";
        pmHourUri = uri + "/PM_HOUR";
        cityTagUri = uri + "/CITY_TAGS";
        String expListUri = uri + "/EXP_LIST";
        weatherEventUri = uri + "/WEATHER_EVENT";
        String almanacDataUri = uri + "/ALMANAC_DATA";
        String userScopesUri = uri + "/USER_SCOPES";
        addressUri = uri + "/LOCATION_ADDRESS";
        String walletInfoUri = uri + "/WALLET_INFO";
        trendUri = uri + "/TREND";
        videoUri = uri + "/VIDEO";
        healthyUri = uri + "/HEALTHY";
        newsUri = uri + "/NEWS";
        String staticUrlUri = uri + "/STATIC_URL";
        forecastUri2 = uri + "/MORE_FORECAST";
        hotCityUri = uri + "/HOT_CITY";
    }

    public String buildAuthority(Context context) {
        return context.getPackageName() +".provider";
    }

    /**
     * Created once on first call. Later calls ignore their context argument.
     */
    public static DataCallback getInstance(Context context) {
        if(instance==null) instance = new WeatherStore(context.getApplicationContext());
        return instance;
    }

    /**
     * Three outcomes: null for an empty id, the stored name on a match, and "" when there is no
     * row or an Exception occurs.
     */
    public synchronized String getCityName(String cityId) {
        if (TextUtils.isEmpty(cityId)) return null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(cityUri), null,"city_id = ? ", new String[]{cityId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String city_name = cursor.getString(cursor.getColumnIndex("name"));
                return city_name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e){
            // On an Error the name comes from getCityById instead; the finally block still closes
            // the cursor first.
            try {
                WeatherLog.logError("store", "  e.getMessage() = " + e.getMessage());
            }catch (Exception ee){
                ee.printStackTrace();
            }
            MyCityBean cityBean = getCityById(cityId);
            return cityBean.city_name;
        }finally {
            if(cursor!=null) cursor.close();
        }
        return "";
    }


    public synchronized ArrayList<ForecastBean> getForecasts(String cityId) {
        return queryForecasts(cityId, 0);
    }

    /**
     * A limit of zero or less returns every row for the city. The result is never null; it is
     * empty for an empty cityId or on any failure. This method is not synchronized itself;
     * getForecasts adds the lock.
     */
    public ArrayList<ForecastBean> queryForecasts(String cityId, int limit) {
        ArrayList<ForecastBean> beans = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) return beans;
        Cursor cursor = null;
        try {
            if(limit<=0){
                cursor = resolver.query(Uri.parse(forecastUri), null, "city_id = ? order by time", new String[]{cityId}, null);
            }else {
                // limit is an int, so concatenating it cannot inject text. For example, limit 3
                // appends "limit 3" and returns at most three rows, earliest time first.
                cursor = resolver.query(Uri.parse(forecastUri), null, "city_id = ? order by time limit "+limit, new String[]{cityId}, null);
            }
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ForecastBean bean = new ForecastBean();
                    bean.forecast_city_id = cityId;
                    bean.forecast_festival = cursor.getString(cursor.getColumnIndex("extend1"));
                    bean.forecast_sunrise = cursor.getString(cursor.getColumnIndex("extend2"));
                    bean.forecast_sunset = cursor.getString(cursor.getColumnIndex("extend3"));
                    bean.forecast_extend4 = cursor.getString(cursor.getColumnIndex("extend4"));
                    bean.forecast_extend5 = cursor.getString(cursor.getColumnIndex("extend5"));
                    // Only temperature fields pass through getDisplayTemperature; the rest are
                    // copied as stored.
                    bean.forecast_fell_temp =getDisplayTemperature( cursor.getString(cursor.getColumnIndex("fell_temp")));
                    bean.forecast_humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                    bean.forecast_lunar_calendar = cursor.getString(cursor.getColumnIndex("lunar_calendar"));
                    bean.forecast_temp_high =getDisplayTemperature( cursor.getString(cursor.getColumnIndex("temp_high")));
                    bean.forecast_temp_low =getDisplayTemperature(  cursor.getString(cursor.getColumnIndex("temp_low")));
                    bean.forecast_time = cursor.getString(cursor.getColumnIndex("time"));
                    bean.forecast_vis = cursor.getString(cursor.getColumnIndex("wind_visible"));
                    bean.forecast_week = cursor.getString(cursor.getColumnIndex("week"));
                    bean.forecast_wind_degree = cursor.getString(cursor.getColumnIndex("wind_degree"));
                    bean.forecast_wind_power = cursor.getString(cursor.getColumnIndex("wind_power"));
                    bean.forecast_wind_vane = cursor.getString(cursor.getColumnIndex("wind_vane"));
                    bean.forecast_moon_name = cursor.getString(cursor.getColumnIndex("moon_name"));
                    bean.forecast_moonrise = cursor.getString(cursor.getColumnIndex("moonrise"));
                    bean.forecast_moonset = cursor.getString(cursor.getColumnIndex("moonset"));
                    bean.forecast_new_moon = cursor.getString(cursor.getColumnIndex("new_moon_time"));
                    bean.forecast_rain = cursor.getString(cursor.getColumnIndex("rain_probability"));
                    bean.forecast_new_moon = cursor.getString(cursor.getColumnIndex("new_moon_time"));
                    bean.forecast_img_url=cursor.getString(cursor.getColumnIndex("pic_url"));
                    bean.forecast_video_url=cursor.getString(cursor.getColumnIndex("video_url"));
                    beans.add(bean);
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
        }
        return beans;
    }

    /**
     * Same result as getActualInfo; both take this object's lock around queryActual.
     */
    public synchronized ActualBean getActual(String cityId) {
        ActualBean actualInfo = queryActual(cityId);
        return actualInfo;
    }

    public synchronized ActualBean getActualInfo(String cityId) {
        ActualBean actualInfo = queryActual(cityId);
        return actualInfo;
    }

    /**
     * Never returns null. An empty cityId, no matching row or any failure gives a bean whose
     * fields stay unset; actual_city_id is filled only when a row exists.
     */
    public final ActualBean queryActual(String cityId) {
        ActualBean ab = new ActualBean();
        if(TextUtils.isEmpty(cityId)) return ab;
        Cursor cursor = null;
        try {
            // Newest row only. The sort and limit ride inside the selection text rather than the
            // sortOrder argument, so they take effect only if the provider places the selection
            // verbatim after WHERE in its SQL.
            cursor = resolver.query(Uri.parse(actualUri), null, "city_id = ? order by date desc limit 1", new String[]{cityId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                ab.actual_city_id = cityId;
                ab.actual_date = cursor.getString(cursor.getColumnIndex("date"));
                ab.actual_display = cursor.getString(cursor.getColumnIndex("display"));
                // The extendN columns mean different things per table: here extend1 and extend2
                // are low and high temperature, while in FORECAST they are festival and sunrise.
                ab.actual_lowTemp = getDisplayTemperature(cursor.getString(cursor.getColumnIndex("extend1")));
                ab.actual_highTemp = getDisplayTemperature(cursor.getString(cursor.getColumnIndex("extend2")));
                ab.actual_pressure =cursor.getString(cursor.getColumnIndex("extend3"));
                ab.actual_radarSwitch = cursor.getString(cursor.getColumnIndex("extend4"));
                ab.actual_extend5 = cursor.getString(cursor.getColumnIndex("extend5"));
                ab.actual_extend6 = cursor.getString(cursor.getColumnIndex("extend6"));
                ab.actual_fell_temp =getDisplayTemperature(cursor.getString(cursor.getColumnIndex("fell_temp")));
                ab.actual_humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                ab.actual_lunar_calendar = cursor.getString(cursor.getColumnIndex("lunar_calendar"));
                ab.actual_temp_curr = getDisplayTemperature(cursor.getString(cursor.getColumnIndex("temp_curr")));
                ab.actual_vis = cursor.getString(cursor.getColumnIndex("wind_visible"));
                ab.actual_weather_type = cursor.getString(cursor.getColumnIndex("weather_type"));
                ab.actual_week = cursor.getString(cursor.getColumnIndex("week"));
                ab.actual_wind_degree = cursor.getString(cursor.getColumnIndex("wind_degree"));
                ab.actual_wind_power = cursor.getString(cursor.getColumnIndex("wind_power"));
                ab.actual_wind_vane = cursor.getString(cursor.getColumnIndex("wind_vane"));
                ab.actual_fell_desc = cursor.getString(cursor.getColumnIndex("fell_desc"));
                ab.actual_fell_level = cursor.getString(cursor.getColumnIndex("fell_level"));
                ab.actual_uv_index= cursor.getString(cursor.getColumnIndex("uv_index"));
                    // The description columns sit in their own try. getColumnIndex returns -1 for
                    // a column the table lacks, and getString(-1) throws, so a table without them
                    // still yields the core fields above.
                    try {
                        ab.actual_desc = cursor.getString(cursor.getColumnIndex("desc_wea"));
                        ab.actual_radar_desc = cursor.getString(cursor.getColumnIndex("desc_radar"));
                        ab.forecastDesc = cursor.getString(cursor.getColumnIndex("desc_forecast"));
                        ab.hourDesc = cursor.getString(cursor.getColumnIndex("desc_hour"));
                        ab.topDesc = cursor.getString(cursor.getColumnIndex("top_desc"));
                        ab.poetryDesc = cursor.getString(cursor.getColumnIndex("poetry_desc"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // Runs whether or not a row was found, so an empty bean can still carry a weather
            // event.
            ab.actual_weather_event = getWeatherEvent(cityId);
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }finally {
            if(cursor!=null)cursor.close();
        }
        return ab;
    }


    /**
     * Upsert keyed on city. It returns the new row id, taken from the inserted Uri's last segment,
     * on insert; on update it returns updateRadar's affected-row count; it returns -1 on a null
     * bean, an empty city code or any failure.
     */
    public long insertRadar(WeatherRadarBean bean) {
        try {
            if (bean == null || TextUtils.isEmpty(bean.mCityCode)) return -1;
            Cursor cursor = null;
            try {
                cursor =  resolver.query(Uri.parse(radarUri), new String[]{"city"}, "city = ? ", new String[]{bean.mCityCode}, null);
                // If this existence check throws, execution falls through to the insert below.
                if (cursor != null && cursor.getCount() > 0) {
                    return updateRadar(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(cursor!=null){
                    try {
                        cursor.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put("city", bean.mCityCode);
            values.put("data", bean.mDataSeries);
            values.put("desc", bean.mDescription);
            values.put("server", bean.mServerTime);
            values.put("summary", bean.mSummary);
            values.put("temper", bean.mCurrentTemper);
            values.put("time", bean.mDataTime);
            values.put("wea", bean.mWeather);
            values.put("extend1", bean.mExtend1);
            values.put("extend2", bean.mExtend2);
            values.put("extend3", bean.mExtend3);
            Uri uri = resolver.insert(Uri.parse(radarUri), values);
            if (uri != null) {
                // A non-numeric last segment makes parseLong throw, which the outer catch turns
                // into -1.
                return Long.parseLong(uri.getLastPathSegment());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the number of rows whose city matches, or -1 on failure. No row is created when none
     * match.
     */
    public long updateRadar(WeatherRadarBean bean) {
        try {
            if (bean == null || TextUtils.isEmpty(bean.mCityCode)) return -1;
            ContentValues values = new ContentValues();
            values.put("city", bean.mCityCode);
            values.put("data", bean.mDataSeries);
            values.put("desc", bean.mDescription);
            values.put("server", bean.mServerTime);
            values.put("summary", bean.mSummary);
            values.put("temper", bean.mCurrentTemper);
            values.put("time", bean.mDataTime);
            values.put("wea", bean.mWeather);
            values.put("extend1", bean.mExtend1);
            values.put("extend2", bean.mExtend2);
            values.put("extend3", bean.mExtend3);
            return resolver.update(Uri.parse(radarUri), values, "city = ? ", new String[]{bean.mCityCode});
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null when no row matches or the query fails. time is read as a long, unlike the
     * string fields.
     */
    public WeatherRadarBean getRadar(String cityId) {
        WeatherRadarBean bean = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(radarUri), null, "city = ? ", new String[]{cityId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                bean = new WeatherRadarBean();
                bean.mCityCode = cursor.getString(cursor.getColumnIndex("city"));
                bean.mCurrentTemper = cursor.getString(cursor.getColumnIndex("temper"));
                bean.mDataSeries = cursor.getString(cursor.getColumnIndex("data"));
                bean.mDataTime = cursor.getLong(cursor.getColumnIndex("time"));
                bean.mDescription = cursor.getString(cursor.getColumnIndex("desc"));
                bean.mServerTime = cursor.getString(cursor.getColumnIndex("server"));
                bean.mSummary = cursor.getString(cursor.getColumnIndex("summary"));
                bean.mWeather = cursor.getString(cursor.getColumnIndex("wea"));
                bean.mExtend1 = cursor.getString(cursor.getColumnIndex("extend1"));
                bean.mExtend2 = cursor.getString(cursor.getColumnIndex("extend2"));
                bean.mExtend3 = cursor.getString(cursor.getColumnIndex("extend3"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bean;
    }

    /**
     * Rows with extend1 equal to '0' are excluded, and extend4 must equal lifeIndex. Here ordering
     * uses the sortOrder argument. Returns an empty list if either argument is empty.
     */
    public synchronized ArrayList<ExpBean> getExpList(String cityId, String lifeIndex) {
        ArrayList<ExpBean> mExpBeans = new ArrayList<>();
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(lifeIndex))
            return mExpBeans;
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(expUri), null,
                    "city_id = ? " + " and " + "extend1" + " <> " + "\'0\' " + " and " + "extend4" + " = ? ",
                    new String[]{cityId, lifeIndex}, "time ASC");
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ExpBean expBean = new ExpBean();
                    expBean.city_id = cityId;
                    expBean.exp_type = cursor.getString(cursor.getColumnIndex("extend1"));
                    expBean.exp_linkUrl = cursor.getString(cursor.getColumnIndex("extend2"));
                    expBean.exp_linkType = cursor.getString(cursor.getColumnIndex("extend3"));
                    expBean.exp_no = cursor.getString(cursor.getColumnIndex("extend4"));
                    expBean.exp_bigIcon = cursor.getString(cursor.getColumnIndex("extend5"));
                    expBean.exp_extend6 = cursor.getString(cursor.getColumnIndex("extend6"));
                    expBean.exp_extend7 = cursor.getString(cursor.getColumnIndex("extend7"));
                    expBean.exp_extend8 = cursor.getString(cursor.getColumnIndex("extend8"));
                    expBean.exp_extend9 = cursor.getString(cursor.getColumnIndex("extend9"));
                    expBean.exp_level = cursor.getString(cursor.getColumnIndex("level"));
                    expBean.exp_name = cursor.getString(cursor.getColumnIndex("name"));
                    expBean.exp_note = cursor.getString(cursor.getColumnIndex("note"));
                    expBean.exp_pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));
                    expBean.exp_support = cursor.getString(cursor.getColumnIndex("support"));
                    expBean.exp_time = cursor.getString(cursor.getColumnIndex("time"));
                    mExpBeans.add(expBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mExpBeans;
    }

    /**
     * Orders ExpBeans ascending by expSupportValue of exp_support.
     */
    public class ExpSupportComparator  implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            long e1_value,e2_value;
            try {
                ExpBean e1 = (ExpBean) o1;
                ExpBean e2 = (ExpBean) o2;
                 e1_value = expSupportValue(e1.exp_support);
                 e2_value = expSupportValue(e2.exp_support);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            if (e1_value > e2_value) {
                return 1;
            } else if (e1_value < e2_value) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
