/*
 * Holds one day's air-quality values parsed by Gson. aqi, lv and pm25 are boxed integers that stay
 * null when their keys are missing, and date is kept as a raw string with no date parsing.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class DaysAqi {

    @SerializedName("aqi")
    public Integer aqi;
    @SerializedName("lv")
    public Integer lv;
    @SerializedName("pm25")
    public Integer pm25;
    @SerializedName("date")
    public String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer  getPm25() {
        return pm25;
    }

    public void setPm25(Integer  pm25) {
        this.pm25 = pm25;
    }

    public Integer getAqi() {
        return aqi;
    }

    public void setAqi(Integer aqi) {
        this.aqi = aqi;
    }

    public Integer getLv() {
        return lv;
    }

    public void setLv(Integer lv) {
        this.lv = lv;
    }
}
