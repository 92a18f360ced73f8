/*
 * Reads and writes weather and city data through a content provider whose authority is the package
 * name plus ".provider", with one URI per table. Most read methods query by city id, copy cursor
 * columns (many held in generic extendN columns) into beans, and on failure return an empty bean
 * or list, or null. Most writes replace a city's data by delete-then-insert, by update-or-insert,
 * or by a batch of one delete plus inserts. loadCityWeatherInfo gathers the per-city reads into
 * one CityWeatherInfoBean, and saveCityWeatherInfo writes such a bean back. City rows carry
 * default and located flags that the city methods set and clear. Temperatures that are read follow
 * the cached unit_status setting.
 */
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
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import app.analytics.util.DateUtils;
import app.analytics.util.PreferenceUtils;
import app.analytics.util.StringUtils;
import app.analytics.util.SystemUtils;
import app.analytics.util.TextHolder;
import app.weather.util.ProcessUtils;
import com.android.fyweather.common.bean.AddressBean;
import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.CityBgBean;
import com.android.fyweather.common.bean.CityTagBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.HealthyTips;
import com.android.fyweather.common.bean.HotCity;
import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.MoreForecast;
import com.android.fyweather.common.bean.PmBean;
import com.android.fyweather.common.bean.PmHourBean;
import com.android.fyweather.common.bean.PmHourDataBean;
import com.android.fyweather.common.bean.SetBean;
import com.android.fyweather.common.bean.TextNews;
import com.android.fyweather.common.bean.WarningBean;
import com.android.fyweather.common.bean.WeatherEvent;
import com.android.fyweather.common.bean.WeatherHealthy;
import com.android.fyweather.common.bean.WeatherTrend;
import com.android.fyweather.common.bean.WeatherVideo;
import com.android.fyweather.common.bean.WidgetInfo;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeatherStore implements DataCallback {
    /**
     * The shared instance, created on the first getInstance call. The constructor is also public,
     * so code that calls it directly gets a separate object with its own lock.
     */
    public static WeatherStore instance = null;
    /**
     * Every provider call goes through this resolver, which is taken from the context passed to
     * the constructor.
     */
    public ContentResolver resolver = null;
    /**
     * The application context. getDisplayTemperature, getForecastLink and getCityWeather use it.
     */
    public Context context;
    public final String authority, actualUri, expUri, forecastUri, pmUri, warningUri, cityUri, settingUri,
            hourUri, pmFiveUri, cityBgUri, themeUri, widgetInfoUri, radarUri, pmHourUri, cityTagUri,
            weatherEventUri, addressUri, trendUri, videoUri, healthyUri, newsUri,
            moreForecastUri, hotCityUri;
    public WeatherStore(Context context) {
        new ExpSupportComparator();
        new HashMap<>();
        // The application context lives as long as the process, so the long-lived instance holds
        // no reference to a shorter-lived component.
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
        moreForecastUri = uri + "/MORE_FORECAST";
        hotCityUri = uri + "/HOT_CITY";
    }

    public String buildAuthority(Context context) {
        return context.getPackageName() +".provider";
    }

    /**
     * Synchronized on the class, so two first callers cannot each build an instance. Only the
     * first caller's context is used; the context of any later call is ignored.
     */
    public static synchronized WeatherStore getInstance(Context context) {
        if(instance==null) instance = new WeatherStore(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns null for an empty id, the name column of the first row with that city_id, or "" when
     * no row matches or an Exception is caught. An Error is logged and answered from getCityById
     * instead, whose bean has a null name when the city is not stored.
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


    /**
     * Returns every stored forecast row for the city, ordered by time. A limit of 0 means
     * queryForecasts adds no limit clause.
     */
    public synchronized ArrayList<ForecastBean> getForecasts(String cityId) {
        return queryForecasts(cityId, 0);
    }

    /**
     * Not synchronized itself; getForecasts adds the lock. The ordering and the limit are placed
     * in the selection text, not in the sortOrder argument. A limit of 3 gives "city_id = ? order
     * by time limit 3", and a limit of 0 or less leaves out the limit clause.
     */
    public ArrayList<ForecastBean> queryForecasts(String cityId, int limit) {
        ArrayList<ForecastBean> beans = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) return beans;
        Cursor cursor = null;
        try {
            if(limit<=0){
                cursor = resolver.query(Uri.parse(forecastUri), null, "city_id = ? order by time", new String[]{cityId}, null);
            }else {
                cursor = resolver.query(Uri.parse(forecastUri), null, "city_id = ? order by time limit "+limit, new String[]{cityId}, null);
            }
            // A null cursor yields an empty list. If a read fails part way, the beans already
            // built stay in the returned list, because both catches fall through to the return.
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ForecastBean bean = new ForecastBean();
                    // The id is taken from the argument, not from the row, so every bean carries
                    // exactly the id the caller passed.
                    bean.forecast_city_id = cityId;
                    bean.forecast_festival = cursor.getString(cursor.getColumnIndex("extend1"));
                    bean.forecast_sunrise = cursor.getString(cursor.getColumnIndex("extend2"));
                    bean.forecast_sunset = cursor.getString(cursor.getColumnIndex("extend3"));
                    bean.forecast_extend4 = cursor.getString(cursor.getColumnIndex("extend4"));
                    bean.forecast_extend5 = cursor.getString(cursor.getColumnIndex("extend5"));
                    // The three temperatures pass through getDisplayTemperature. With unit_status
                    // "1" the bean holds Fahrenheit text, while the table keeps the text that was
                    // stored.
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

    public synchronized ActualBean getActual(String cityId) {
        ActualBean actualInfo = queryActual(cityId);
        return actualInfo;
    }

    public synchronized ActualBean getActualInfo(String cityId) {
        ActualBean actualInfo = queryActual(cityId);
        return actualInfo;
    }

    /**
     * Returns a blank bean, never null, for an empty id or a missing row. Only the newest row by
     * date is read, and saveActual leaves one row per city.
     */
    public final ActualBean queryActual(String cityId) {
        ActualBean ab = new ActualBean();
        if(TextUtils.isEmpty(cityId)) return ab;
        Cursor cursor = null;
        try {
            // As in queryForecasts, the ordering and "limit 1" are placed in the selection text.
            cursor = resolver.query(Uri.parse(actualUri), null, "city_id = ? order by date desc limit 1", new String[]{cityId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                ab.actual_city_id = cityId;
                ab.actual_date = cursor.getString(cursor.getColumnIndex("date"));
                ab.actual_display = cursor.getString(cursor.getColumnIndex("display"));
                // extend1 and extend2 hold the low and high temperatures, the columns saveActual
                // fills from actual_lowTemp and actual_highTemp.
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
                    // These columns sit in their own try, so a failure reading the description
                    // columns leaves the fields already read in place.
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
            // Runs even when no actual row was found, so a blank bean can still carry a weather
            // event. getWeatherEvent returns null when none is stored.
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
     * Updates or inserts, keyed on the city column. When a row exists, the result is updateRadar's
     * count of changed rows. Otherwise it is the new row id, taken from the last segment of the
     * inserted URI. Returns -1 for a null bean, an empty city code or a caught failure.
     */
    public long insertRadar(WeatherRadarBean bean) {
        try {
            if (bean == null || TextUtils.isEmpty(bean.mCityCode)) return -1;
            Cursor cursor = null;
            try {
                cursor =  resolver.query(Uri.parse(radarUri), new String[]{"city"}, "city = ? ", new String[]{bean.mCityCode}, null);
                // The existence check only chooses between update and insert. If the query itself
                // throws, the error is printed and the code goes on to insert.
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
                return Long.parseLong(uri.getLastPathSegment());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Rewrites every radar column of the rows whose city matches and returns how many rows
     * changed. Returns -1 for a null bean, an empty city code or a caught failure.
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
     * Returns null when no row matches or the query fails, so callers have to check the result.
     * The time column is read as a long and the other columns as text.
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
     * Returns the city's rows whose extend1 is not '0' and whose extend4 equals lifeIndex, in
     * ascending time order. loadCityWeatherInfo calls it with "9" to fill carLimit. If either
     * argument is empty, the list is empty.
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
     * Orders ExpBeans by the number in exp_support, smaller first. Supports "12" and " 7" give 12
     * and 7, so compare returns 1. A failed cast or parse is printed and answered with 1.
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

    /**
     * The number in an exp_support text. Text that is not a number throws
     * NumberFormatException, which ExpSupportComparator catches.
     */
    public long expSupportValue(String support) {
        // trim lets surrounding spaces through, so " 7 " parses to 7. A null support throws
        // NullPointerException, which the comparator's catch also handles.
        return Long.parseLong(support.trim());
    }

    /**
     * Returns every exp row for the city, with no filter on extend1 or extend4 (unlike
     * getExpList), sorted by the provider on the support column. loadCityWeatherInfo uses it for
     * mExpBeans.
     */
    public synchronized ArrayList<ExpBean> queryExps(String cityId) {
        ArrayList<ExpBean> ebs = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) {

            return ebs;
        }
        String expType = "extend1";
        String expLinkType = "extend3";
        String expBigIcon = "extend5";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(expUri), null, "city_id = ? ",
                    new String[]{cityId}, "support");
            WeatherLog.logInfo("EXP", "initial cursor 1 " + cityId);
            // A null cursor returns the empty list, and the finally block still logs its size of
            // 0.
            if (cs == null) {
                return ebs;
            }

            cs.moveToFirst();

            for (; !cs.isAfterLast(); cs.moveToNext()) {
                ExpBean eb = new ExpBean();
                eb.city_id = cityId;
                eb.exp_type = cs.getString(cs.getColumnIndex(expType));
                eb.exp_linkUrl = cs.getString(cs.getColumnIndex("extend2"));
                eb.exp_linkType = cs.getString(cs.getColumnIndex(expLinkType));
                eb.exp_no = cs.getString(cs.getColumnIndex("extend4"));
                eb.exp_bigIcon = cs.getString(cs.getColumnIndex(expBigIcon));
                eb.exp_color = cs.getString(cs.getColumnIndex("color"));
                eb.exp_extend6 = cs.getString(cs.getColumnIndex("extend6"));
                eb.exp_extend7 = cs.getString(cs.getColumnIndex("extend7"));
                eb.exp_extend8 = cs.getString(cs.getColumnIndex("extend8"));
                eb.exp_extend9 = cs.getString(cs.getColumnIndex("extend9"));
                eb.exp_level = cs.getString(cs.getColumnIndex("level"));
                eb.exp_name = cs.getString(cs.getColumnIndex("name"));
                eb.exp_note = cs.getString(cs.getColumnIndex("note"));
                eb.exp_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                eb.exp_support = cs.getString(cs.getColumnIndex("support"));
                eb.exp_time = cs.getString(cs.getColumnIndex("time"));
                eb.exp_color = cs.getString(cs.getColumnIndex("color"));

                ebs.add(eb);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            WeatherLog.logInfo("EXP", "close cursor 1:" + ebs.size());
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ebs;
    }


    /**
     * Parses whole-number text and answers 0 for empty or unparseable input. "12" gives 12, while
     * "12.5" and "abc" give 0 after the exception is printed.
     */
    public final int parseIntSafe(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return 0;
        }
        int i = 0;
        try {
            i = Integer.parseInt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns a blank bean for an empty id or when no row exists. Rows are sorted by time
     * ascending and only the first is read. savePm updates a city's existing row rather than
     * adding another.
     */
    public synchronized PmBean getPm(String cityId) {
        PmBean pb = new PmBean();
        if (TextUtils.isEmpty(cityId)) {
            return pb;
        }
        // The description, suggestion and link live in extend1, extend2 and extend3, the same
        // columns savePm writes.
        String pm_desc = "extend1";
        String pm_suggest = "extend2";
        String pm_linkUrl = "extend3";
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(pmUri), null, "city_id = ? ", new String[]{cityId}, "time");
            if (cs == null) {
                return pb;
            }
            if (cs.moveToFirst()) {
                pb.pm_10 = cs.getString(cs.getColumnIndex("pm10"));
                pb.pm_2 = cs.getString(cs.getColumnIndex("pm2"));
                pb.pm_aqi = cs.getString(cs.getColumnIndex("quality"));

                pb.pm_city_id = cityId;
                pb.pm_co = cs.getString(cs.getColumnIndex("co"));
                pb.pm_so2 = cs.getString(cs.getColumnIndex("so2"));
                pb.pm_no2 = cs.getString(cs.getColumnIndex("no2"));
                pb.pm_o3 = cs.getString(cs.getColumnIndex("o3"));
                pb.pm_desc = cs.getString(cs.getColumnIndex(pm_desc));
                pb.pm_linkUrl = cs.getString(cs.getColumnIndex(pm_linkUrl));
                pb.pm_suggest = cs.getString(cs.getColumnIndex(pm_suggest));
                pb.pm_extend5 = cs.getString(cs.getColumnIndex("extend5"));
                pb.pm_guard = cs.getString(cs.getColumnIndex("guard"));
                pb.pm_lv = cs.getString(cs.getColumnIndex("lever"));
                pb.pm_note = cs.getString(cs.getColumnIndex("note"));
                pb.pm_time = cs.getString(cs.getColumnIndex("time"));
                pb.aqiDesc = cs.getString(cs.getColumnIndex("aqi_desc"));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return pb;
    }

    /**
     * Returns the city's warnings, newest time first. An empty id or a null cursor gives an empty
     * list, and a failure part way returns the warnings read so far.
     */
    public synchronized ArrayList<WarningBean> getWarnings(String cityId) {
        ArrayList<WarningBean> wbs = new ArrayList<>();
        if (TextUtils.isEmpty(cityId)) {
            return wbs;
        }
        String warning_servertime = "extend2";
        String warning_id = "extend1";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(warningUri), null, "city_id = ? ",
                    new String[]{cityId}, "time DESC");
            if (cs == null) {
                return wbs;
            }

            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                WarningBean wb = new WarningBean();
                wb.warning_city_id = cityId;
                wb.warning_depart = cs.getString(cs.getColumnIndex("depart"));
                wb.warning_detail = cs.getString(cs.getColumnIndex("detail"));
                wb.warning_id = cs.getString(cs.getColumnIndex(warning_id));
                wb.warning_servertime = cs.getString(cs.getColumnIndex(warning_servertime));
                wb.warning_extend3 = cs.getString(cs.getColumnIndex("extend3"));
                wb.warning_guide = cs.getString(cs.getColumnIndex("guide"));
                wb.warning_level = cs.getString(cs.getColumnIndex("level"));
                wb.warning_read = cs.getString(cs.getColumnIndex("read"));
                wb.warning_stand = cs.getString(cs.getColumnIndex("stand"));
                wb.warning_time = cs.getString(cs.getColumnIndex("time"));
                wb.warning_title = cs.getString(cs.getColumnIndex("title"));
                wb.warning_type = cs.getString(cs.getColumnIndex("type"));
                // getCityName is also synchronized on this instance. Java monitors are reentrant,
                // so this nested call does not block, but it costs one more query per warning.
                try {
                    wb.warning_city_name = getCityName(cityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                wbs.add(wb);
            }

        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return wbs;
    }

    /**
     * Returns every city row with a non-null id. The ordering is placed in the selection text:
     * extend3 descending puts rows flagged '1' before rows flagged '0'. Some columns are read
     * inside their own try blocks or after an index check, so a failure there does not drop the
     * whole city.
     */
    public synchronized ArrayList<MyCityBean> queryMyCities() {
        ArrayList<MyCityBean> cts = new ArrayList<>();
        String city_is_default = "extend1";
        String city_udpate_time = "extend2";
        String city_hasLocated = "extend3";
        String city_date_from = "extend6";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(cityUri),
                    null, "city_id is not null order by extend3 desc ", null, null);
            if (cs == null) {
                return cts;
            }

            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {

                MyCityBean ct = new MyCityBean();
                ct.city_ab = cs.getString(cs.getColumnIndex("city_ab"));
                ct.city_is_default = cs.getString(cs
                        .getColumnIndex(city_is_default));
                ct.city_udpate_time = cs.getString(cs
                        .getColumnIndex(city_udpate_time));
                ct.city_hasLocated = cs.getString(cs
                        .getColumnIndex(city_hasLocated));
                ct.city_id = cs.getString(cs.getColumnIndex("city_id"));
                ct.city_name = cs.getString(cs.getColumnIndex("name"));
                ct.city_no = cs.getString(cs.getColumnIndex("city_no"));
                ct.city_ph = cs.getString(cs.getColumnIndex("city_ph"));
                ct.city_pic_path = cs.getString(cs.getColumnIndex("pic_path"));
                ct.city_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                ct.city_url = cs.getString(cs.getColumnIndex("city_url"));
                ct.city_weather_pic_path = cs.getString(cs
                        .getColumnIndex("city_weather_pic_path"));
                ct.city_weather_pic_url = cs.getString(cs
                        .getColumnIndex("city_weather_pic_url"));

                ct.isFather = cs.getString(cs.getColumnIndex("is_father"));
                ct.city_data_from = cs.getString(cs.getColumnIndex(city_date_from));
                try {
                    ct.city_local_udpate_time = cs.getString(cs.getColumnIndex("extend5"));
                } catch (Exception e) {
                    // 该列读取失败时忽略
                }

                ct.city_tag_id = cs.getString(cs.getColumnIndex("city_tag_id"));
                ct.city_custom_tag = cs.getString(cs
                        .getColumnIndex("city_custom_tag"));
                ct.city_remind_ids = cs.getString(cs
                        .getColumnIndex("city_remind_ids"));
                ct.city_is_add = cs.getString(cs.getColumnIndex("city_is_add"));

                // getColumnIndex returns -1 for an absent column. The check then skips the read
                // and leaves timeZone and isResident at their defaults.
                int timeZoneColum = cs.getColumnIndex("time_zone");
                if (timeZoneColum > 0) {
                    String timeZone = cs.getString(timeZoneColum);
                    // resolveTimeZone normalizes the stored value, so "+8" becomes "GMT+8" and an
                    // empty value becomes the device zone.
                    ct.timeZone = resolveTimeZone(timeZone);
                }

                int residentColum = cs.getColumnIndex("is_resident");
                if (residentColum > 0) {
                    ct.isResident = "1".equals(cs.getString(residentColum));
                }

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

                cts.add(ct);
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return cts;
    }

    /**
     * The context argument is not used; the method only takes the lock and delegates.
     */
    public synchronized ArrayList<MyCityBean> getMyCities(Context context) {
        ArrayList<MyCityBean> allMyCities = queryMyCities();

        return allMyCities;
    }

    /**
     * Returns the id of the first row whose located flag extend3 is 1, or "" when there is none or
     * the query fails.
     */
    public synchronized String getLocatedCityId() {
        String cityId = "";
        String city_hasLocated = "extend3";
        Cursor cs = null;

        try {
            cs = resolver.query(Uri.parse(cityUri),
                    new String[]{"city_id"}, city_hasLocated + " = 1 ", null,
                    null);
            if (cs == null) {
                return cityId;
            }

            if (cs.moveToFirst()) {

                cityId = cs.getString(cs.getColumnIndex("city_id"));

            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return cityId;
    }

    public synchronized CityWeatherInfoBean getCityWeather(String cityId) {
        CityWeatherInfoBean cwb = loadCityWeatherInfo(context, cityId);
        return cwb;
    }

    /**
     * Returns null for an empty id. Otherwise it returns a bean built from every per-city read.
     * Each read has its own try, so one failing source leaves its field at the default and the
     * rest still load. Forecasts and the pmFive series are loaded before loadMoreForecast, which
     * merges them. The synchronized calls made here need no extra locking, because the lock is
     * reentrant.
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
            cb.mExpBeans = queryExps(cityID);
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

        // For a non-empty id, getCityById returns a bean whose fields are null when the city is
        // not saved, so mCityName may be null.
        try {
            cb.myCityBean = getCityById(cityID);
            cb.mCityName = cb.myCityBean.city_name;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (ProcessUtils.isAppInitialized(context)) {
                getCity();
            }
            // The CityBean copies the saved city's identity and location, with city_ph going into
            // city_province and countryName into city_country. When myCityBean is null, the
            // CityBean stays empty.
            CityBean cityBean = new CityBean();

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
            // The per-city AQI text is stored as a setting named "aqi_" + id, for example
            // "aqi_101". deleteCity removes the same key.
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

        // Not wrapped in a try, because loadMoreForecast catches its own query failures. It checks
        // both lists passed from above for null and ignores lists of 6 or fewer entries.
        cb.moreForecast = loadMoreForecast(cityID, cb.mForecastBeans,
                cb.mPmFiveBeans);

        return cb;

    }

    /**
     * Same as loadCityWeatherInfo, with the caller's context used for the initialization check.
     */
    public synchronized CityWeatherInfoBean getCityWeatherInfo(Context context,
            String cityID) {
        CityWeatherInfoBean cb = loadCityWeatherInfo(context, cityID);

        return cb == null ? null : cb;
    };

    /**
     * Returns null for a null bean or an empty id. Otherwise it replaces the loaded bean's
     * myCityBean with the caller's bean, and sets isLocated when that bean's city_hasLocated is
     * "1".
     */
    public synchronized CityWeatherInfoBean getMyCityWeather(MyCityBean myCityBean) {
        if (myCityBean != null && !TextUtils.isEmpty(myCityBean.city_id)) {
            CityWeatherInfoBean cb = loadCityWeatherInfo(
                    context, myCityBean.city_id);
            cb.myCityBean = myCityBean;

            if ("1".equals(myCityBean.city_hasLocated)) {
                cb.isLocated = true;
            }

            return cb;
        } else {
            return null;
        }

    }

    /**
     * Like getMyCityWeather, but it keeps the myCityBean read from the table instead of the
     * caller's bean, and checks the result for null before flagging it as located.
     */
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

    /**
     * Makes ct the located city. Returns -1 for invalid input, 0 when ct is already the located
     * city from the same data source, -1 after re-flagging an already saved row, or the new row id
     * after an insert. Along the way it may rename a saved city with the same name and city_ph to
     * ct's id, clear is_father on non-located cities, and delete the old located city together
     * with its actual, forecast and warning rows.
     */
    public synchronized long saveLocationCity(MyCityBean ct) {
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

        // queryLocatedCity returns an empty bean, not null, when no row is flagged. mLocationId is
        // then null, and the old-located block below is skipped.
        MyCityBean mLocationBean = queryLocatedCity();

        String mLocationId = mLocationBean.city_id;

        // The same city from the same data source means nothing needs to change, so the method
        // returns 0 before any write.
        if (StringUtils.equalsNullable(ct.city_id, mLocationId)
                && StringUtils.equalsNullable(ct.city_data_from,
                        mLocationBean.city_data_from)) {
            return 0;
        }

        try {

            // 同名同省但 city_id 不同的已有城市，改用新的 city_id
            ArrayList<MyCityBean> cityList = getMyCities(context);
            // Only the first saved city with the same name and city_ph but a different id is
            // rewritten to ct's id, data source and time zone; the break stops after that one.
            // getCityById below then finds the renamed row under the new id.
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

        // Read after the rename, so that an existing row for ct's id, renamed or not, is
        // re-flagged at the end instead of a new row being inserted.
        MyCityBean myCityBean = getCityById(ct.city_id);

        if (!TextUtils.isEmpty(mLocationId)) {
            boolean isResident = mLocationBean.isResident;
            ContentValues cv0 = new ContentValues();
            cv0.put(city_has_located, "0");

            String tmpCode = getEmptyString();

            // Read once here and reused for the 9-city test below, so it counts the cities as they
            // were before any delete in this call.
            ArrayList<MyCityBean> cityBeans = getInstance(context)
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

            boolean keepOldLocatedCity = false;// 定位城市的 tag_id 或 is_add 为 1
            if (StringUtils.equalsNullable(mLocationBean.city_tag_id, "1")
                    || StringUtils.equalsNullable(mLocationBean.city_is_add, "1")) {
                keepOldLocatedCity = true;
            }
            // A kept old located city loses its flag only when fewer than 9 cities are saved or
            // ct's id already has a row. Clearing extend3 first is what protects it, because both
            // deletes below match only rows still flagged '1'.
            if (keepOldLocatedCity) {
                WeatherStore wtdp = getInstance(context);
                if (wtdp.getCityCount() < 9
                        || StringUtils.equalsNullable(myCityBean.city_id, ct.city_id)) {
                    resolver.update(Uri.parse(cityUri),
                                    cv0, "city_id = ? ",
                                    new String[] { mLocationId });
                }
            }

            // 判断之前定位城市是否已经删除
            boolean deletedOldLocatedCity = false;
            try {
                // With 9 or more saved cities, an old located row still flagged '1' is deleted
                // whatever its city_is_add. With 4 cities, it is deleted only if its city_is_add
                // is not '1'.
                if (cityBeans.size() >= 9) {
                    int deleteOld = resolver.delete(Uri.parse(cityUri),
                            city_has_located
                                    + " = ? " + " and city_id = ? ",
                            new String[] { "1", mLocationId });
                    deletedOldLocatedCity = deleteOld > 0;
                } else {
                    int deleteOld = resolver
                            .delete(Uri.parse(cityUri),
                                    city_has_located
                                            + " = ?  and city_id = ?  and city_is_add <> ? ",
                                    new String[] { "1", mLocationId, "1" });
                    deletedOldLocatedCity = deleteOld > 0;
                }

                WeatherLog.logError("location", "createMyLocationCity: already have delete cityID:"
                                + mLocationId);
                // The old city's actual, forecast and warning rows are removed only when its city
                // row was really deleted. Its other per-city tables are left as they are.
                if (deletedOldLocatedCity) {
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
        // Clears the flag on every row, including a kept old located city. Afterwards only the row
        // updated or inserted below can end up flagged.
        resolver.update(Uri.parse(cityUri), cv2, "city_id is not null ", null);

        // myCityBean.city_id is null when ct's id had no row. An existing row is only re-flagged,
        // keeping its stored fields, and the method returns -1 without inserting.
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
            // The inserted located flag comes from ct.city_hasLocated. updateLocatedCity and
            // updateCity set it to "1" before calling this method.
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
            // On success, the current time in milliseconds is saved as the
            // location_city_sustained_time setting and the row id is returned. A null URI returns
            // -1.
            if (uri != null) {
                int id = Integer.parseInt(uri.getLastPathSegment());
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

    /**
     * Inserts one city row and returns its row id. Returns -1 for a null bean, an empty id, a null
     * insert URI, or any caught Exception or Error. No duplicate check is made; saveCities deletes
     * every row before calling it.
     */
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
            // The flags and times go into extend1 to extend6 in the order getCityById reads them:
            // default, update time, located, life update time, local update time and data source.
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
            try {
                cv.put("alias_name", ct.aliasName);
                cv.put("parent_code", ct.parentCode);
                cv.put("parent_name", ct.parentName);
                // Empty coordinates are left out, so no empty text is written for them.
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

    /**
     * Returns how many city rows were deleted. Rows flagged located (extend3 '1') are never
     * removed here. The city's other data is removed only when something was deleted and the
     * earlier check found at most one row with this id.
     */
    public synchronized int deleteCity(String id) {
        boolean isEmpty = true;
        Cursor cursor = null;
        String city_has_located = "extend3";
        try {
            cursor = resolver.query(Uri.parse(cityUri),
                    null, "city_id = ? ", new String[] { id }, null);
            // isEmpty becomes false when more than one row has this id. The per-city tables are
            // then left alone, even if the delete removes every copy.
            if (cursor != null && cursor.getCount() > 1) {
                isEmpty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        int count = resolver.delete(Uri.parse(cityUri),
                "city_id = ?  and " + city_has_located + " <> '1' ", new String[] { id });
        if (count > 0 && isEmpty) {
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
     * Sets the update time (extend2) on every row with this id and returns the number of rows
     * changed. The method is not synchronized.
     */
    public int updateCityTime(String cityID, String updateTime) {
        String city_udpate_time = "extend2";

        ContentValues cv = new ContentValues();
        cv.put(city_udpate_time, updateTime);

        return resolver.update(Uri.parse(cityUri),
                cv, "city_id = ? ", new String[] { cityID });

    }

	/**
	 * Clears the default flag on every row, then sets extend1 to ifDefault on the row with this id
	 * whose located flag equals ifLocation (an empty ifLocation means "0"). For example, ("1",
	 * "101", null) targets row 101 only if its extend3 is '0'. If 101 is the located row, nothing
	 * matches, the clear has still happened, and the result is 0.
	 */
	public synchronized int updateDefaultCity(String ifDefault, String city_id,String ifLocation) {
		int updateNumber;
		if (city_id == null) {
			return -1;
		} else {
			if(TextUtils.isEmpty(city_id)){
				return -1;
			}
		}
		if (TextUtils.isEmpty(ifLocation)){
			ifLocation="0";
		}
		String city_is_default = "extend1";
        String city_hasLocated = "extend3";

		ContentValues cityValues = new ContentValues();
		cityValues.put(city_is_default, "0");


		ContentValues cityValues2 = new ContentValues();
		cityValues2.put(city_is_default, ifDefault);
		resolver.update(Uri.parse(cityUri), cityValues, "city_id is not null ", null);
		updateNumber = resolver.update(Uri.parse(cityUri), cityValues2, "city_id = ?  and "
                + city_hasLocated + " = ? ", new String[]{city_id,ifLocation});

        return updateNumber;
    }

	/**
	 * Replaces the whole city table with the list. The result starts at -1 and adds each
	 * insertCity return (a row id or -1), narrowed to int by the compound +=. Row ids 5 and 6 give
	 * -1 + 5 + 6 = 10.
	 */
	public synchronized int saveCities(List<MyCityBean> myCityBeans) {
		int result = -1;
		resolver.delete(Uri.parse(cityUri), "city_id is not null", null);
		for (MyCityBean ct : myCityBeans) {
			result += insertCity(ct);
		}
		return result;
	}

	/**
	 * When ifLocation is "1", first deletes every other row flagged located, so only this id can
	 * remain located. Then, if any row already has extend1 = 1, it returns -1 without changing
	 * defaults. Otherwise it makes this city the default and returns the number of rows updated.
	 */
	public synchronized int setDefaultIfAbsent(String city_id ,String ifLocation) {
        String city_is_default = "extend1";
        String city_hasLocated = "extend3";
		if (city_id == null) {
			return -1;
		} else {
			if (TextUtils.isEmpty(city_id)) {
				return -1;
			}
		}
        if (TextUtils.isEmpty(ifLocation)) {
            ifLocation = "0";
        }
        if("1".equals(ifLocation)) {//定位城市只能有一个
            resolver.delete(Uri.parse(cityUri), city_hasLocated + " = 1 and city_id <> ?",
                new String[]{city_id});
		}
		Cursor cs = null;
		boolean hasDefault = false;
		try {
			cs = resolver.query(Uri.parse(cityUri), null, city_is_default + " = 1 ", null, null);
			if (cs != null && cs.getCount() > 0) {
				hasDefault = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cs != null)
				cs.close();
		}

		if (hasDefault) {
			return -1;
		} else {
			ContentValues cityValues = new ContentValues();
			cityValues.put(city_is_default, "1");//将选择的城市设置默认城市
			return resolver.update(Uri.parse(cityUri), cityValues, "city_id = ? ", new String[]{city_id});
		}
	}

	/**
	 * An exp row is identified by city_id, extend4 (exp_no) and time. A matching row is updated in
	 * place and -1 is returned. Otherwise a new row is inserted and its id returned, or -1 on
	 * failure. A null bean throws before the try is reached.
	 */
	public synchronized long saveExp(ExpBean eb) {
		Cursor cs=null;
		ContentValues expValues = new ContentValues();
		expValues.put("city_id", eb.city_id);
		expValues.put("extend1", eb.exp_type);
		expValues.put("extend2", eb.exp_linkUrl);
		expValues.put("extend3", eb.exp_linkType);
		expValues.put("extend4", eb.exp_no);
		expValues.put("extend5", eb.exp_bigIcon);
		expValues.put("extend6", eb.exp_extend6);
		expValues.put("extend7", eb.exp_extend7);
		expValues.put("extend8", eb.exp_extend8);
		expValues.put("extend9", eb.exp_extend9);
		expValues.put("color", eb.exp_color);
		expValues.put("level", eb.exp_level);
		expValues.put("name", eb.exp_name);
		expValues.put("note", eb.exp_note);
		expValues.put("pic_url", eb.exp_pic_url);
		expValues.put("support", eb.exp_support);
		expValues.put("time", eb.exp_time);
		try {
			String where = "city_id = ?  and " + "extend4" + " = ?  and time = ? ";
			String[] selectionArgs = new String[]{eb.city_id, eb.exp_no, eb.exp_time};
			cs = resolver.query(Uri.parse(expUri), null, where, selectionArgs,
					"time ASC");
			if (cs != null && cs.getCount() > 0) {
				resolver.update(Uri.parse(expUri), expValues, where, selectionArgs);
				return -1;
			}
			// 没有查询结果时插入新记录
			Uri uri = resolver.insert(Uri.parse(expUri), expValues);
			return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cs!=null) {
				try {
					cs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	/**
	 * Keeps one actual row per city: every row for the id is deleted and a fresh row is inserted.
	 * Because the old row is gone, any optional column left out below ends up unset rather than
	 * keeping its previous value. Returns the new row id or -1.
	 */
	public synchronized long saveActual(ActualBean eb) {
		ContentValues actualValues = new ContentValues();
		actualValues.put("city_id", eb.actual_city_id);
		actualValues.put("extend1", eb.actual_lowTemp);
		actualValues.put("extend2", eb.actual_highTemp);
		actualValues.put("extend3", eb.actual_pressure);
		actualValues.put("extend4", eb.actual_radarSwitch);
		actualValues.put("extend5", eb.actual_extend5);
		actualValues.put("extend6", eb.actual_extend6);
		actualValues.put("date", eb.actual_date);
		if (!TextUtils.isEmpty(eb.actual_display)) {
			actualValues.put("display", eb.actual_display);
		}
		actualValues.put("fell_temp", eb.actual_fell_temp);
		actualValues.put("humidity", eb.actual_humidity);
		actualValues.put("lunar_calendar", eb.actual_lunar_calendar);
		actualValues.put("temp_curr", eb.actual_temp_curr);
		actualValues.put("wind_visible", eb.actual_vis);
		actualValues.put("weather_type", eb.actual_weather_type);
		actualValues.put("week", eb.actual_week);
		actualValues.put("wind_degree", eb.actual_wind_degree);
		actualValues.put("wind_power", eb.actual_wind_power);
		actualValues.put("wind_vane", eb.actual_wind_vane);
		actualValues.put("fell_desc", eb.actual_fell_desc);
		actualValues.put("fell_level", eb.actual_fell_level);
		actualValues.put("uv_index", eb.actual_uv_index);
		try {
			if (!TextUtils.isEmpty(eb.forecastDesc)) {
				actualValues.put("desc_forecast", eb.forecastDesc);
			}
			if (!TextUtils.isEmpty(eb.hourDesc)) {
				actualValues.put("desc_hour", eb.hourDesc);
			}
			if (!TextUtils.isEmpty(eb.actual_desc)) {
				actualValues.put("desc_wea", eb.actual_desc);
			}
			if (!TextUtils.isEmpty(eb.actual_radar_desc)) {
				actualValues.put("desc_radar", eb.actual_radar_desc);
			}
			// top_desc is written only together with a non-empty poetryDesc, even when topDesc
			// itself has text.
			if (!TextUtils.isEmpty(eb.poetryDesc)) {
				actualValues.put("top_desc", eb.topDesc);
				actualValues.put("poetry_desc", eb.poetryDesc);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		resolver.delete(Uri.parse(actualUri), "city_id = ?", new String[]{eb.actual_city_id});
		Uri uri = resolver.insert(Uri.parse(actualUri), actualValues);
		return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
	}

	/**
	 * Updates the city's existing row or inserts a new one. Empty optional pollutant and text
	 * fields are left out; on the update path this keeps their previously stored values, unlike
	 * saveActual. Returns the updated row count on update, the new row id on insert, or -1.
	 */
	public synchronized long savePm(PmBean pb) {
        String pm_desc = "extend1";
        String pm_suggest = "extend2";
        String pm_linkUrl = "extend3";
		Cursor cs=null;
		ContentValues pmValues = new ContentValues();
		pmValues.put("pm10", pb.pm_10);
		pmValues.put("pm2", pb.pm_2);
		pmValues.put("quality", pb.pm_aqi);
		pmValues.put("city_id", pb.pm_city_id);
		if (!TextUtils.isEmpty(pb.pm_co)) {
			pmValues.put("co", pb.pm_co);
		}
        if (!TextUtils.isEmpty(pb.pm_desc)) {
            pmValues.put(pm_desc, pb.pm_desc);
        }
        if (!TextUtils.isEmpty(pb.pm_suggest)) {
            pmValues.put(pm_suggest, pb.pm_suggest);
        }
        pmValues.put(pm_linkUrl, pb.pm_linkUrl);
        pmValues.put("extend5", pb.pm_extend5);
        pmValues.put("guard", pb.pm_guard);
        pmValues.put("lever", pb.pm_lv);
		if (!TextUtils.isEmpty(pb.pm_no2)) {
			pmValues.put("no2", pb.pm_no2);
		}
		if (!TextUtils.isEmpty(pb.pm_note)) {
			pmValues.put("note", pb.pm_note);

		}
		if (!TextUtils.isEmpty(pb.pm_o3)) {
			pmValues.put("o3", pb.pm_o3);

		}
		if (!TextUtils.isEmpty(pb.pm_so2)) {
			pmValues.put("so2", pb.pm_so2);
		}
		pmValues.put("time", pb.pm_time);
		pmValues.put("aqi_desc", pb.aqiDesc);
		long result = 0;
		try {//检查该城市是否已有数据
			cs = resolver.query(Uri.parse(pmUri), null, "city_id = ?",
					new String[]{pb.pm_city_id}, null);
			result = -1;
			if (cs != null && cs.getCount() > 0) {
				result = resolver.update(Uri.parse(pmUri), pmValues, "city_id = ?", new String[]{pb.pm_city_id});
			} else {
				Uri uri = resolver.insert(Uri.parse(pmUri), pmValues);
				result = uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}finally {
			if (cs!=null)
				try {
					cs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/**
	 * Replaces the stored forecasts of the first bean's city in one applyBatch: a delete for that
	 * city followed by one insert per bean. Returns the count of results carrying a URI, which are
	 * the successful inserts, so 7 beans give 8 operations and a result of 7. Any failure is
	 * logged and returns -1.
	 */
	@Override
	public long saveForecast(List<ForecastBean> forecast) {
		if (forecast == null || forecast.isEmpty()) {
			return -1;
		}

		try {
			Uri uri = Uri.parse(forecastUri);
			String city_id = forecast.get(0).forecast_city_id;
			ArrayList<ContentProviderOperation> operationList
					= new ArrayList<ContentProviderOperation>();
			// When the first bean has no city id, nothing is deleted and the inserts add to the
			// existing rows. Beans for other cities are inserted, but their old rows are not
			// removed.
			if (!TextUtils.isEmpty(city_id)) {
				operationList.add(ContentProviderOperation.newDelete(uri)
						.withSelection("city_id = ?", new String[]{city_id})
						.build());
			}

			for (ForecastBean fb : forecast) {
				ContentValues forValues = new ContentValues();
				forValues.put("city_id", fb.forecast_city_id);
				forValues.put("extend1", fb.forecast_festival);
				forValues.put("extend2", fb.forecast_sunrise);
				forValues.put("extend3", fb.forecast_sunset);
				forValues.put("extend4", fb.forecast_extend4);
				forValues.put("extend5", fb.forecast_extend5);
				forValues.put("fell_temp", fb.forecast_fell_temp);
				forValues.put("humidity", fb.forecast_humidity);
				forValues.put("lunar_calendar", fb.forecast_lunar_calendar);
				forValues.put("temp_high", fb.forecast_temp_high);
				forValues.put("temp_low", fb.forecast_temp_low);
				forValues.put("time", fb.forecast_time);
				forValues.put("wind_visible", fb.forecast_vis);
				forValues.put("week", fb.forecast_week);
				forValues.put("wind_degree", fb.forecast_wind_degree);
				forValues.put("wind_power", fb.forecast_wind_power);
				forValues.put("wind_vane", fb.forecast_wind_vane);
				forValues.put("moon_name", fb.forecast_moon_name);
				forValues.put("moonrise", fb.forecast_moonrise);
				forValues.put("moonset", fb.forecast_moonset);
				forValues.put("new_moon_time", fb.forecast_new_moon);
				forValues.put("rain_probability", fb.forecast_rain);
				forValues.put("new_moon_time", fb.forecast_new_moon);
				// pic_url and video_url are written only when an image URL exists. Since the old
				// rows were deleted, those columns stay unset in the new rows otherwise.
				if (!TextUtils.isEmpty(fb.forecast_img_url)) {
					forValues.put("pic_url",fb.forecast_img_url);
					forValues.put("video_url",fb.forecast_video_url);
				}
				operationList.add(ContentProviderOperation.newInsert(uri)
						.withValues(forValues)
						.build());

			}

			ContentProviderResult[] operationResults
					= resolver.applyBatch(authority, operationList);
			long result = 0;
			for (ContentProviderResult cpr : operationResults) {
				if (cpr.uri != null) {
					result++;
				}
			}

			return result;
		} catch (RemoteException e) {
			WeatherLog.logError("db", e.getMessage());
		} catch (OperationApplicationException e) {
			WeatherLog.logError("db", e.getMessage());
		} catch (Throwable t) {
			WeatherLog.logError("db", t.getMessage());
		}

		return -1;
	}

	/**
	 * Deletes every stored warning with the same id (extend1), whatever its city, then inserts
	 * this one, so a given warning id occurs once in the table. With an empty id nothing is
	 * deleted, and repeated saves add duplicates. Returns the new row id or -1.
	 */
	public synchronized long saveWarning(WarningBean eb) {
        String warning_id = "extend1";
        String warning_servertime = "extend2";

		ContentValues values = new ContentValues();
		values.put("city_id", eb.warning_city_id);
		values.put(warning_id, eb.warning_id);//保存气象预警编号
		values.put(warning_servertime, eb.warning_servertime);//保存服务器时间
		values.put("extend3", eb.warning_extend3);
		values.put("depart", eb.warning_depart);
		values.put("detail", eb.warning_detail);
		values.put("guide", eb.warning_guide);
		values.put("level", eb.warning_level);
		values.put("read", eb.warning_read);
		values.put("stand", eb.warning_stand);
		values.put("time", eb.warning_time);
		values.put("title", eb.warning_title);
		values.put("type", eb.warning_type);
		if (!TextUtils.isEmpty(eb.warning_id)){
			resolver.delete(Uri.parse(warningUri), "city_id is not null and " + warning_id + " = ?", new String[]{eb.warning_id});
        }
		// 注意 必须update or insert 因为 气象预警编号 可能已经被保存。
		Uri uri = resolver.insert(Uri.parse(warningUri), values);
		return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
	}

	/**
	 * Removes every warning of one city and returns the number of rows deleted.
	 */
	public synchronized int deleteWarnings(String cityId) {
		return resolver.delete(Uri.parse(warningUri), "city_id = ? ", new String[]{cityId});
	}



	/**
	 * 描述：存储一些设置
	 * @param eb 设置Bean
	 */
	public synchronized long saveSetting(SetBean eb) {
		try {
			// The in-memory flag is set before the write, so it reads "1" even if the insert that
			// follows fails.
			if ("app_intial".equals(eb.type)&&"1".equals(eb.value)){
				ProcessUtils.cachedInitialFlag="1";//runtime cache
			}
			ContentValues values = new ContentValues();
			values.put("extend1", eb.extend1);
			values.put("extend2", eb.extend2);
			values.put("extend3", eb.extend3);
			values.put("extend4", eb.extend4);
			values.put("extend5", eb.extend5);
			values.put("set_note", eb.note);
			values.put("set_type", eb.type);
			values.put("set_value", eb.value);
			//删除表中原有同类型(type)的数据，再存储一遍(保证同类型数据唯一存储)
			resolver.delete(Uri.parse(settingUri),  "set_type = ?", new String[]{eb.type});
			Uri uri = resolver.insert(Uri.parse(settingUri), values);
			return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			try {
				WeatherLog.logError("settings", "  e.getMessage() = " +
					e.getMessage());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return -1;
	}

    /**
     * Returns null for an empty id. Otherwise it always returns a bean, with null fields when no
     * row matches. With several rows for the id, the one that comes first in extend2 order is
     * used.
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
                    // Unlike in queryMyCities, these two columns are read without an index check.
                    // A failure here goes to the outer catch, and the bean keeps only the fields
                    // set before it.
                    ct.timeZone = resolveTimeZone(cs.getString(cs.getColumnIndex("time_zone")));
                    ct.isResident = "1".equals(cs.getString(cs.getColumnIndex("is_resident")));
                    ct.city_id = cs.getString(cs.getColumnIndex("city_id"));
                    ct.city_name = cs.getString(cs.getColumnIndex("name"));
                    ct.city_no = cs.getString(cs.getColumnIndex("city_no"));
                    ct.city_ph = cs.getString(cs.getColumnIndex("city_ph"));
                    ct.city_pic_path = cs.getString(cs.getColumnIndex("pic_path"));
                    ct.city_pic_url = cs.getString(cs.getColumnIndex("pic_url"));
                    ct.city_url = cs.getString(cs.getColumnIndex("city_url"));
                    ct.city_weather_pic_path = cs.getString(cs.getColumnIndex("city_weather_pic_path"));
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

    /**
     * The context argument is not used.
     */
    public synchronized MyCityBean getCityByIdWithContext(Context con, String cityId) {
        return getCityById(cityId);
    }

    /**
     * Returns the first row flagged located (extend3 = '1'), or an empty bean whose city_id is
     * null; it never returns null. saveLocationCity, updateLocatedCity and updateCity test city_id
     * rather than testing the bean for null.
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
                    ct.city_weather_pic_path = cs.getString(cs.getColumnIndex("city_weather_pic_path"));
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
     * Returns the set_value of the row with this set_type, or null for an empty type, a missing
     * row or a failure. unit_status is cached in TextHolder.value, and a non-empty cache answers
     * without a query. For example, with an empty cache and no stored row, the first call stores
     * "0" in the cache and returns null, and later calls return "0".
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
     * Same lookup as getSetValue, but it always queries, even for unit_status, and still refreshes
     * TextHolder.value from the result.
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
     * For a non-empty type, it updates the unit cache when the type is unit_status, then stores
     * the pair through saveSetting (delete then insert) and returns 0 whatever saveSetting
     * returned.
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
     * Returns the number of rows with a non-null city_id, or 0 when there are none or the query
     * fails. saveLocationCity compares this count with 9.
     */
    public synchronized int getCityCount() {
        Cursor cs = null;

        int i;
        try {
            cs = resolver.query(Uri.parse(cityUri), null, "city_id is not null ", null, null);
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
     * Replaces the hourly rows of the first item's city in one applyBatch: a delete on hour_city
     * followed by one insert per item. Returns the count of successful inserts, or -1 for an empty
     * list or a failure. Items for other cities are inserted without removing their old rows.
     */
    public synchronized long saveHourWeathers(ArrayList<HourWeather> mHourWeathers) {
        if (mHourWeathers != null && !mHourWeathers.isEmpty()) {
            int count = 0;

            try {
                Uri uri = Uri.parse(hourUri);
                String cityId = mHourWeathers.get(0).cityCode;

                // Replace the stored hours of the first item's city with the new list.
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                if (!TextUtils.isEmpty(cityId)) {
                    String[] selectionArgs = new String[]{cityId};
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
                    // hour_time is stored as a long, and queryHourWeathers parses it back with
                    // Long.parseLong.
                    cv.put("hour_time", Long.valueOf(item.mTime));
                    cv.put("hour_wea", item.mWeatherCode);
                    ContentProviderOperation op1 = ContentProviderOperation.newInsert(uri).withValues(cv).build();
                    operations.add(op1);
                }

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
     * Returns a raw ArrayList whose elements are the HourWeather beans built by queryHourWeathers.
     */
    public synchronized ArrayList getHourWeathers(String cityId) {
        return queryHourWeathers(cityId);
    }

    /**
     * Returns the city's hourly rows in the provider's default order; an empty id gives an empty
     * list. Temperatures pass through getDisplayTemperature, and a failure part way keeps the rows
     * already read.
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
                    for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                        HourWeather ct = new HourWeather();
                        ct.cityCode = cs.getString(cs.getColumnIndex("hour_city"));
                        ct.mExtend1 = cs.getString(cs.getColumnIndex("extend1"));
                        ct.mExtend2 = cs.getString(cs.getColumnIndex("extend2"));
                        ct.mExtend3 = cs.getString(cs.getColumnIndex("extend3"));
                        ct.mTemperature = getDisplayTemperature(cs.getString(cs.getColumnIndex("hour_temp")));

                        // An unparseable hour_time leaves mTime at its default but keeps the row.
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
     * Delegates to queryLocatedCity, so it never returns null.
     */
    public MyCityBean getLocatedCity() {
        MyCityBean ct = this.queryLocatedCity();
        return ct;
    }

  /**
   * Returns the id of the first row with extend1 = 1, else the first row with extend3 = 1, else
   * "".
   */
  public synchronized String findDefaultCityId() {
    String cityId = "";

    Cursor cursor = null;
    try {
      String c_default = "extend1";
      String c_has_located = "extend3";
      // 此方法的处理是，
      // 首先从数据库表中查询是否有被标记为默认的城市，
      // 如果有，就以首条数据从取cityId返回
      // 如果没有，就再去查询是否有被标记为定位城市的城市，
      // 如果有，则以首条数据cityId返回
      // 如果连定位的城市都没有，则返回空字符串："", 实在没辙了
      cursor = resolver.query(Uri.parse(cityUri), new String[]{"city_id"}, c_default + " = 1 ", null,
          null);
      boolean found = false;
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          cityId = cursor.getString(cursor.getColumnIndex("city_id"));
          found = true;
        }
      }

      // The first cursor is closed before the variable is reused, so the finally block only has to
      // close the second one.
      if (!found) {
        if (cursor != null) {
          cursor.close();
        }
        cursor = resolver.query(Uri.parse(cityUri), new String[]{"city_id"}, c_has_located + " = 1 ", null,
            null);
        if (cursor != null) {
          if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
              cityId = cursor.getString(cursor.getColumnIndex("city_id"));
            }
          }
        }
      }
    } catch (Error e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return cityId;
  }

  /**
   * Replaces the city's rows in the pmFive table (not pmHourUri) with the bean's series. Returns
   * the sum of the new row ids, not a count: ids 10, 11 and 12 give 33. Returns -1 for a null
   * bean, an empty city id or a caught failure; if the failure comes after the delete, the old
   * rows are already gone.
   */
  public long insertPmHour(PmHourBean pm) {
    if (pm == null || TextUtils.isEmpty(pm.mCityId)) return -1;
    try {
      long result = 0;
      ContentValues values;

      String cityId = pm.mCityId;
      deletePmHour(cityId);
      ArrayList<PmHourDataBean> mPmHourDataBeans = pm.mPmHourDataBeans;
      int size = mPmHourDataBeans.size();
      for (int i = 0; i < size; i++) {

        values = new ContentValues();
        values.put("city_id", cityId);
        values.put("aqi", mPmHourDataBeans.get(i).mHourAqi);
        values.put("time", mPmHourDataBeans.get(i).mTime);
        values.put("extend1", mPmHourDataBeans.get(i).extend1);
        values.put("extend2", mPmHourDataBeans.get(i).extend2);
        values.put("extend3", mPmHourDataBeans.get(i).extend3);
        Uri uri = resolver.insert(Uri.parse(pmFiveUri), values);
        if (uri != null) {
          result += Long.parseLong(uri.getLastPathSegment());
        }
      }
      return result;

    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * Returns the city's pmFive series in ascending time order. Only time, aqi and extend1 are read
   * back, although insertPmHour also writes extend2 and extend3.
   */
  public ArrayList<PmHourDataBean> queryPmHourData(String cityId) {
    ArrayList<PmHourDataBean> list = new ArrayList<>();
    if (TextUtils.isEmpty(cityId)) return list;

    Cursor cursor = null;
    try {
      cursor = resolver.query(Uri.parse(pmFiveUri), null, "city_id = ? ", new String[]{cityId},
          "time");
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          PmHourDataBean mPmHourDataBean = new PmHourDataBean();
          mPmHourDataBean.mTime = cursor.getString(cursor.getColumnIndex("time"));
          mPmHourDataBean.mHourAqi = cursor.getString(cursor.getColumnIndex("aqi"));
          mPmHourDataBean.extend1 = cursor.getString(cursor.getColumnIndex("extend1"));

          list.add(mPmHourDataBean);

          cursor.moveToNext();
        }

      }
    } catch (Error e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return list;
  }

  public int deletePmHour(String cid) {
    int del = resolver.delete(Uri.parse(pmFiveUri), "city_id = ? ", new String[]{cid});
    return del;
  }

  /**
   * Reads the link through PreferenceUtils under the key "forecast_link_" + city. Returns "" for
   * an empty city or a caught failure.
   */
  public String getForecastLink(String city) {
    String link = "";
    if (TextUtils.isEmpty(city)) return link;

    try {
      link = PreferenceUtils.getDefaultString(context, "forecast_link_" + city);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return link;
  }

  /**
   * Returns every row flagged located, with only the id, the name and the two flags filled in; the
   * other bean fields stay null. The method is not synchronized.
   */
  public ArrayList<MyCityBean> queryLocatedCities() {
    ArrayList<MyCityBean> cities = new ArrayList<MyCityBean>();
    Cursor cursor = null;
    String c_default = "extend1";
    String c_has_located = "extend3";
    try {
      cursor = resolver.query(
          Uri.parse(cityUri),
          new String[]{"city_id", "name", c_default, c_has_located},
          "city_id is not null and " + c_has_located + " = '1' ", null, null);
      if (cursor != null) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          MyCityBean city = new MyCityBean();
          city.city_is_default = cursor.getString(cursor.getColumnIndex(c_default));
          city.city_hasLocated = cursor.getString(cursor.getColumnIndex(c_has_located));
          city.city_id = cursor.getString(cursor.getColumnIndex("city_id"));
          city.city_name = cursor.getString(cursor.getColumnIndex("name"));

          cities.add(city);
          cursor.moveToNext();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return cities;
  }

  /**
   * Picks one background row for the city, highest extend2 first. Returns a blank bean when the
   * using_theme setting is empty, nothing matches or the query fails. Every query requires extend3
   * to equal isDay or '0', extend1 to equal the theme, and extend4 to be '0' or null. Only theme
   * "1" adds an extend9 filter: '1' when hasLocated is 1, otherwise '0', null or empty.
   */
  public CityBgBean queryCityBg(String cityId, String isDay, int hasLocated) {
    CityBgBean bean = new CityBgBean();
    Cursor cursor = null;
    try {
      String usingTheme = getSetValue("using_theme");

      if (TextUtils.isEmpty(usingTheme)) return bean;
      if ("1".equals(usingTheme)) {
        if (hasLocated == 1) {
          cursor = resolver.query(Uri.parse(cityBgUri), null, "city_id = ? and (extend3 = ? or extend3 = '0') and extend1 = ? and extend9 = '1' and  (extend4 = '0' or extend4 is null)", new String[]{cityId, isDay, usingTheme},
              "extend2 desc");
        } else {
          cursor = resolver.query(Uri.parse(cityBgUri), null,
              "city_id = ?  and (extend3 = ? or extend3 = '0') and extend1 = ? and  (extend4 = '0' or extend4 is null) and  (extend9 = '0' or extend9 is null or extend9 is '')", new String[]{cityId, isDay, usingTheme},
              "extend2 desc");
        }
      } else {
        cursor = resolver.query(Uri.parse(cityBgUri), null,
            "city_id = ?  and (extend3 = ? or extend3 = '0') and extend1 = ? and (extend4 = '0' or extend4 is null)", new String[]{cityId, isDay, usingTheme},
            "extend2 desc");
      }

      if (cursor != null && cursor.moveToFirst()) {
        bean.city_extend1 = cursor.getString(cursor.getColumnIndex("extend1"));
        bean.city_extend2 = cursor.getString(cursor.getColumnIndex("extend2"));
        bean.city_extend3 = cursor.getString(cursor.getColumnIndex("extend3"));
        bean.city_extend6 = cursor.getString(cursor.getColumnIndex("extend6"));

        bean.city_id = cursor.getString(cursor.getColumnIndex("city_id"));
        bean.city_no = cursor.getString(cursor.getColumnIndex("city_no"));
        bean.city_pic_path = cursor.getString(cursor.getColumnIndex("pic_path"));
        bean.city_pic_url = cursor.getString(cursor.getColumnIndex("pic_url"));

        // is_video is read as an integer, and only the value 1 counts as true.
        bean.isVideo = 1 == cursor.getInt(cursor.getColumnIndex("is_video"));
        bean.adId = cursor.getString(cursor.getColumnIndex("advert_id"));

        bean.city_video_url = cursor.getString(cursor.getColumnIndex("video_url"));
        bean.city_video_path = cursor.getString(cursor.getColumnIndex("video_path"));
        bean.city_video_md5 = cursor.getString(cursor.getColumnIndex("video_md5"));
        // The zip and extend10 to extend16 columns are read in their own try, so a failure there
        // keeps the fields above.
        try {
          bean.city_zip_md5 = cursor.getString(cursor.getColumnIndex("zip_md5"));
          bean.city_zip_url = cursor.getString(cursor.getColumnIndex("zip_url"));
          bean.city_extend10 = cursor.getString(cursor.getColumnIndex("extend10"));
          bean.city_extend11 = cursor.getString(cursor.getColumnIndex("extend11"));
          bean.city_extend12 = cursor.getString(cursor.getColumnIndex("extend12"));
          bean.city_extend13 = cursor.getString(cursor.getColumnIndex("extend13"));
          bean.city_extend14 = cursor.getString(cursor.getColumnIndex("extend14"));
          bean.city_extend15 = cursor.getString(cursor.getColumnIndex("extend15"));
          bean.city_extend16 = cursor.getString(cursor.getColumnIndex("extend16"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {

      if (cursor != null) {
        cursor.close();
      }
    }
    return bean;

  }

  /**
   * Returns -1 for an empty id, 0 when c is already the located city, and 1 after passing a
   * rebuilt bean to saveLocationCity, whose own result is ignored. The bean is the old located
   * city with some fields overwritten, so fields not set here, such as timeZone, city_ph and
   * isResident, carry over from the old row.
   */
  public long updateLocatedCity(CityBean c, String type) {
    WeatherLog.logDebug("location", "located cityID:" + c.city_id);
    MyCityBean city;
    long result = -1;
    if (TextUtils.isEmpty(c.city_id)) return result;

    city = queryLocatedCity();
    if (!TextUtils.isEmpty(c.city_id) && !c.city_id.equals(city.city_id)) {

      city.city_id = c.city_id;
      city.city_name = c.city_name;
      city.city_hasLocated = "1";
      city.city_udpate_time = "";
      city.city_data_from = type;
      city.city_is_add = "";
      city.city_remind_ids = "";
      city.city_custom_tag = "";
      city.city_tag_id = "";
      city.city_ab = c.city_prefectural_level;

      // isDay is "1", or "2" when DateUtils.isNight() is true, and queryCityBg uses it to select
      // the matching background rows.
      String isDay = "1";
      if (DateUtils.isNight()) {
        isDay = "2";
      }
      CityBgBean bgBean = queryCityBg(c.city_id, isDay, 1);
      city.city_no = bgBean.city_no;
      city.city_pic_path = bgBean.city_pic_path;
      city.city_pic_url = bgBean.city_pic_url;
      city.aliasName = c.city_aliasName;
      city.parentCode = c.city_parentCode;
      city.parentName = c.city_parentName;
      city.latitude = c.city_latitude;
      city.longitude = c.city_longitude;
      city.countryCode = c.city_country_code;
      city.countryName = c.city_country_name;

      saveLocationCity(city);
      result = 1;
    } else {
      result = 0;
    }
    return result;
  }

  /**
   * Returns -1 for a null bean or an empty id, and 0 when lc is already the located city. If
   * another city is located, that city's bean is overwritten with lc's data; if none is, a new
   * bean is built. Either way, saveLocationCity stores the bean and its result is returned.
   */
  public long updateCity(MyCityBean lc) {
    MyCityBean city;
    long result;
    if (lc == null || TextUtils.isEmpty(lc.city_id)) return -1;

    city = queryLocatedCity();
    if (!TextUtils.isEmpty(city.city_id) && !lc.city_id.equals(city.city_id)) {

      city.city_id = lc.city_id;
      city.city_name = lc.city_name;
      city.city_hasLocated = "1";
      city.city_udpate_time = "";
      String cityId = city.city_id;

      // lc.city_id was checked as non-empty above and copied here, so both tests choose "0" for
      // city_is_add and city_is_default.
      if (TextUtils.isEmpty(cityId)) {
        city.city_is_add = "1";
      } else {
        city.city_is_add = "0";
      }

      if (TextUtils.isEmpty(city.city_id)) {
        city.city_is_default = "1";
      } else {
        city.city_is_default = "0";
      }
      city.isFather = "0";
      city.city_tag_id = "";
      city.city_custom_tag = lc.city_custom_tag;
      city.city_remind_ids = "";
      city.city_life_update_time = "";
      city.city_local_udpate_time = "";
      city.timeZone = lc.timeZone;
      city.city_ph = lc.city_ph;
      city.aliasName = lc.aliasName;
      city.parentName = lc.parentName;
      city.parentCode = lc.parentCode;
      city.latitude = lc.latitude;
      city.longitude = lc.longitude;
      city.countryCode = lc.countryCode;
      city.countryName = lc.countryName;

      String isDay = "1";
      if (DateUtils.isNight()) {
        isDay = "2";
      }

      CityBgBean bgBean = queryCityBg(lc.city_id, isDay, 1);
      city.city_no = bgBean.city_no;
      city.city_pic_path = bgBean.city_pic_path;
      city.city_pic_url = bgBean.city_pic_url;

      result = saveLocationCity(city);

    } else if (TextUtils.isEmpty(city.city_id)) {
      // No city is located yet, so a fresh bean is filled from lc. The same id test below replaces
      // the "1" set for city_is_add with "0".
      city = new MyCityBean();
      city.city_id = lc.city_id;
      city.city_name = lc.city_name;
      city.city_hasLocated = "1";
      city.city_udpate_time = "";
      city.city_is_add = "1";
      city.timeZone = lc.timeZone;
      city.city_ph = lc.city_ph;
      city.aliasName = lc.aliasName;
      city.parentName = lc.parentName;
      city.parentCode = lc.parentCode;
      city.latitude = lc.latitude;
      city.longitude = lc.longitude;
      city.countryCode = lc.countryCode;
      city.countryName = lc.countryName;

      String cityId = city.city_id;
      if (TextUtils.isEmpty(cityId)) {
        city.city_is_add = "1";
      } else {
        city.city_is_add = "0";
      }

      if (TextUtils.isEmpty(city.city_id)) {
        city.city_is_default = "1";
      } else {
        city.city_is_default = "0";
      }

      city.isFather = "0";
      city.city_tag_id = "";
      city.city_custom_tag = lc.city_custom_tag;
      city.city_remind_ids = "";
      city.city_life_update_time = "";
      city.city_local_udpate_time = "";

      String isDay = "1";
      if (DateUtils.isNight()) {
        isDay = "2";
      }
      CityBgBean bgBean = queryCityBg(lc.city_id, isDay, 1);

      city.city_no = bgBean.city_no;
      city.city_pic_path = bgBean.city_pic_path;
      city.city_pic_url = bgBean.city_pic_url;


      result = saveLocationCity(city);
    } else {

      result = 0;
    }
    return result;
  }

  /**
   * The context argument is not used; the method is the same as getLocatedCity.
   */
  public MyCityBean getCity(Context context) {
    return getLocatedCity();
  }

  /**
   * Moves the in_use mark: every row with in_use 1 is cleared, then the row with this id gets
   * in_use = using. The same ContentValues is reused with its key overwritten. Returns the second
   * update's row count, or -1 for an empty id.
   */
  public int updateThemeUsing(String id, String using) {
    if (TextUtils.isEmpty(id)) return -1;

    ContentValues values = new ContentValues();
    int result = -1;
    try {
      values.put("in_use", "0");
      result = resolver.update(Uri.parse(themeUri), values, "in_use =1", null);
      values.put("in_use", using);
      result = resolver.update(Uri.parse(themeUri), values, "id = ?", new String[]{id});

    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      try {

        WeatherLog.logDebug("dev", "  e.getMessage() = " + e.getMessage());
      } catch (Exception ee) {

        ee.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Returns the first widget row for the id, or null when none exists or the query fails. A
   * failure is only logged at debug level.
   */
  public WidgetInfo queryWidgetInfo(String widgetId) {
    Cursor cursor = null;

    WidgetInfo info = null;
    try {
      cursor = resolver.query(Uri.parse(widgetInfoUri), null, "widget_id = ?",
          new String[]{widgetId}, null);
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          info = new WidgetInfo();
          info.widgetId = cursor.getString(cursor.getColumnIndex("widget_id"));
          info.cityId = cursor.getString(cursor.getColumnIndex("city_id"));
          info.located = cursor.getString(cursor.getColumnIndex("located"));
          info.style = cursor.getString(cursor.getColumnIndex("style"));
          info.theme = cursor.getString(cursor.getColumnIndex("theme"));
          info.useDefault = cursor.getString(cursor.getColumnIndex("useDefault"));
          info.alpha = cursor.getString(cursor.getColumnIndex("alpha"));
          info.extend1 = cursor.getString(cursor.getColumnIndex("extend1"));
          info.extend2 = cursor.getString(cursor.getColumnIndex("extend2"));
          info.extend3 = cursor.getString(cursor.getColumnIndex("extend3"));
          info.extend4 = cursor.getString(cursor.getColumnIndex("extend4"));
          info.extend5 = cursor.getString(cursor.getColumnIndex("extend5"));

        }

      }
    } catch (Exception e) {
      try {
        WeatherLog.logDebug("dev", "getWidgetInfo  e.getMessage() = " + e.getMessage());
      } catch (Exception ee) {
        // logging failures are ignored
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return info;
  }

  /**
   * Returns -1 for a null or empty list or on any exception. Entries without a city id are
   * skipped. The result sums row ids across all cities, from inserts into pmHourUri.
   */
  public long insertPmHourList(ArrayList<PmHourBean> list) {

    if (list == null || list.size() == 0) return -1;
    try {
      long result = 0;
      ContentValues values;

      for (int position = 0; position < list.size(); position++) {
        String cityId = list.get(position).mCityId;
        if (TextUtils.isEmpty(cityId)) continue;
        // Each city's old rows are removed just before its new rows are inserted. A failure later
        // in the list therefore leaves the earlier cities already replaced.
        deletePmHourData(cityId);
        ArrayList<PmHourDataBean> mPmHourDataBeans = list.get(position).mPmHourDataBeans;
        int size = mPmHourDataBeans.size();
        for (int i = 0; i < size; i++) {
          values = new ContentValues();
          values.put("city_id", cityId);
          values.put("aqi", mPmHourDataBeans.get(i).mHourAqi);
          values.put("time", mPmHourDataBeans.get(i).mTime);
          values.put("extend1", mPmHourDataBeans.get(i).extend1);
          values.put("extend2", mPmHourDataBeans.get(i).extend2);
          values.put("extend3", mPmHourDataBeans.get(i).extend3);
          Uri uri = resolver.insert(Uri.parse(pmHourUri), values);
          if (uri != null) {
            result += Long.parseLong(uri.getLastPathSegment());
          }
        }
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

	/**
	 * Returns the city's pmHour series, ascending by time. An empty code gives an empty list, and
	 * a failure gives the entries read so far.
	 */
	public ArrayList<PmHourDataBean> loadPmHourData(String cityCode) {
		Cursor cs = null;
		ArrayList<PmHourDataBean> mPmHourDataBeans = new ArrayList<>();
		if (TextUtils.isEmpty(cityCode)) {
			return mPmHourDataBeans;
		}
		try {
			cs = resolver.query(Uri.parse(pmHourUri), null, "city_id = ? ", new String[]{ cityCode }, "time");
			if (cs != null) {
				cs.moveToFirst();
				while (!cs.isAfterLast()) {
					PmHourDataBean mBean = new PmHourDataBean();
					mBean.mTime = (cs.getString(cs.getColumnIndex("time")));
					mBean.mHourAqi = (cs.getString(cs.getColumnIndex("aqi")));
					mBean.extend1 = (cs.getString(cs.getColumnIndex("extend1")));
					mPmHourDataBeans.add(mBean);
					cs.moveToNext();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return mPmHourDataBeans;
	}

	public int deletePmHourData(String cityCode){
		int result =  resolver.delete(Uri.parse(pmHourUri), "city_id = ? ", new String[]{ cityCode });
		return result;

	}



	/**
	 * Closes a cursor, accepting null, and prints a close failure instead of throwing it.
	 */
	public final void closeCursor(final Cursor cursor) {
		if (cursor == null) {
			return;
		}

		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts using the stored application context; see convertTemperature.
	 */
	public String getDisplayTemperature(String cel){
		return convertTemperature(context, cel);
	}

	/**
	 * Returns the text unchanged unless it is non-empty, SystemUtils.isLanguageSupported holds and
	 * unit_status is "1". In that case it treats the text as Celsius and returns whole-degree
	 * Fahrenheit. Any exception also returns the input.
	 */
	public final String convertTemperature(Context context, String cel) {
		try {
			if (StringUtils.isEmptyString(cel)) {
				return cel;
			}

			if (!SystemUtils.isLanguageSupported(context)) {
				return cel;
			}

			// getSetValue serves unit_status from TextHolder.value once it is cached, so such a
			// call makes no query.
			if (!StringUtils.equalsNullable(getSetValue("unit_status"), "1")) {
				return cel;
			}

			int celInt = StringUtils.toInt(cel);
			// The cast truncates toward zero before 32 is added. "25" gives 45 + 32 = 77, and "-3"
			// gives (int) -5.4 = -5, so 27.
			int fahInt = (int) (celInt * 1.8) + 32;
			String fah = Integer.toString(fahInt);

			return fah;
		} catch (Exception ignore) {
			ignore.printStackTrace();
			return cel;
		}
	}

	/**
	 * Returns the tags of one type with a non-null tag_id, highest sorter first; the ordering is
	 * placed in the selection text. A failure returns the tags read so far.
	 */
	public synchronized ArrayList<CityTagBean> loadCityTags(final String type) {
		ArrayList<CityTagBean> list = new ArrayList<CityTagBean>();
		Cursor cursor = null;
		try {
			cursor = resolver.query(Uri.parse(cityTagUri), null, "type = ?  and tag_id is not null order by sorter desc ", new String[]{type}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CityTagBean ctb = new CityTagBean();
                    ctb.id = cursor.getString(cursor.getColumnIndex("tag_id"));
                    ctb.title = cursor.getString(cursor.getColumnIndex("title"));
                    ctb.isDefaultOpen = cursor.getString(cursor.getColumnIndex("is_default_open"));
                    ctb.isDefaultCityEnedit = cursor.getString(cursor.getColumnIndex("is_default_city_enedit"));
                    ctb.type = type;
                    list.add(ctb);
                    cursor.moveToNext();
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return list;
	}


	/**
	 * A null tag or an empty id returns -1, while an empty tag is allowed and stored as empty
	 * text. Returns 0 once the update call completes, whether or not a row matched.
	 */
	public synchronized int updateCityTag(final String cityId, final String tag) {
		if(tag == null||TextUtils.isEmpty(cityId)) {
			return -1;
		}
		try {
			ContentValues args = new ContentValues();
			args.put("city_custom_tag",tag);
			resolver.update(Uri.parse(cityUri), args,"city_id = ? ", new String[] { cityId });
			return 0;

		}  catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}



    /**
     * Returns the first event stored for the city, or null when there is none or the query fails.
     * The method is not synchronized; queryActual calls it on every actual read.
     */
    public WeatherEvent getWeatherEvent(final String cityId) {
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(weatherEventUri), null, "city_id = ? ", new String[]{ cityId }, null);
            if (cs != null && cs.moveToFirst()) {
                WeatherEvent event = new WeatherEvent();
                event.cityId = cityId;
                event.id = cs.getString(cs.getColumnIndex("id"));
                event.desc = cs.getString(cs.getColumnIndex("desc"));
                event.start = cs.getLong(cs.getColumnIndex("start"));
                event.end = cs.getLong(cs.getColumnIndex("end"));
                return event;
            }
        } catch (Exception e2) {
            e2.printStackTrace();

        } finally {
            closeCursor(cs);
        }
        return null;
    }

	/**
	 * @param isAdd 1 ：已经添加 0：没有添加
	 */
	public synchronized int setCityAdded(final String city_id, String isAdd) {
		if(city_id == null ||TextUtils.isEmpty(city_id)) {
			return -1;
		}
		if(TextUtils.isEmpty(isAdd)) {
			isAdd = "0";
		}
		ContentValues args = new ContentValues();
		args.put("city_is_add", isAdd);
		return resolver.update(Uri.parse(cityUri), args,
				"city_id = ? ", new String[] { city_id });

	}

	/**
	 * Returns every address row for the city. An empty id or no rows give an empty list, and a
	 * failure returns the rows read so far.
	 */
	public synchronized ArrayList<AddressBean> getAddresses(final String cityId) {
		ArrayList<AddressBean> list = new ArrayList<AddressBean>();
		if(TextUtils.isEmpty(cityId)) {
			return list;
		}
		Cursor cs = null;
		try {
			cs = resolver.query(Uri.parse(addressUri), null, "city_id = ?", new String[]{ cityId }, null);
			if (cs != null && cs.moveToFirst()) {
				do {
					AddressBean bean = new AddressBean();
					bean.addressId = cs
							.getString(cs.getColumnIndex("address_id"));
					bean.address = cs.getString(cs
							.getColumnIndex("address"));
					bean.lat = cs.getString(cs
							.getColumnIndex("lat"));
					bean.lng = cs.getString(cs
							.getColumnIndex("lng"));
					bean.cityId = cs.getString(cs
							.getColumnIndex("city_id"));
					bean.fullAddress = cs.getString(cs
							.getColumnIndex("full_address"));
					list.add(bean);
				} while (cs.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cs);
		}
		return list;

	}



	/**
	 * Returns null for an empty id or any failure, including a null or non-numeric coordinate,
	 * which Double.parseDouble rejects. Returns an empty map when no city row exists. Otherwise it
	 * returns latitude and longitude as doubles from the first row in extend2 order.
	 */
	public synchronized Map<String, Double> getLatLng(final String cityId) {
		if(TextUtils.isEmpty(cityId)) {
			return null;
		}
        Cursor cs = null;
		Map<String, Double> data = new HashMap<String, Double>();
		try {
			cs = resolver.query(Uri.parse(cityUri), null, "city_id = ? ", new String[]{ cityId }, "extend2");
            if (cs != null && cs.moveToFirst()) {
            	double lat = Double.parseDouble(cs.getString(cs.getColumnIndex("latitude")));
            	double lng = Double.parseDouble(cs.getString(cs.getColumnIndex("longitude")));
            	data.put("latitude",lat);
            	data.put("longitude",lng);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
			e.printStackTrace();
			return null;
		} finally {
        	if(cs != null) {
        		cs.close();
        	}
        }
		return data;
	}

	/**
	 * Both coordinates must be non-empty, or -1 is returned without writing. They are stored as
	 * the text given, and the result is the number of rows updated for cityId.
	 */
	public synchronized int updateLatLng(final String cityId, Map<String, String> latLng) {
		if(latLng == null || latLng.isEmpty() || TextUtils.isEmpty(latLng.get("latitude")) ||
				TextUtils.isEmpty(latLng.get("longitude"))) {
			return -1;
		}
		try {
			ContentValues args = new ContentValues();
			args.put("latitude",latLng.get("latitude"));
			args.put("longitude",latLng.get("longitude"));
			return resolver.update(Uri.parse(cityUri), args,"city_id = ? ", new String[] { cityId });
			
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * When the city is not the located one, is_resident is first cleared on every non-located row,
	 * so at most one non-located city keeps the mark; that clear does not touch the located city's
	 * mark. The city's own mark is then set from isResident.
	 */
	public void setResident(final String cityId,boolean isLocatedCity,boolean isResident) {
		if(TextUtils.isEmpty(cityId)) {
			return;
		}
		ContentValues cv = new ContentValues();
		if (!isLocatedCity) {
			cv.put("is_resident", "0");
			resolver.update(Uri.parse(cityUri), cv,"extend3 <> '1'", null);
		}
		cv.put("is_resident", isResident ? "1" : "0");
		resolver.update(Uri.parse(cityUri), cv,"city_id = ? ", new String[] { cityId });
	}

	/**
	 * Empty input gives the device's default zone id, and "+8" or "-5" gains a "GMT" prefix. A
	 * value that starts with GMT or contains "/", such as "Europe/Paris", is kept. Anything else,
	 * such as "8", becomes "GMT+8".
	 */
	public final String resolveTimeZone(final String timeZone){
		if (TextUtils.isEmpty(timeZone)) {
			return TimeZone.getDefault().getID();
		}
		else if (timeZone.startsWith("+") || timeZone.startsWith("-")) {
			return "GMT" + timeZone;
		}
		else if (timeZone.startsWith("GMT") || timeZone.contains("/")) {
			return timeZone;
		}
		else {
			return "GMT+" + timeZone;
		}
	}

	/**
	 * Deletes the city's trend rows and returns the count, or -1 for an empty id. deleteCity calls
	 * it.
	 */
	public synchronized int deleteTrend(String cityId){
		if(TextUtils.isEmpty(cityId)){
			return -1;
		}
		int result =  resolver.delete(Uri.parse(trendUri), "city =? ", new String[]{ cityId });
		return result;

	}

	/**
	 * Returns the first trend row for the city, or null for an empty code, no row or a failure.
	 */
	public synchronized WeatherTrend getTrend(final String cityCode){
		Cursor cs = null;
		WeatherTrend trend = null;
		if (TextUtils.isEmpty(cityCode)){
			return null;
		}
		try {
			cs = resolver.query(Uri.parse(trendUri), null, "city =? ",
					new String[] { cityCode }, null);
			WeatherLog.logInfo("getTrend", "getTrend query data :"+cityCode);
			if (cs != null && cs.moveToFirst()) {
				trend = new WeatherTrend();
				trend.cityCode = cityCode;
				trend.trend = cs.getString(cs.getColumnIndex("content"));
				trend.startTime = cs.getString(cs.getColumnIndex("start"));
				trend.endTime = cs.getString(cs.getColumnIndex("end"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} catch (Error e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}finally {
			if(cs != null) {
				cs.close();
			}

		}
		return trend;
	}

	/**
	 * Deletes the city's video rows and returns the count, or -1 for an empty id. saveVideo calls
	 * it before each insert.
	 */
	public synchronized int deleteVideos(String cityId){
		if(TextUtils.isEmpty(cityId)){
			return -1;
		}
		int result =  resolver.delete(Uri.parse(videoUri), "city =? ", new String[]{ cityId });
		return result;

	}

	/**
	 * Returns the first video row for the city, or null for an empty code, no row or a failure.
	 * publishTime is read as a long.
	 */
	public synchronized WeatherVideo getVideo(final String cityCode){
		Cursor cs = null;
		WeatherVideo video = null;
		if (TextUtils.isEmpty(cityCode)){
			return null;
		}
		try {
			cs = resolver.query(Uri.parse(videoUri), null, "city =? ",
					new String[] { cityCode }, null);
			WeatherLog.logInfo("getTrend", "getTrend query data :"+cityCode);
			if (cs != null && cs.moveToFirst()) {
				video = new WeatherVideo();
				video.cityCode = cityCode;
				video.videoUrl = cs.getString(cs.getColumnIndex("url"));
				video.videoThumb = cs.getString(cs.getColumnIndex("thumb"));
				video.publishTime = cs.getLong(cs.getColumnIndex("time"));
				video.videoTitle = cs.getString(cs.getColumnIndex("extend1"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} catch (Error e) {
			e.printStackTrace();
			try {
				WeatherLog.logError("dev", " getSetValue e.getMessage() = " + SystemUtils.stackTraceToString(e));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}finally {
			if(cs != null) {
				cs.close();
			}

		}
		return video;
	}

	/**
	 * Stores the city's video in the columns getVideo reads, in place of the one stored before.
	 */
	public synchronized long saveVideo(WeatherVideo video) {
		// The old rows are deleted before the insert, so they are gone even if the insert then
		// fails. Returns the new row id or -1.
		deleteVideos(video.cityCode);
		ContentValues values = new ContentValues();
		values.put("city", video.cityCode);
		values.put("url", video.videoUrl);
		values.put("thumb", video.videoThumb);
		values.put("time", video.publishTime);
		values.put("extend1", video.videoTitle);
		Uri uri = resolver.insert(Uri.parse(videoUri), values);
		return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
	}

	/**
	 * Returns 0, not -1, for an empty id; otherwise the number of rows deleted.
	 */
	public int deleteHealthyTips(String cityId){
		if (TextUtils.isEmpty(cityId)){
			return 0;
		}
		return resolver.delete(Uri.parse(healthyUri),"city = ? ",new String[]{cityId});
	}

	/**
	 * Returns null for an empty id or when no rows are read. Rows are grouped by id into
	 * WeatherHealthy entries, and the first row of each id supplies the name, icon, time and sort.
	 * Every row becomes a tip in its group; tips are sorted by date text and groups by sort
	 * ascending. For example, rows with ids a, b, a give two groups, with a holding two tips.
	 */
	public ArrayList<WeatherHealthy> getHealthyTips(final String cityId){
		Cursor cs = null;
		ArrayList<HealthyTips> healthys = null;
		if (TextUtils.isEmpty(cityId)){
			return null;
		}
		try {
			cs = resolver.query(Uri.parse(healthyUri),null,"city = ? ",
					new String[] {cityId},"sort");
			WeatherLog.logInfo("EXP", "initial cursor 1 " + cityId);
			// An empty result leaves healthys null, which makes the method return null rather than
			// an empty list.
			if (null != cs && cs.getCount() > 0){
				healthys = new ArrayList<HealthyTips>();
				HealthyTips eb;
				cs.moveToFirst();
				while (!cs.isAfterLast()){
					eb = new HealthyTips();
					eb.cityCode = cityId;
					eb.id = cs.getString(cs.getColumnIndex("id"));
					eb.name = cs.getString(cs.getColumnIndex("name"));
					eb.publishTime = cs.getLong(cs.getColumnIndex("time"));
					eb.date = cs.getString(cs.getColumnIndex("date"));
					eb.level = cs.getString(cs.getColumnIndex("level"));
					eb.levelNum = cs.getInt(cs.getColumnIndex("level_num"));
					eb.levelTotal = cs.getInt(cs.getColumnIndex("total"));
					eb.sort = cs.getInt(cs.getColumnIndex("sort"));
					eb.iconUrl = cs.getString(cs.getColumnIndex("icon"));
					eb.suggest = cs.getString(cs.getColumnIndex("suggest"));
					eb.desc = cs.getString(cs.getColumnIndex("desc"));
					healthys.add(eb);
					cs.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (null != cs) {
				try {
					cs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		ArrayList<WeatherHealthy> list = null;
		if(healthys != null && healthys.size() > 0){
			list = new ArrayList<WeatherHealthy>();
			HashMap<String, WeatherHealthy> map = new HashMap<String, WeatherHealthy>();
			for (int i = 0; i < healthys.size(); i++){
				HealthyTips tip  = healthys.get(i);
				if (map.containsKey(tip.id)){
					WeatherHealthy weatherHealthy = map.get(tip.id);
					ArrayList<HealthyTips> tempList = weatherHealthy.mHealthys;
					tempList.add(tip);
					// The group is sorted again after every added tip. Dates compare as text, so
					// the order is lexical.
					Collections.sort(tempList, new Comparator<HealthyTips>() {
						@Override
						public int compare(HealthyTips s1, HealthyTips s2) {
							return s1.date.compareTo(s2.date);
						}
					});
					weatherHealthy.mHealthys = tempList;
				}else {
					WeatherHealthy weatherHealthy = new WeatherHealthy();
					weatherHealthy.cityCode = tip.cityCode;
					weatherHealthy.id = tip.id;
					weatherHealthy.name = tip.name;
					weatherHealthy.icon = tip.iconUrl;
					weatherHealthy.time = tip.publishTime;
					weatherHealthy.sort = tip.sort;
					ArrayList<HealthyTips> tempList = new ArrayList<HealthyTips>();
					tempList.add(tip);
					weatherHealthy.mHealthys = tempList;
					map.put(tip.id,weatherHealthy);
				}

			}
			// HashMap iteration order is unspecified, so only the sort below fixes the order of
			// the groups.
			list.addAll(map.values());
			Collections.sort(list, new Comparator<WeatherHealthy>() {
				@Override
				public int compare(WeatherHealthy s1, WeatherHealthy s2) {
					int sortA = s1.sort;
					int sortB = s2.sort;
					if(sortA > sortB){
						return 1;
					}else if (sortA < sortB){
						return -1;
					}
					return 0;
				}
			});
			return list;
		}
		return list;
	}

    /**
     * Returns null for an empty id or when no rows exist. Otherwise it returns the city's news in
     * the order the provider gives for the time column.
     */
    public ArrayList<TextNews> loadTextNews(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }

        ArrayList<TextNews> mList = null;
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(newsUri), null, "city = ? ", new String[]{cityId}, "time");
            WeatherLog.logInfo("EXP", "initial cursor 1 " + cityId);
            if (cs != null && cs.getCount() > 0) {
                mList = new ArrayList<TextNews>();
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    TextNews eb = new TextNews();
                    eb.cityCode = cityId;
                    eb.cityCode = cs.getString(cs.getColumnIndex("city"));
                    eb.id = cs.getString(cs.getColumnIndex("id"));
                    eb.title = cs.getString(cs.getColumnIndex("title"));
                    eb.publishTime = cs.getString(cs.getColumnIndex("time"));
                    eb.source = cs.getString(cs.getColumnIndex("source"));
                    eb.headImage = cs.getString(cs.getColumnIndex("image"));
                    eb.desc = cs.getString(cs.getColumnIndex("desc"));
                    eb.url = cs.getString(cs.getColumnIndex("url"));
                    eb.type = cs.getString(cs.getColumnIndex("type"));
                    mList.add(eb);
                    cs.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
        return mList;
    }

    /**
     * Builds the extended forecast from the moreForecast rows sorted by date. It overrides each
     * day's weather from the stored forecasts and the day's AQI from the pmFive series. Days from
     * today onward also feed precipitationDays and the rain, high and low lists. A query or parse
     * failure stops the loop and returns the days read so far.
     */
    public MoreForecast loadMoreForecast(String cityId, List<ForecastBean> forecastBeans, List<PmHourDataBean> fiveBeans) {
        MoreForecast result = new MoreForecast();
        Cursor cs = null;
        result.cityId = cityId;
        result.mobileLink = getForecastLink(cityId);
        result.mForecastList = new ArrayList<MoreForecast.ForecastItem>();
        Map<String, PmHourDataBean> aqiMap = new HashMap<String, PmHourDataBean>();
        // The AQI lookup is built only when there are more than 6 entries. It is keyed by each
        // entry's time text, which must equal a row's date exactly to match.
        if (fiveBeans != null && fiveBeans.size() > 6) {
            for (int i = 0; i < fiveBeans.size(); i++) {
                PmHourDataBean pmBean = fiveBeans.get(i);
                aqiMap.put(pmBean.mTime , pmBean);
            }
        }
        HashMap<String, String> forecastMap = new HashMap<String, String>();
        // Forecast times lose a trailing " 00:00:00" so that they match the date column, and the
        // stored forecast_vis text becomes the day/night weather override. Fewer than 7 forecasts
        // leave the map empty.
        if (forecastBeans != null && forecastBeans.size() > 6) {
            for (int i = 0; i < forecastBeans.size(); i++) {
                ForecastBean forecastBean = forecastBeans.get(i);
                String timeTransform = forecastBean.forecast_time.replace(" 00:00:00", "");
                forecastMap.put(timeTransform, forecastBean.forecast_vis);
            }
        }
        try {
            cs = resolver.query(Uri.parse(moreForecastUri), null, "city_id = ? ", new String[]{cityId}, "date");
            if (cs != null && cs.getCount() > 0) {
                result.mRainList = new ArrayList<>();
                result.mHighList = new ArrayList<>();
                result.mLowList = new ArrayList<>();
                String today = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    MoreForecast.ForecastItem item = new MoreForecast.ForecastItem();
                    item.cityId = cityId;
                    item.date = cs.getString(cs.getColumnIndex("date"));
                    item.min = cs.getString(cs.getColumnIndex("min"));
                    item.max = cs.getString(cs.getColumnIndex("max"));
                    item.weaDay = cs.getString(cs.getColumnIndex("weaDay"));
                    item.weaNight = cs.getString(cs.getColumnIndex("weaNight"));
                    item.aqi = cs.getString(cs.getColumnIndex("aqi"));
                    item.aqiLevel = cs.getString(cs.getColumnIndex("aqiLevel"));
                    if (forecastMap.containsKey(item.date)) {
                        String weaOutside = forecastMap.get(item.date);
                        if (!TextUtils.isEmpty(weaOutside)) {
                            // A "day/night" value splits in two, so "7/1" gives day "7" and night
                            // "1". A value without "/" fills both.
                            String[] dayNight = weaOutside.split("/");
                            if (dayNight.length > 1) {
                                item.weaDay = dayNight[0];
                                item.weaNight = dayNight[1];
                            } else {
                                item.weaDay = dayNight[0];
                                item.weaNight = dayNight[0];
                            }
                        }
                    }
                    if (aqiMap.containsKey(item.date)) {
                        PmHourDataBean pmBean = aqiMap.get(item.date);
                        if (pmBean != null) {
                            item.aqi = pmBean.mHourAqi;
                            item.aqiLevel = pmBean.extend1;
                        }
                    }
                    // Dates are yyyy-MM-dd text, so string comparison orders them correctly and
                    // keeps today and later days.
                    if (item.date.compareTo(today) >= 0) {
                        // This parseInt sits outside the inner try. A non-numeric weaDay goes to
                        // the outer catch and ends the loop.
                        int code = Integer.parseInt(item.weaDay);
                        // weather codes counted as precipitation days
                        if ((code >= 3 && code <= 17) || (code >= 21 && code <= 28) || code == 34 ) {
                            result.precipitationDays++;
                            if (result.mRainList != null) {
                                result.mRainList.add(item);
                            }
                        }
                        try {
                            // A max above 35 joins mHighList and a min below -6 joins mLowList.
                            // For example, weaDay "8", max "37" and min "20" count as one
                            // precipitation day and join the rain and high lists.
                            if ((Integer.parseInt(item.max) > 35) && result.mHighList != null ) {
                                result.mHighList.add(item);
                            }
                            if (Integer.parseInt(item.min) < -6 && result.mLowList != null) {
                                result.mLowList.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    result.mForecastList.add(item);
                    cs.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;

    }

    /**
     * Inserts one row per city in the list without clearing earlier rows and returns the sum of
     * the new row ids. Returns -1 on an Exception, the sum so far on an Error, and 0 for a null or
     * empty list. One ContentValues is reused, with every key overwritten for each city.
     */
    public long saveHotCities (HotCity hotCity) {
        ContentValues cv = new ContentValues();
        long count = 0;
        if (hotCity != null && hotCity.cityList != null && hotCity.cityList.size() > 0) {
            try {

                for (CityBean bean : hotCity.cityList) {
                    cv.put("scenic_level", bean.city_scenic_level);
                    cv.put("country_name", bean.city_country);
                    cv.put("hot_city_code", bean.city_id);
                    cv.put("local_name", bean.city_name);
                    cv.put("hot_timezone", bean.timeZone);
                    cv.put("hot_lat", bean.city_latitude);
                    cv.put("hot_lont", bean.city_longitude);
                    cv.put("hot_type", bean.city_type);
                    cv.put("hot_admin_name", bean.city_province);
                    Uri uri = resolver.insert(Uri.parse(hotCityUri), cv);
                    if (uri != null) {
                        count += Long.parseLong(uri.getLastPathSegment());
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            } catch (Error e) {
                try {
                    WeatherLog.logError("hotcity", "  e.getMessage() = " + e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                return count;
            }
        }

        return count;
    }

    /**
     * Puts each hot city row into cityList when hot_type equals "City" ignoring case, and into
     * scenicList otherwise. The lists are assigned only after the loop, so a failure leaves the
     * fields as the HotCity constructor set them.
     */
    public HotCity loadHotCities () {
        HotCity bean = new HotCity();
        ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();
        ArrayList<CityBean> scenicBeans = new ArrayList<CityBean>();
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(hotCityUri), null, "hot_city_code is not null ", null, null);
            if (cs != null) {
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    CityBean ct = new CityBean();
                    ct.city_scenic_level = cs.getString(cs.getColumnIndex("scenic_level"));
                    ct.city_country = cs.getString(cs.getColumnIndex("country_name"));
                    ct.city_id = cs.getString(cs.getColumnIndex("hot_city_code"));
                    ct.city_name = cs.getString(cs.getColumnIndex("local_name"));
                    ct.timeZone = cs.getString(cs.getColumnIndex("hot_timezone"));
                    ct.city_latitude = cs.getString(cs.getColumnIndex("hot_lat"));
                    ct.city_longitude = cs.getString(cs.getColumnIndex("hot_lont"));
                    ct.city_type = cs.getString(cs.getColumnIndex("hot_type"));
                    ct.city_province = cs.getString(cs.getColumnIndex("hot_admin_name"));
                    if ("City".equalsIgnoreCase(ct.city_type)) {
                        cityBeans.add(ct);
                    } else {
                        scenicBeans.add(ct);
                    }
                    cs.moveToNext();

                }
            }
            bean.cityList = cityBeans;
            bean.scenicList = scenicBeans;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WeatherLog.logError("hotcity", "  e.getMessage() = " + e.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Error e) {
            try {
                WeatherLog.logError("hotcity", "  e.getMessage() = " + e.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        finally {
            if (cs != null) {
                cs.close();
            }
        }
        return bean;
    }


    /**
     * Writes each part of the bean that is present and returns 0, or -1 for a null bean. PM data
     * is saved only with a non-empty aqi_serverDate, and radar data only with a non-empty server
     * time. An exception stops the remaining parts, while saveForecast and saveHourWeathers catch
     * their own failures.
     */
    public synchronized int saveCityWeatherInfo(CityWeatherInfoBean cb) {
        if (cb == null) {
            return -1;
        }
        try {
            if (cb.mActualBean != null && !TextUtils.isEmpty(cb.mActualBean.actual_city_id)) {
                saveActual(cb.mActualBean);
            }
            if (cb.mPmBean != null && !TextUtils.isEmpty(cb.mPmBean.aqi_serverDate)) {
                savePm(cb.mPmBean);
            }

            if (cb.mHourWeathers != null && cb.mHourWeathers.size() > 0) {
                saveHourWeathers(cb.mHourWeathers);
            }
            // mPmHourBeans go to the pmHour table, while mPmFiveBeans go to the pmFive table under
            // cb.mCityId through insertPmHour.
            if (cb.mPmHourBeans != null && cb.mPmHourBeans.size() > 0) {
                insertPmHourList(cb.mPmHourBeans);
            }
            if (cb.mPmFiveBeans != null && cb.mPmFiveBeans.size() > 0) {
                PmHourBean pmHourBean = new PmHourBean();
                pmHourBean.mCityId = cb.mCityId;
                pmHourBean.mPmHourDataBeans = cb.mPmFiveBeans;
                insertPmHour(pmHourBean);
            }
            ArrayList<ForecastBean> fbs = cb.mForecastBeans;
            if (fbs != null && fbs.size() > 0) {
                saveForecast(fbs);
            }
            WeatherRadarBean radarBean = cb.mRadarBean;
            if (radarBean != null && !TextUtils.isEmpty(radarBean.mServerTime)) {
                insertRadar(radarBean);
            }

            List<ExpBean> expBeanList = cb.mExpBeans;
            if (expBeanList != null && expBeanList.size() > 0) {
                for (ExpBean expBean : expBeanList) {
                    // saveExp updates rows that match city, exp_no and time and inserts the rest.
                    // Stored rows that are not in the list stay.
                    saveExp(expBean);
                }
            }

            ArrayList<WarningBean> wbs = cb.mWarningBeans;
            if (wbs != null && wbs.size() > 0) {
                // All warnings of the first bean's city are cleared before saving, so warnings no
                // longer in the list disappear. saveWarning then also removes rows with the same
                // warning id from any city.
                resolver.delete(Uri.parse(warningUri), "city_id = ?", new String[]{wbs.get(0).warning_city_id});
                for (int l = 0; l < wbs.size(); l++) {
                    saveWarning(wbs.get(l));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
