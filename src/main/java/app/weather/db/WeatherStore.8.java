package app.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.android.fyweather.common.bean.CityBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ExpBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.HotCity;
import com.android.fyweather.common.bean.MoreForecast;
import com.android.fyweather.common.bean.PmHourBean;
import com.android.fyweather.common.bean.PmHourDataBean;
import com.android.fyweather.common.bean.TextNews;
import com.android.fyweather.common.bean.WarningBean;
import com.android.fyweather.common.bean.WeatherRadarBean;
import app.analytics.util.DateUtils;
import app.analytics.util.WeatherLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherStore implements WeatherDataSource {
    public ContentResolver resolver;
    public final String actualUri;
    public final String expUri;
    public final String forecastUri;
    public final String warningUri;
    public final String hourWeatherUri;
    public final String cityUri;
    public final String pmUri;
    public final String pmHourUri;
    public final String radarUri;
    public final String pmFiveUri;
    public final String newsUri;
    public final String forecastUri2;
    public final String hotCityUri;

    /**
     * This returns null for an empty id, for no rows, or when the query fails; it never returns an
     * empty list. Rows are ordered by the time column.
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
                    // The value from the city column replaces the id set on the line above.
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
     * This always returns a result with mForecastList set. The rain, high and low lists exist only
     * when the query returns rows.
     */
    public MoreForecast loadMoreForecast(String cityId, List<ForecastBean> forecastBeans, List<PmHourDataBean> fiveBeans) {
        MoreForecast result = new MoreForecast();
        Cursor cs = null;
        result.cityId = cityId;
        result.mobileLink = getForecastLink(cityId);
        result.mForecastList = new ArrayList<MoreForecast.ForecastItem>();
        Map<String, PmHourDataBean> aqiMap = new HashMap<String, PmHourDataBean>();
        // The AQI overrides are used only when more than 6 entries are given. With fewer, the map
        // stays empty and the stored aqi values stand. Later entries with the same mTime replace
        // earlier ones.
        if (fiveBeans != null && fiveBeans.size() > 6) {
            for (int i = 0; i < fiveBeans.size(); i++) {
                PmHourDataBean pmBean = fiveBeans.get(i);
                aqiMap.put(pmBean.mTime , pmBean);
            }
        }
        HashMap<String, String> forecastMap = new HashMap<String, String>();
        // The same more-than-6 rule applies here. With fewer beans, weaDay and weaNight come only
        // from the cursor.
        if (forecastBeans != null && forecastBeans.size() > 6) {
            for (int i = 0; i < forecastBeans.size(); i++) {
                ForecastBean forecastBean = forecastBeans.get(i);
                // This turns "yyyy-MM-dd 00:00:00" into "yyyy-MM-dd" so the key can match the date
                // column. Other time parts are left as they are and will not match.
                String timeTransform = forecastBean.forecast_time.replace(" 00:00:00", "");
                forecastMap.put(timeTransform, forecastBean.forecast_vis);
            }
        }
        try {
            cs = resolver.query(Uri.parse(forecastUri2), null, "city_id = ? ", new String[]{cityId}, "date");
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
                            // "a/b" sets day to a and night to b. A value without a slash is used
                            // for both.
                            String[] aa = weaOutside.split("/");
                            if (aa.length > 1) {
                                item.weaDay = aa[0];
                                item.weaNight = aa[1];
                            } else {
                                item.weaDay = aa[0];
                                item.weaNight = aa[0];
                            }
                        }
                    }
                    // To match, mTime must use the same yyyy-MM-dd text as the date column.
                    if (aqiMap.containsKey(item.date)) {
                        PmHourDataBean pmBean = aqiMap.get(item.date);
                        if (pmBean != null) {
                            item.aqi = pmBean.mHourAqi;
                            item.aqiLevel = pmBean.extend1;
                        }
                    }
                    // A plain string comparison is enough because both sides are yyyy-MM-dd, whose
                    // text order matches date order. Earlier days still go into mForecastList but
                    // are never counted or classified.
                    if (item.date.compareTo(today) >= 0) {
                        // This parse sits outside the inner try, so a non-numeric weaDay jumps to
                        // the outer catch and ends the loop; the items added so far are still
                        // returned.
                        int code = Integer.parseInt(item.weaDay);
                        // weather codes counted as precipitation days
                        if ((code >= 3 && code <= 17) || (code >= 21 && code <= 28) || code == 34 ) {
                            result.precipitationDays++;
                            if (result.mRainList != null) {
                                result.mRainList.add(item);
                            }
                        }
                        try {
                            // Max above 35 marks a hot day and min below -6 a cold day. If max
                            // fails to parse, the min check for that row is skipped too, since
                            // both share this try.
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

    public long saveHotCities (HotCity hotCity) {
        // One ContentValues is reused for every city. Each pass puts every key again, so no value
        // carries over from the previous city.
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
                        // This sums the row ids taken from each returned Uri, not the number of
                        // rows: ids 5 and 6 give 11. A non-numeric last segment throws and the
                        // method returns -1.
                        count += Long.parseLong(uri.getLastPathSegment());
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                // An Error, unlike an Exception, returns the sum gathered so far.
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

    public HotCity loadHotCities () {
        HotCity bean = new HotCity();
        ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();
        ArrayList<CityBean> scenicBeans = new ArrayList<CityBean>();
        Cursor cs = null;
        try {
            cs = resolver.query(Uri.parse(hotCityUri), null, "hot_city_code is not null ", null, null);
            if (cs != null) {
                // On an empty cursor, isAfterLast is already true, so the loop does not run.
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
                    // Only a type equal to "City", ignoring case, is a city. Every other type,
                    // including null, goes to the scenic list.
                    if ("City".equalsIgnoreCase(ct.city_type)) {
                        cityBeans.add(ct);
                    } else {
                        scenicBeans.add(ct);
                    }
                    cs.moveToNext();

                }
            }
            // The lists are attached only if the query and loop finish without throwing.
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
     * This orders beans in ascending expSupportValue of exp_support, and equal values compare as
     * 0.
     */
    public class ExpSupportComparator implements Comparator<Object> {

        @Override
        public int compare(Object obj1, Object obj2) {
            try {
                long time1 = 0;
                long time2 = 0;
                ExpBean user1 = (ExpBean) obj1;
                ExpBean user2 = (ExpBean) obj2;
                time1 = expSupportValue(user1.exp_support);
                time2 = expSupportValue(user2.exp_support);
                if (time1 > time2) {
                    return 1;
                } else if (time1 < time2) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

    }

    /**
     * Because this is synchronized, two saves on the same store cannot interleave. Each part is
     * written only when present. A throw stops the parts after it, yet the method still returns 0;
     * only a null bean gives -1.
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
            if (cb.mPmHourBeans != null && cb.mPmHourBeans.size() > 0) {
                insertPmHourList(cb.mPmHourBeans);
            }
            if (cb.mPmFiveBeans != null && cb.mPmFiveBeans.size() > 0) {
                // The five-day list is wrapped with the city id so insertPmHour receives both
                // together.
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
                    saveExp(expBean);
                }
            }

            ArrayList<WarningBean> wbs = cb.mWarningBeans;
            if (wbs != null && wbs.size() > 0) {
                // All stored warnings for the first bean's city are removed before any insert, so
                // the saved set replaces the old one. Every bean is assumed to share that city id.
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
