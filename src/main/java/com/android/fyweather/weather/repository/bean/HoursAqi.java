package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One hourly AQI entry of the weather response (hourAqi).
 */
public class HoursAqi {
    @SerializedName("time")
    public String time;
    @SerializedName("aqi")
    public Integer aqi;
    @SerializedName("lv")
    public Integer lv;

    public String getTime() {
        return time;
    }

    public Integer getAqi() {
        return aqi;
    }

    public Integer getLv() {
        return lv;
    }

}
