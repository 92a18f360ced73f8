/*
 * Decides whether it is currently night for a city by comparing the current time with the sunrise
 * and sunset of one forecast entry. isNightTime picks the entry whose index equals the whole days
 * elapsed since the first forecast's timestamp. If there are no forecasts, or any parse throws, it
 * falls back to DateUtils.isNight(). parseTimeToMillis turns an "HH:mm" string into a time today,
 * so both sunrise formats can be compared with System.currentTimeMillis().
 */
package app.weather.util;

import android.text.TextUtils;
import android.util.Log;

import com.android.fyweather.common.bean.CityWeatherInfoBean;
import com.android.fyweather.common.bean.ForecastBean;

import app.analytics.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 判断天气的昼夜
 */
public final class DayNightUtils {

    public static boolean isNightTime(CityWeatherInfoBean cityItem) {
            boolean isNight = false;
            try {
                if (cityItem == null || cityItem.mForecastBeans == null || cityItem.mForecastBeans.size() == 0) {
                    return DateUtils.isNight();
                }
                ArrayList<ForecastBean> forecastBeans = cityItem.mForecastBeans;
                if (forecastBeans != null && forecastBeans.size() > 0) {
                    String day = forecastBeans.get(0).forecast_time;
                    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date date = simpleFormat.parse(day);
                    long time = date.getTime();

                    long currentTime = System.currentTimeMillis();
                    // This gives the whole days since the first forecast time, truncated toward
                    // zero. After the decrement and the +1 below, the index read equals this
                    // value. For example, a first entry 53 hours old gives 53/24 = 2, so entry 2
                    // is read. An entry less than a day in the future also gives index 0.
                    int day_diff = (int) ((currentTime - time)/(24*3600*1000l));
                    day_diff -= 1;
                    if (day_diff < 0) {
                        Math.abs(day_diff);
                    }
                    // A negative index (first entry more than a day ahead) or an index past the
                    // end of the list skips the check and leaves isNight false.
                    if (day_diff+1 >= 0 && day_diff+1 < forecastBeans.size()) {
                        String richu = forecastBeans.get(day_diff+1).forecast_sunrise;
                        String riluo = forecastBeans.get(day_diff+1).forecast_sunset;

                        long sunriseTime = 0;
                        long sunsetTime = 0;
                        // 06:21这种
                        if (!TextUtils.isEmpty(richu) && richu.contains(":")) {
                            sunriseTime = parseTimeToMillis(richu);
                            sunsetTime = parseTimeToMillis(riluo);
                        }else {
                            sunriseTime = Long.valueOf(richu);
                            sunsetTime = Long.valueOf(riluo);
                        }

                        // A current time exactly equal to sunrise or sunset matches neither
                        // branch, so isNight stays false.
                        if (currentTime < sunriseTime || currentTime > sunsetTime) {
                            isNight = true;
                        }else if(currentTime > sunriseTime && currentTime < sunsetTime){
                            isNight = false;
                        }
                        Log.w("zuimei", "isNight " + isNight + "sunrise " + richu + "sunset " + riluo + "current " + System.currentTimeMillis());
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                isNight = DateUtils.isNight();
            }
        return isNight;
    }


    /**
     * The hour and minute are set on a calendar for now, so the result is today in the default
     * zone and keeps the current seconds and milliseconds. For example, "06:21" becomes today at
     * 06:21. Empty input gives 0, and a string with no minute part throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long parseTimeToMillis(String sunrisePhase) {
        long sunriseTime = 0;
        if (TextUtils.isEmpty(sunrisePhase)) {
            return sunriseTime;
        }
        String[] split = sunrisePhase.split(":");
        int mHour = Integer.parseInt(split[0]);
        int mMinute = Integer.parseInt(split[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinute);
        sunriseTime = calendar.getTimeInMillis();
        return sunriseTime;
    }
}
