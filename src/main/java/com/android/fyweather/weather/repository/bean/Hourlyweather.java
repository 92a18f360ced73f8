/*
 * Holds one hour of forecast data read by Gson, with one field per JSON key named in the
 * annotations. Every field is a boxed or reference type, so a key missing from the JSON leaves its
 * field null rather than zero or false.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class Hourlyweather {

    @SerializedName("mobilelink")
    public String mobilelink;
    @SerializedName("date")
    public Long date;
    /**
     * weatherid, cnweatherid and zmweatherid are three separate integer codes, and none is derived
     * from another here.
     */
    @SerializedName("weatherid")
    public Integer weatherid;
    @SerializedName("temp")
    public Integer temp;
    /**
     * Stored as the integer that was sent, with no range check.
     */
    @SerializedName("rainprobability")
    public Integer rainprobability;
    @SerializedName("cnweatherid")
    public Integer cnweatherid;
    /**
     * wp and wd are plain strings copied from the JSON.
     */
    @SerializedName("wp")
    public String wp;
    @SerializedName("zmweatherid")
    public Integer zmweatherid;
    /**
     * The JSON key starts with a capital I ("Isdaynight"). Gson matches case-sensitively, so a
     * lowercase key would leave this field null. As a Boolean it can hold null as well as true or
     * false, so using it in a condition needs a null check first.
     */
    @SerializedName("Isdaynight")
    public Boolean isdaynight;
    @SerializedName("wd")
    public String wd;

    public String getMobilelink() {
        return mobilelink;
    }

    public void setMobilelink(String mobilelink) {
        this.mobilelink = mobilelink;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getWeatherid() {
        return weatherid;
    }

    public void setWeatherid(Integer weatherid) {
        this.weatherid = weatherid;
    }

    public Integer getTemp() {
        return temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public Integer getRainprobability() {
        return rainprobability;
    }

    public void setRainprobability(Integer rainprobability) {
        this.rainprobability = rainprobability;
    }

    public Integer getCnweatherid() {
        return cnweatherid;
    }

    public void setCnweatherid(Integer cnweatherid) {
        this.cnweatherid = cnweatherid;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public Integer getZmweatherid() {
        return zmweatherid;
    }

    public void setZmweatherid(Integer zmweatherid) {
        this.zmweatherid = zmweatherid;
    }

    public Boolean getIsdaynight() {
        return isdaynight;
    }

    public void setIsdaynight(Boolean isdaynight) {
        this.isdaynight = isdaynight;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

}
