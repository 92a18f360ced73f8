/*
 * Turns a weather service response into one CityWeatherInfoBean for a city, and builds the query
 * parameters used to request that response. buildRequestParams is the request half: it assembles a
 * flat string map from the city code, optional coordinates, channel and language. buildWeatherInfo
 * walks the response data section by section: city, current air quality, current conditions, life
 * indices, daily forecast, hourly forecast, radar, video, daily and hourly air quality, and
 * alerts. Several sections are missing from a response at times; the AQI, current-condition, daily
 * and hourly sections then fall back to the copy cached in WeatherStore. The cached copy is used
 * only if it has a city id. Parsing also writes to WeatherStore: each alert is saved and
 * "update_time" is stamped.
 */
package app.net.common;

import android.content.Context;
import android.text.TextUtils;

import com.android.fyweather.common.bean.ActualBean;
import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ExpBean;
import com.android.fyweather.common.bean.ForecastBean;
import com.android.fyweather.common.bean.HourWeather;
import com.android.fyweather.common.bean.MyCityBean;
import com.android.fyweather.common.bean.PmBean;
import com.android.fyweather.common.bean.PmHourBean;
import com.android.fyweather.common.bean.PmHourDataBean;
import com.android.fyweather.common.bean.WarningBean;
import com.android.fyweather.common.bean.WeatherRadarBean;
import com.android.fyweather.common.bean.WeatherVideo;
import com.android.fyweather.weather.repository.bean.AlertData;
import com.android.fyweather.weather.repository.bean.City;
import com.android.fyweather.weather.repository.bean.CityData;
import com.android.fyweather.weather.repository.bean.ConditionDay;
import com.android.fyweather.weather.repository.bean.ConditionNight;
import com.android.fyweather.weather.repository.bean.Dailyweather;
import com.android.fyweather.weather.repository.bean.DaysAqi;
import com.android.fyweather.weather.repository.bean.GetWeatherResponse;
import com.android.fyweather.weather.repository.bean.Hourlyweather;
import com.android.fyweather.weather.repository.bean.HoursAqi;
import com.android.fyweather.weather.repository.bean.LiveInfo;
import com.android.fyweather.weather.repository.bean.Radar;

import app.analytics.util.DateUtils;
import analytics.ChannelUtil;
import app.analytics.util.LanguageUtils;
import app.analytics.util.WeatherLog;
import app.weather.db.WeatherStore;
import app.weather.util.WindDirectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Stateless parser: both methods are static and share no fields, so each call works only from its
 * arguments and WeatherStore.
 */
public class WeatherParser extends EmptyConverter {

    /**
     * Builds the query map for a weather request: citycode goes in only when mCityId is non-empty,
     * and lat/lon only when neither coordinate is -360. Passing -360 for either value means the
     * request is by city code alone.
     */
    public static HashMap<String, String> buildRequestParams(Context mContext, String mCityId, double mSearchLatitude, double mSearchLongitude) {
        HashMap<String, String> params = new HashMap<>();

        //add the Api key to our request
        params.put("apikey", "YOUR_API_KEY");

        // Asks for coordinates in the GCJ02 datum, so lat/lon sent here and values read back are
        // taken to be in that system.
        params.put("locationSystem", "GCJ02");

        if (!TextUtils.isEmpty(mCityId)) {
            params.put("citycode", mCityId);
        }

        // The check is per pair: if only one coordinate is -360, neither lat nor lon is sent.
        if (mSearchLatitude != -360 && mSearchLongitude != -360) {
            params.put("lat", String.valueOf(mSearchLatitude));
            params.put("lon", String.valueOf(mSearchLongitude));
        }

        // The channel is read from the Context on every call, so mContext must be non-null.
        params.put("chl", ChannelUtil.getChannel(mContext));

        LanguageUtils.getDefaultLocaleTag();
        //one language
        String oneLang = "zh-cn";
        // The language sent is fixed to "zh-cn" whatever the device locale is.
        params.put("language", oneLang);

        return params;
    }

    /**
     * #1:解析数据，保存天气预报，生活指数，关于实况的数据，预警信息
     * #2:解析逐小时的pm数据，每日的pm数据
     *
     * @param response response from the endpoint
     * @return Object parsed from the response, or null if it has no data
     */
    public static CityWeatherInfoBean buildWeatherInfo(Context mContext, GetWeatherResponse response, double latitude, double longitude) {
        // A null response or a response without a data section yields null rather than an empty
        // bean, so callers must null-check before use.
        if (response == null || response.getData() == null) {
            return null;
        }

        final CityWeatherInfoBean mCityWeatherInfoBean = new CityWeatherInfoBean();

        // mCityId stays "" when the response has no city block; all child beans below are then
        // tagged with "" and the cache lookup uses "" as its key. The zone defaults to
        // Asia/Shanghai and is used for every date string built below.
        String mCityId = "";
        String timeZoneId = "Asia/Shanghai";

        CityData mCityDatas = response.getData();
        if (null != mCityDatas.getCity()) {
            MyCityBean mMyCityBean = new MyCityBean();

            City mCity = mCityDatas.getCity();
            mCityId = mCity.getCitycode();
            mMyCityBean.city_id = mCityId;
            mMyCityBean.city_name = mCity.getName();
            mMyCityBean.parentName = mCity.getParentcityname();
            mMyCityBean.timeZone = mCity.getTimezone();
            // Only a non-empty zone id from the city replaces the default; a zone that TimeZone
            // does not recognise is not checked here.
            if (!TextUtils.isEmpty(mMyCityBean.timeZone)) {
                timeZoneId = mMyCityBean.timeZone;
            }
            mMyCityBean.city_ph = mCity.getProvincename();
            mMyCityBean.parentCode = mCity.getParentcity();
            mMyCityBean.countryName = mCity.getCountryname();

            // Coordinates passed by the caller take precedence over the city's own coordinates,
            // using the same -360 "absent" convention as buildRequestParams.
            if (latitude != -360 && longitude != -360) {
                mMyCityBean.latitude = String.valueOf(latitude);
                mMyCityBean.longitude = String.valueOf(longitude);
            } else {
                mMyCityBean.latitude = mCity.getCa();
                mMyCityBean.longitude = mCity.getCo();
            }

            // If reading the server time throws, city_udpate_time is left unset and the rest of
            // the city bean is still attached.
            try {
                mMyCityBean.city_udpate_time = String.valueOf(response.getServerTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mCityWeatherInfoBean.myCityBean = mMyCityBean;
        }

        mCityWeatherInfoBean.mCityId = mCityId;
        mCityWeatherInfoBean.mServerDate = response.getServerTime();

        // sdf formats dates only, in the city's zone; it serves as today's key and is later reused
        // to format each daily forecast date, so the two strings can be compared directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // Example: a device whose clock is past midnight in the city's zone yields the city's new
        // date here, even if the device's own zone is still on the previous day.
        final String nowDateStr = DateUtils.formatMillisWith(System.currentTimeMillis(), sdf);

        // Both values are empty strings; the current-conditions bean starts with them, and they
        // are replaced only when a forecast day matching today is found further down.
        String mFirstLowTemp = "";
        String mFirstHighTemp = "";

        // The cached weather for this city serves as the fallback source for the AQI,
        // current-condition, daily and hourly sections when the response lacks them.
        CityWeatherInfoBean mDbCityWeather = WeatherStore.getInstance(mContext).getCityWeather(mCityId);

        // Every AQI figure is stored as text via String.valueOf, so the bean holds strings such as
        // "35" rather than numbers.
        if (mCityDatas.getAqi() != null) { //today's pm data,
            PmBean mPmBean = new PmBean();

            mPmBean.pm_10 = String.valueOf(mCityDatas.getAqi().getPm10());
            mPmBean.pm_2 = String.valueOf(mCityDatas.getAqi().getPm25());
            mPmBean.pm_aqi = String.valueOf(mCityDatas.getAqi().getAqivalue());
            mPmBean.pm_city_id = mCityId;
            mPmBean.pm_co = String.valueOf(mCityDatas.getAqi().getCo());
            mPmBean.pm_guard = String.valueOf(mCityDatas.getAqi().getAqivaluetext());
            mPmBean.pm_lv = String.valueOf(mCityDatas.getAqi().getLv());
            mPmBean.pm_no2 = String.valueOf(mCityDatas.getAqi().getNo2());
            mPmBean.pm_o3 = String.valueOf(mCityDatas.getAqi().getO3());
            mPmBean.pm_so2 = String.valueOf(mCityDatas.getAqi().getSo2());
            mPmBean.aqi_serverDate = String.valueOf(response.getServerTime());
            mPmBean.pm_time = DateUtils.formatDateTime(mCityDatas.getAqi().getUpdatetime());
            mPmBean.aqiDesc = mCityDatas.getAqi().getAqidesc();
            mPmBean.pm_extend5 = mCityDatas.getAqi().getMobilelink();
            mCityWeatherInfoBean.mPmBean = mPmBean;
        } else if (mDbCityWeather != null && (!TextUtils.isEmpty(mDbCityWeather.mCityId))) {
            mCityWeatherInfoBean.mPmBean = mDbCityWeather.mPmBean;
        }

        //实况数据
        if (mCityDatas.getCondition() != null) {
            // Full date-time pattern in the city's zone, used to stamp the observation with the
            // server time.
            SimpleDateFormat sdfOne = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdfOne.setTimeZone(TimeZone.getTimeZone(timeZoneId));

            ActualBean mActual = new ActualBean();
            mActual.actual_city_id = mCityId;
            mActual.actual_date = DateUtils.formatMillisWith(response.getServerTime(), sdfOne);
            mActual.actual_weather_type = String.valueOf(mCityDatas.getCondition().getCnweatherid());
            mActual.actual_temp_curr = String.valueOf(mCityDatas.getCondition().getTemperature());
            mActual.actual_wind_power = String.valueOf(mCityDatas.getCondition().getWindlevel());
            mActual.actual_humidity = String.valueOf(mCityDatas.getCondition().getHumidity());
            mActual.actual_vis = String.valueOf(mCityDatas.getCondition().getVisibility());
            mActual.actual_extend5 = mCityDatas.getCondition().getMobilelink();
            mActual.actual_extend6 = mCityDatas.getCondition().getMobilelink();

            mActual.actual_lowTemp = mFirstLowTemp;
            mActual.actual_highTemp = mFirstHighTemp;

            // If reading the feels-like value throws, the plain temperature is used instead.
            try {
                mActual.actual_fell_temp = String.valueOf(mCityDatas.getCondition().getRealfeel());
            } catch (Exception e) {
                e.printStackTrace();
                mActual.actual_fell_temp = String.valueOf(mCityDatas.getCondition().getTemperature());
            }

            mActual.actual_pressure = String.valueOf(mCityDatas.getCondition().getPressure());

            // A failure here only leaves actual_desc unset; the bean is still attached below.
            try {
                mActual.actual_desc = mCityDatas.getWeatherDesc();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Wind direction is turned into a code by WindDirectionUtils; if that throws, the wind
            // speed on the next line is skipped too because both share one try block.
            try {
                mActual.actual_wind_degree = WindDirectionUtils.getWindDirectionCode(mCityDatas.getCondition().getWinddir());
                mActual.actual_wind_vane = String.valueOf(mCityDatas.getCondition().getWindspeed());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mCityWeatherInfoBean.mActualBean = mActual;
        } else if (mDbCityWeather != null && (!TextUtils.isEmpty(mDbCityWeather.mCityId))) {
            mCityWeatherInfoBean.mActualBean = mDbCityWeather.mActualBean;
        }

        //生活指数
        if (mCityDatas.getLiveInfos() != null) {
            List<LiveInfo> mLiveInfos = mCityDatas.getLiveInfos();
            // An empty list leaves mExpBeans unset rather than setting an empty list.
            if (mLiveInfos != null && mLiveInfos.size() > 0) {
                ArrayList<ExpBean> exps = new ArrayList<>();
                for (LiveInfo liveInfo : mLiveInfos) {
                    ExpBean exp = new ExpBean();
                    exp.exp_no = liveInfo.getCode();
                    exp.city_id = mCityId;
                    exp.exp_name = liveInfo.getName();
                    exp.exp_level = liveInfo.getStatus();
                    exp.exp_note = liveInfo.getContent();
                    exp.exp_time = liveInfo.getDay();
                    exp.exp_linkUrl = liveInfo.getMobilelilnk();
                    exp.exp_time = String.valueOf(liveInfo.getUpdatetime());
                    exps.add(exp);
                }
                mCityWeatherInfoBean.mExpBeans = exps;
            }
        }

        //天气预报

        if (mCityDatas.getDailys() != null) {
            // The forecast and hourly descriptions both hang off mActualBean. If it is still null,
            // it is loaded from the store. If the store also returns null, the exception is caught
            // and the description is dropped.
            if (mCityDatas.getDailys().getDailyweathers() != null) {
                try {
                    if (mCityWeatherInfoBean.mActualBean == null) {
                        mCityWeatherInfoBean.mActualBean = WeatherStore.getInstance(mContext).getActual(mCityId);
                    }

                    mCityWeatherInfoBean.mActualBean.forecastDesc = mCityDatas.getDaysDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<ForecastBean> forecasts = new ArrayList<>();
                // Each day becomes one ForecastBean in response order. Every field is read in its
                // own try block, so one bad field leaves only that field null and the day is still
                // added.
                for (int i = 0; i < mCityDatas.getDailys().getDailyweathers().size(); i++) {
                    final Dailyweather mDailyweather = mCityDatas.getDailys().getDailyweathers().get(i);
                    final ForecastBean mForecastBean = new ForecastBean();

                    ConditionDay mConditionDay = mDailyweather.getConditionDay();
                    ConditionNight mConditionNight = mDailyweather.getConditionNight();

                    // Wind level and speed come from the day condition, while the wind direction
                    // below comes from the night condition.
                    String wp = null;
                    try {
                        wp = (String.valueOf(mConditionDay.getWindlevel()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String tempHigh = null;
                    try {
                        tempHigh = (String.valueOf(mDailyweather.getMaxtemp()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String ws = null;
                    try {
                        ws = (String.valueOf(mConditionDay.getWindspeed()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String wd = null;
                    try {
                        wd = (WindDirectionUtils.getWindDirectionCode(mConditionNight.getWinddir()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String tempLow = null;
                    try {
                        tempLow = (String.valueOf(mDailyweather.getMintemp()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String time = null;

                    // Fields are copied only when non-empty, so an empty or null value leaves the
                    // bean's own default in place.
                    if (!TextUtils.isEmpty(tempHigh)) {
                        mForecastBean.forecast_temp_high = tempHigh;
                    }

                    if (!TextUtils.isEmpty(tempLow)) {
                        mForecastBean.forecast_temp_low = tempLow;
                    }

                    try {
                        // publictime is treated as epoch milliseconds and formatted twice: as a
                        // date-only key in the city's zone, and as a full date-time for
                        // forecast_time.
                        long timeOfLong = mDailyweather.getPublictime();
                        String timeStr = DateUtils.formatMillisWith(timeOfLong, sdf);
                        // The forecast day whose date equals today in the city's zone supplies the
                        // current high and low. Example: if today's key and this day's key are the
                        // same date string, actual_highTemp and actual_lowTemp take this day's max
                        // and min.
                        if (mCityWeatherInfoBean.mActualBean != null
                                && !TextUtils.isEmpty(nowDateStr) && nowDateStr.equals(timeStr)) {
                            mCityWeatherInfoBean.mActualBean.actual_highTemp = mForecastBean.forecast_temp_high;
                            mCityWeatherInfoBean.mActualBean.actual_lowTemp = mForecastBean.forecast_temp_low;
                        }

                        SimpleDateFormat sdfOne = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdfOne.setTimeZone(TimeZone.getTimeZone(timeZoneId));

                        time = DateUtils.formatMillisWith(timeOfLong, sdfOne);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String wea = null;
                    try {
                        // Day and night weather ids are merged: equal ids give a single value such
                        // as "1", and different ids give "1/7", day first.
                        String wea1 = String.valueOf(mConditionDay.getCnweatherid());
                        String wea2 = String.valueOf(mConditionNight.getCnweatherid());
                        if (wea1.equalsIgnoreCase(wea2)) {
                            wea = wea1;
                        } else {
                            wea = wea1 + "/" + wea2;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String ftv = null;

                    // The city id is set only when the response named a city; otherwise
                    // forecast_city_id keeps its default.
                    if (!TextUtils.isEmpty(mCityId)) {
                        mForecastBean.forecast_city_id = mCityId;
                    }

                    if (!TextUtils.isEmpty(wp)) {
                        mForecastBean.forecast_wind_power = wp;
                    }
                    if (!TextUtils.isEmpty(ws)) {
                        mForecastBean.forecast_wind_vane = ws;
                    }
                    if (!TextUtils.isEmpty(wd)) {
                        mForecastBean.forecast_wind_degree = wd;
                    }

                    try {
                        if (!TextUtils.isEmpty(time)) {
                            mForecastBean.forecast_time = time;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (!TextUtils.isEmpty(wea)) {
                        mForecastBean.forecast_vis = wea;
                    }

                    if (!TextUtils.isEmpty(ftv)) {
                        mForecastBean.forecast_festival = ftv;
                    }

                    // Rise and set values are concatenated with "" so a null getter result becomes
                    // the text "null" rather than throwing.
                    try {
                        mForecastBean.forecast_sunrise = mDailyweather.getSunRise() + "";
                        mForecastBean.forecast_sunset = mDailyweather.getSunSet() + "";
                        mForecastBean.forecast_moonrise = mDailyweather.getMoonRise() + "";
                        mForecastBean.forecast_moonset = mDailyweather.getMoonSet() + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A non-empty current restriction is stored in forecast_new_moon; an empty one
                    // leaves that field untouched.
                    String currentRestrict = mDailyweather.getCurrentRestrict();
                    if (!TextUtils.isEmpty(currentRestrict))
                        mForecastBean.forecast_new_moon = currentRestrict;

                    //add others
                    mForecastBean.forecast_extend4 = mDailyweather.getMobilelink();
                    // Extra link fields from the day are copied without emptiness checks, so nulls
                    // pass through.
                    mForecastBean.forecast_extend5 = mDailyweather.getCurrentlink();

                    forecasts.add(mForecastBean);
                }
                mCityWeatherInfoBean.mForecastBeans = forecasts;
            }
        } else if (mDbCityWeather != null && (!TextUtils.isEmpty(mDbCityWeather.mCityId))) {
            // When the response has no daily section at all, the cached forecasts are reused and
            // scanned for today's entry to refresh the current high and low.
            mCityWeatherInfoBean.mForecastBeans = mDbCityWeather.mForecastBeans;
            ArrayList<ForecastBean> forecastBeans = mDbCityWeather.mForecastBeans;
            if (forecastBeans != null && forecastBeans.size() > 0) {
                for (int i = 0; i < forecastBeans.size(); i++) {
                    ForecastBean forecastBean = forecastBeans.get(i);

                    if (TextUtils.isEmpty(nowDateStr)) {
                        continue;
                    }

                    // Cached forecast_time uses the "yyyy-MM-dd HH:mm:ss" form built above, so a
                    // prefix match on the date-only key finds today's entry; the loop stops at the
                    // first match.
                    if (forecastBean.forecast_time.startsWith(nowDateStr)) {
                        if (mCityWeatherInfoBean.mActualBean != null) {
                            mCityWeatherInfoBean.mActualBean.actual_highTemp = forecastBean.forecast_temp_high;
                            mCityWeatherInfoBean.mActualBean.actual_lowTemp = forecastBean.forecast_temp_low;
                        }
                        String sunrise = forecastBean.forecast_sunrise;
                        if (!TextUtils.isEmpty(sunrise) && sunrise.contains(":")) {
                            // When today's cached sunrise text contains a colon, mServerDate is
                            // set to 0L instead of the response's server time.
                            mCityWeatherInfoBean.mServerDate = 0L;
                        }
                        break;
                    }
                }
            }
        }

        // The whole hourly block is inside one try, so an exception while building any hour drops
        // the entire hourly list and is logged.
        if (mCityDatas.getHourlys() != null) { //逐小时天气预报
            try {
                if (mCityDatas.getHourlys().getHourlyweathers() != null) {

                    // hourDesc is written into the same ActualBean the forecast section used,
                    // loading it from the store if still null.
                    try {
                        if (mCityWeatherInfoBean.mActualBean == null) {
                            mCityWeatherInfoBean.mActualBean = WeatherStore.getInstance(mContext).getActual(mCityId);
                        }
                        mCityWeatherInfoBean.mActualBean.hourDesc = mCityDatas.getHourDesc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mCityDatas.getHourlys().getHourlyweathers().size() > 0) {

                        final ArrayList<HourWeather> mHourWeathers = new ArrayList<>();

                        ArrayList<HourWeather> mFinalHourResult = new ArrayList<>();

                        // Each hourly entry becomes one HourWeather: the wind direction goes into
                        // mExtend1 as a code, and the wind power goes into mExtend2 as returned.
                        for (int i = 0; i < mCityDatas.getHourlys().getHourlyweathers().size(); i++) {
                            final HourWeather mHourWeather = new HourWeather();
                            final Hourlyweather mHourlyweather = mCityDatas.getHourlys().getHourlyweathers().get(i);
                            mHourWeather.mTime = mHourlyweather.getDate();
                            mHourWeather.mTemperature = String.valueOf(mHourlyweather.getTemp());
                            mHourWeather.mWeatherCode = String.valueOf(mHourlyweather.getCnweatherid());
                            mHourWeather.mExtend1 = WindDirectionUtils.getWindDirectionCode(mHourlyweather.getWd());
                            mHourWeather.mExtend2 = mHourlyweather.getWp();
                            mHourWeather.mExtend3 = mHourlyweather.getMobilelink();
                            mHourWeather.cityCode = mCityId;
                            mHourWeathers.add(mHourWeather);
                        }

                        // mFinalHourResult is created empty just above and nothing is added to it,
                        // so the freshly built hourly list is what gets stored.
                        if (mFinalHourResult.size() <= 0) {
                            mFinalHourResult = mHourWeathers;
                        }
                        mCityWeatherInfoBean.mHourWeathers = mFinalHourResult;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                WeatherLog.logInfo("parse weather ", "parse error: " + e.getMessage());
            }
        } else if (mDbCityWeather != null && (!TextUtils.isEmpty(mDbCityWeather.mCityId))) {
            // No hourly section in the response: the cached hourly list is reused.
            mCityWeatherInfoBean.mHourWeathers = mDbCityWeather.mHourWeathers;
        }

        //雷达图
        if (mCityDatas.getRadar() != null) {

            Radar radar = mCityDatas.getRadar();
            final WeatherRadarBean mRadarBean = new WeatherRadarBean();
            mRadarBean.mCityCode = mCityId;
            mRadarBean.mSummary = mCityDatas.getWeatherDesc();
            // toString() is stored as is, so the series is kept in whatever text form its type
            // produces; a null series throws and aborts the parse.
            mRadarBean.mDataSeries = radar.getDataseries().toString();
            // RAIN or SNOW: the minute-rain charts label their bands from it.
            mRadarBean.mWeather = radar.getSkycon();
            mRadarBean.mDataTime = radar.getDataTime();
            // dataTime is in milliseconds; mServerTime holds seconds.
            String time = String.valueOf(radar.getDataTime() / 1000);
            mRadarBean.mServerTime = time;
            mCityWeatherInfoBean.mRadarBean = mRadarBean;
        }

        //视频
        if (mCityDatas.getVideo() != null) {
            // Video fields are copied directly from the response object's public fields with no
            // null checks.
            WeatherVideo mVideo = new WeatherVideo();
            mVideo.cityCode = mCityId;
            mVideo.videoTitle = mCityDatas.getVideo().title;
            mVideo.videoUrl = mCityDatas.getVideo().url;
            mVideo.videoThumb = mCityDatas.getVideo().thumb;
            mVideo.publishTime = mCityDatas.getVideo().publictime;
            mCityWeatherInfoBean.mVideo = mVideo;
        }

        //每日pm数据
        if (mCityDatas.getDaysAqi() != null) {
            // Builds today's date key from the current AQI timestamp so that today's daily AQI
            // entry can be replaced by the live reading.
            String nowTimeStr = "";
            try {
                // If mPmBean is null or pm_time does not match "yyyy-MM-dd HH:mm:ss", the
                // exception is caught and nowTimeStr stays "", so every day keeps its own AQI.
                String fulldateTime = mCityWeatherInfoBean.mPmBean.pm_time;
                if (!TextUtils.isEmpty(fulldateTime)) {
                    SimpleDateFormat sfTemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd");
                    // Both formats use the device's default zone, so parsing and reformatting only
                    // strips the time part; no zone shift occurs.
                    final Date date = sfTemp.parse(fulldateTime);
                    nowTimeStr = sfDate.format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<DaysAqi> daysAqis = mCityDatas.getDaysAqi();
            ArrayList<PmHourDataBean> pmList = new ArrayList<>();
            for (DaysAqi days : daysAqis) {
                PmHourDataBean mDataBean = new PmHourDataBean();
                mDataBean.mTime = days.getDate();
                // Example: with pm_time "D 10:00:00", the entry whose date is "D" takes pm_aqi and
                // pm_lv from the live reading, and all other days use their own aqi and lv.
                if (mCityWeatherInfoBean.mPmBean != null
                        && !TextUtils.isEmpty(nowTimeStr)
                        && mDataBean.mTime.equals(nowTimeStr)) {
                    mDataBean.mHourAqi = mCityWeatherInfoBean.mPmBean.pm_aqi;
                    mDataBean.extend1 = mCityWeatherInfoBean.mPmBean.pm_lv;
                } else {
                    mDataBean.mHourAqi = String.valueOf(days.getAqi());
                    mDataBean.extend1 = String.valueOf(days.getLv());
                }
                pmList.add(mDataBean);
            }
            mCityWeatherInfoBean.mPmFiveBeans = pmList;
        }

        //预警信息

        if (mCityDatas.getAlert() != null) {
            // Alerts are both returned on the bean and persisted one by one, so the database is
            // written even if the caller discards the result.
            ArrayList<WarningBean> mWarningBeans = new ArrayList<>();
            List<AlertData> mAlerts = mCityDatas.getAlert();
            for (AlertData mAlert : mAlerts) {
                WarningBean wb = new WarningBean();
                wb.warning_city_id = mCityId;
                // Every alert from one response carries the same server time.
                wb.warning_servertime = String.valueOf(response.getServerTime());

                try {
                    // The city name comes from the local store rather than the response; if it is
                    // missing or the lookup throws, warning_city_name keeps its default.
                    WeatherStore warningStore = WeatherStore.getInstance(mContext);
                    String cityName = warningStore.getCityName(mCityId);
                    if (!TextUtils.isEmpty(cityName)) {
                        wb.warning_city_name = cityName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                wb.warning_type = String.valueOf(mAlert.getType());
                wb.warning_level = String.valueOf(mAlert.getLevel());
                wb.warning_title = mAlert.getTitle();
                wb.warning_detail = mAlert.getContent();
                wb.warning_id = mAlert.getId();
                wb.warning_time = String.valueOf(mAlert.getPublictime());
                wb.warning_extend3 = mAlert.getMobilelink();
                // Each parsed alert is saved with read flag "0", so re-parsing an alert marks it
                // unread again unless saveWarning treats repeats differently.
                wb.warning_read = "0";

                //insert one database record
                WeatherStore store = WeatherStore.getInstance(mContext);
                // Saved inside the loop, one store call per alert, before the next alert is
                // processed.
                store.saveWarning(wb);

                mWarningBeans.add(wb);
            }

            // An empty alert list leaves mWarningBeans unset rather than empty.
            if (mWarningBeans.size() > 0) {
                mCityWeatherInfoBean.mWarningBeans = mWarningBeans;
            }
        }

        //hourly pm
        if (mCityDatas.getHoursAqi() != null && mCityDatas.getHoursAqi().size() > 0) {
            // Hourly AQI is stored two ways: as a flat list in mHourPmBeans, and wrapped in a
            // single PmHourBean carrying the city id in mPmHourBeans; both share the same list
            // object.
            ArrayList<PmHourDataBean> pmHourList = new ArrayList<>();
            ArrayList<PmHourBean> pmFinalList = new ArrayList<>();
            // Exactly one PmHourBean is created per response, regardless of how many hours are
            // present.
            PmHourBean pmhours = new PmHourBean();
            pmhours.mCityId = mCityId;
            List<HoursAqi> hoursAqis = mCityDatas.getHoursAqi();
            for (HoursAqi aqi : hoursAqis) {
                PmHourDataBean mDataBean = new PmHourDataBean();
                mDataBean.mTime = aqi.getTime();
                mDataBean.mHourAqi = String.valueOf(aqi.getAqi());
                mDataBean.extend1 = String.valueOf(aqi.getLv());
                pmHourList.add(mDataBean);

            }
            mCityWeatherInfoBean.mHourPmBeans = pmHourList;
            pmhours.mPmHourDataBeans = pmHourList;
            pmFinalList.add(pmhours);
            mCityWeatherInfoBean.mPmHourBeans = pmFinalList;
        }

        // The store's update time is stamped with the device clock on every call that gets this
        // far, even when most sections were missing and came from the cache.
        WeatherStore.getInstance(mContext)
                .setSetValue("update_time", String.valueOf(System.currentTimeMillis()));

        // Sections that were absent both from the response and from the cache remain null on the
        // returned bean.
        return mCityWeatherInfoBean;

    }
}
