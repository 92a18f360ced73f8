/*
 * Holds one radar precipitation forecast for a city and answers time questions about it.
 * mServerTime is the forecast time in seconds, and appending "000" turns it into milliseconds.
 * mDataSeries is a JSON array read one entry per minute after that time. isExpired compares
 * mDataTime with the radar time, while hasRainOrSnow and isRadarOutDate compare the clock with it.
 */
package com.android.fyweather.common.bean;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherRadarBean implements Serializable {

    /**
     * 数据过期时间，2小时
     */
    public static final long EXPIRED_TIME = DateUtils.HOUR_IN_MILLIS * 2;

    public static final long serialVersionUID = 1L;

    public String mCurrentTemper;

    public String mDescription;

    public String mSummary;

    public String mWeather;

    public String mCityCode;

    public String mDataSeries;

    public String mServerTime; // 预报时间点，单位秒

    public String mExtend1;

    public String mExtend2;

    public String mExtend3;

    /**
     * Milliseconds value returned by getServerTime and compared with getRadarTime in isExpired.
     */
    public long mDataTime;

    @Override
    public String toString() {
        return "WeatherRadarBean: mCurrentTemper:" + mCurrentTemper + " mDescription:" + mDescription + " mSummary:"
                + mSummary + " mWeather:" + mWeather + " mCityCode:" + mCityCode + " mServerTime:" + mServerTime
                + " mDataSeries:" + mDataSeries + " mExtend1:" + mExtend1 + " mExtend2:" + mExtend2 + " mDataTime:"
                + mDataTime;
    }

    /**
     * 获取服务器时间
     */
    public long getServerTime() {
        return mDataTime;
    }

    /**
     * 获取雷达时间
     */
    public long getRadarTime() {
        if (mServerTime != null && !mServerTime.isEmpty()) {
            try {
                // Appending "000" multiplies seconds by 1000, so "1700000000" becomes
                // 1700000000000 ms; a non-numeric string makes parseLong throw, and the method
                // returns 0.
                return Long.parseLong(mServerTime + "000");
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }

    }

    public boolean isExpired() {
        long serverTime = getServerTime();
        long radarTime = getRadarTime();

        // True when the data time is more than two hours past the radar time. When the radar time
        // is missing it is 0, so any data time above 7200000 ms reports expired.
        return serverTime - radarTime > EXPIRED_TIME;
    }

    /**
     * 判断是否有雨或雪的天气
     */
    public boolean hasRainOrSnow() {
        try {
            // Any failure here or in parseFloat, including a missing time or series, gives false.
            long radarTime = Long.parseLong(mServerTime + "000");
            long curTime = System.currentTimeMillis();
            // Whole minutes since the radar time, used as the first series entry that still
            // counts; 5 min 30 s ago gives 5. A radar time in the future gives a negative index,
            // so every entry counts.
            int currentIndex = (int) ((curTime - radarTime) / 60000);

            JSONArray array = new JSONArray(mDataSeries);
            float maxCount = 0f;
            float haveCount;
            for (int i = 0; i < array.length(); i++) {
                String count = array.optString(i);
                if (TextUtils.isEmpty(count)) {
                    continue;
                }

                haveCount = Float.parseFloat(count);
                // Entries before currentIndex lie in the past and are ignored, so only values from
                // now onward can raise the maximum.
                if ((maxCount < haveCount) && (i >= currentIndex)) {
                    maxCount = haveCount;
                }
            }

            // Both conditions are needed: the series must still reach the current minute, and some
            // later value must be at least 0.03. For a 120-entry series read 130 minutes later,
            // the result is false.
            if (array.length() > currentIndex && maxCount >= 0.03f) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true when the bean or its time is absent. Otherwise it checks whether the minutes
     * elapsed since the radar time reach rainExpiredTime.
     */
    public static boolean isRadarOutDate(WeatherRadarBean weatherRadarBean, String rainExpiredTime) {
        if (weatherRadarBean == null || TextUtils.isEmpty(weatherRadarBean.mServerTime)) {
            return true;
        } else {
            long curTime = System.currentTimeMillis();
            // Unlike getRadarTime, a non-numeric mServerTime is not caught here, and its
            // NumberFormatException leaves this method.
            long radarTime = Long.parseLong(weatherRadarBean.mServerTime + "000");
            int currentIndex = (int) ((curTime - radarTime) / 60000);

            // An unparsable or null rainExpiredTime keeps 0, so any non-negative elapsed minute
            // count reports out of date.
            int rainExpire = 0;
            try {
                rainExpire = Integer.parseInt(rainExpiredTime);
            } catch (Exception e) {

            }
            // Example: radar time 30 minutes ago with rainExpiredTime "120" gives 30 >= 120, which
            // is false, so the data is still current.
            return currentIndex >= rainExpire;
        }

    }

}
