/*
 * Serializable record of one forecast day for a city. It holds temperatures, day and night weather
 * with rain, snow, ice and thunder probabilities, wind, visibility, calendar text, sun and moon
 * times, and links, all as strings. getSunTime joins the date part of forecast_time with the
 * sunrise and sunset clock times to get epoch millis for that day. When either time is missing it
 * falls back to SunTime.createDefault. toString prints a subset for logging.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ForecastBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String forecast_city_id = "";
    public String forecast_temp_low = "";
    public String forecast_temp_high = "";

    /**
     * These fields, and the others without an initializer, start null, unlike the ""-initialized
     * ones.
     */
    public String forecast_day_wea;
    public String forecast_night_wea;
    public String forecast_day_rain_prob;
    public String forecast_night_rain_prob;
    public String forecast_day_snow_prob;
    public String forecast_night_snow_prob;
    public String forecast_day_ice_prob;
    public String forecast_night_ice_prob;
    public String forecast_day_thund_prob;
    public String forecast_night_thund_prob;

    public String forecast_humidity = "";
    public String forecast_wind_vane = "";
    public String forecast_wind_power = "";
    public String forecast_wind_degree = "";
    public String forecast_vis = "";
    public String forecast_fell_temp = "";
    public String forecast_time = "";
    public String forecast_lunar_calendar = "";
    public String forecast_week = "";
    public String forecast_festival = "";
    public String forecast_sunrise = "";
    public String forecast_sunset = "";
    public String forecast_rain = "";
    public String forecast_extend4 = "";
    public String forecast_extend5 = "";
    public String forecast_link;
    public String forecast_img_url;
    public String forecast_video_url;

    public String forecast_aqiDesc;
    public String forecast_aqiValue;

    public String forecast_fell_temp_high;
    public String forecast_moon_name = "";
    public String forecast_moonrise = "";
    public String forecast_moonset = "";
    public String forecast_new_moon = "";
    public String forecast_sunrise_link;

    public String forecast_weather_code;

    /**
     * Example: if forecast_time begins with a yyyy-MM-dd token and forecast_sunrise is "06:12",
     * sunrise becomes that day at 06:12 in the default time zone, in epoch millis.
     */
    public SunTime getSunTime() {
        if (forecast_sunrise == null || forecast_sunrise.isEmpty()
                || forecast_sunset == null || forecast_sunset.isEmpty()) {
            return SunTime.createDefault();
        }

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // forecast_time must be non-null here, since only sunrise and sunset are checked above.
        // Only the text before the first space is used as the date.
        String date = forecast_time.split(" ")[0];
        String sunriseTime = date + " " + forecast_sunrise;
        String sunsetTime = date + " " + forecast_sunset;
        // A time that fails to parse stays 0, the epoch, instead of falling back to the default
        // pair, so the result can mix one parsed value with 0.
        long sunrise = 0L;
        try {
            sunrise = df.parse(sunriseTime).getTime();
        } catch (ParseException ignored) {
        }
        long sunset = 0L;
        try {
            sunset = df.parse(sunsetTime).getTime();
        } catch (ParseException ignored) {
        }
        return new SunTime(sunrise, sunset);
    }

    @Override
    public String toString() {
        // Omits the day and night weather and probability fields, rain, aqi, moon, link and
        // weather-code fields.
        return "ForecastBean{" +
                "forecast_city_id='" + forecast_city_id + '\'' +
                ", forecast_temp_low='" + forecast_temp_low + '\'' +
                ", forecast_temp_high='" + forecast_temp_high + '\'' +
                ", forecast_humidity='" + forecast_humidity + '\'' +
                ", forecast_wind_vane='" + forecast_wind_vane + '\'' +
                ", forecast_wind_power='" + forecast_wind_power + '\'' +
                ", forecast_wind_degree='" + forecast_wind_degree + '\'' +
                ", forecast_vis='" + forecast_vis + '\'' +
                ", forecast_fell_temp='" + forecast_fell_temp + '\'' +
                ", forecast_time='" + forecast_time + '\'' +
                ", forecast_lunar_calendar='" + forecast_lunar_calendar + '\'' +
                ", forecast_week='" + forecast_week + '\'' +
                ", forecast_festival='" + forecast_festival + '\'' +
                ", forecast_sunrise='" + forecast_sunrise + '\'' +
                ", forecast_sunset='" + forecast_sunset + '\'' +
                ", forecast_extend4='" + forecast_extend4 + '\'' +
                ", forecast_extend5='" + forecast_extend5 + '\'' +
                ", forecast_img_url='" + forecast_img_url + '\'' +
                ", forecast_video_url='" + forecast_video_url + '\'' +
                '}';
    }
}
