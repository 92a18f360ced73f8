/*
 * Aggregates everything known about one city's weather: city and background data, air quality,
 * warnings, current conditions, index items, forecasts and other media. Callers fill the public
 * fields, then query it. hasGetData reports whether any core section arrived. getSunTime goes
 * through getForecastByDate to find the forecast for a given day, with a default when none
 * matches.
 */
package com.android.fyweather.common.bean;

import app.analytics.util.DateUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityWeatherInfoBean implements Serializable {

    public static final long serialVersionUID = 1L;
    public String mAqiDesc;
    public String mCityId;
    public String mCityName;
    public long mServerDate;
    public CityBean mCityBean;
    public CityBgBean mCityBg;
    public PmBean mPmBean;
    public ArrayList<PmHourDataBean> mPmFiveBeans;
    public ArrayList<PmHourDataBean> mHourPmBeans;
    public ArrayList<PmHourBean> mPmHourBeans;
    public ArrayList<WarningBean> mWarningBeans;
    public ActualBean mActualBean;
    public ExpBean mExpBean;
    public List<ExpBean> mExpBeans;
    public ArrayList<ForecastBean> mForecastBeans;
    public WeatherResourcesBean mWeatherResource;
    public WeatherRadarBean mRadarBean;
    public WeatherVideo mVideo;
    public ArrayList<TextNews> mTextNews; // weather text news
    public ArrayList<HourWeather> mHourWeathers; // hour weather
    public WeatherTrend mTrend;
    public ArrayList<WeatherHealthy> mHealthy; // weather health
    public String mShangHai;
    public MoreForecast moreForecast; // more forecast
    public ExpBean mTomorrowCarLimit;
    public String mRecent15ForcastLink;
    public List<ExpBean> carLimit;

    /**
     * Starts true, so a freshly created bean is treated as needing an update until a caller clears
     * it.
     */
    public boolean needUpdate = true;
    public boolean isLocated = false;
    public boolean hasRewriteActual = false;
    public String forecastMainUrl = "";
    public MyCityBean city;
    public MyCityBean myCityBean;

    /**
     * True as soon as any one of the four core sections is non-null; a bean with only mPmBean set
     * counts as having data.
     */
    public boolean hasGetData() {
        return mActualBean != null || mExpBean != null || mForecastBeans != null || mPmBean != null;
    }

    /**
     * Delegates the day lookup to getForecastByDate; if no forecast covers that day, it returns
     * SunTime.createDefault() instead of null.
     */
    public SunTime getSunTime(long time) {
        ForecastBean fb = getForecastByDate(time);
        if (fb != null) {
            return fb.getSunTime();
        }
        return SunTime.createDefault();
    }

    /**
     * Uses the current clock time, so the result follows the day it is called on.
     */
    public SunTime getSunTime() {
        return getSunTime(System.currentTimeMillis());
    }

    /**
     * Returns null when the list is null or empty, or when no entry matches.
     */
    public ForecastBean getForecastByDate(long time) {
        if (mForecastBeans == null || mForecastBeans.isEmpty()) {
            return null;
        }
        // A new formatter per call, because SimpleDateFormat instances are not thread-safe;
        // Locale.US keeps the output in ASCII digits whatever the device locale.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String day = DateUtils.formatMillisWith(time, format);
        for (int i = 0; i < mForecastBeans.size(); i++) {
            ForecastBean bean = mForecastBeans.get(i);
            // Prefix match, so a forecast_time with a time-of-day part after the yyyy-MM-dd date
            // still matches; entries with a null time are skipped, and the first match in list
            // order wins.
            if (bean.forecast_time != null && bean.forecast_time.startsWith(day)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Nested beans and lists appear through their own toString; background, resources, media and
     * many other fields are left out.
     */
    @Override
    public String toString() {
        return "CityWeatherInfoBean{" +
                "mCityId='" + mCityId + '\'' +
                ", mCityName='" + mCityName + '\'' +
                ", mServerDate=" + mServerDate +
                ", mCityBean=" + mCityBean +
                ", mPmBean=" + mPmBean +
                ", mPmFiveBeans=" + mPmFiveBeans +
                ", mHourPmBeans=" + mHourPmBeans +
                ", mWarningBeans=" + mWarningBeans +
                ", mActualBean=" + mActualBean +
                ", mExpBean=" + mExpBean +
                ", mExpBeans=" + mExpBeans +
                ", mForecastBeans=" + mForecastBeans +
                ", isLocated=" + isLocated +
                '}';
    }
}
