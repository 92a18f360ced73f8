/*
 * Holds the current conditions for a location as Gson builds them from JSON, one field per
 * annotated key. Unlike Aqi, every number is boxed, so a missing key reads as null rather than
 * zero, and callers must check before unboxing. Temperatures, humidity, pressure, wind,
 * visibility, cloud cover and several identifiers arrive as Integer, the update time as Long, and
 * descriptions and links as Strings. The accessors copy references in and out without validation.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Condition {

    /**
     * An Integer field takes whole JSON numbers or numeric strings such as "40". A value like 40.5
     * or "n/a" makes Gson throw JsonSyntaxException, and the whole parse fails.
     */
    @SerializedName("cloudCover")
    public Integer cloudCover;
    /**
     * Three separate identifiers are kept: weatherid, cnweatherid and zmweatherid; none is derived
     * from another here.
     */
    @SerializedName("cnweatherid")
    public Integer cnweatherid;
    @SerializedName("comfortlink")
    public String comfortlink;
    @SerializedName("compareFlag")
    public String compareFlag;
    @SerializedName("desc")
    public String desc;
    /**
     * Boxed like realfeel; each is read on its own, and none is computed from temperature in this
     * class.
     */
    @SerializedName("feelTemperatureShade")
    public Integer feelTemperatureShade;
    @SerializedName("humidity")
    public Integer humidity;
    @SerializedName("mobilelink")
    public String mobilelink;
    @SerializedName("pressure")
    public Integer pressure;
    /**
     * Kept as a String, unlike pressure, which is an Integer.
     */
    @SerializedName("pressureTendency")
    public String pressureTendency;
    @SerializedName("realfeel")
    public Integer realfeel;
    @SerializedName("realfeelDesc")
    public String realfeelDesc;
    /**
     * Null when the key is absent, so an expression such as temperature + 1 would then throw
     * NullPointerException on unboxing.
     */
    @SerializedName("temperature")
    public Integer temperature;
    /**
     * The field name uVIndex gives accessor names getuVIndex and setuVIndex, with a lowercase u.
     */
    @SerializedName("uVIndex")
    public Integer uVIndex;
    /**
     * A Long, so values beyond the int range fit; null if absent.
     */
    @SerializedName("updatetime")
    public Long updatetime;
    @SerializedName("vipLocation")
    public String vipLocation;
    /**
     * Visibility and cloud cover are Integers here, while ConditionDay stores cloudCover as a
     * String.
     */
    @SerializedName("visibility")
    public Integer visibility;
    /**
     * A list of strings here, whereas CityData binds its own weatherDesc key to a single String;
     * the two keys live in separate JSON objects.
     */
    @SerializedName("weatherDesc")
    public List<String> weatherDesc = null;
    @SerializedName("weatherid")
    public Integer weatherid;
    @SerializedName("winddir")
    public String winddir;
    @SerializedName("windgustdir")
    public String windgustdir;
    /**
     * Gust level and gust speed are separate from windlevel and windspeed, and nothing here keeps
     * them consistent with each other.
     */
    @SerializedName("windgustlevel")
    public Integer windgustlevel;
    @SerializedName("windgustspeed")
    public Integer windgustspeed;
    @SerializedName("windlevel")
    public Integer windlevel;
    @SerializedName("windspeed")
    public Integer windspeed;
    @SerializedName("zmweatherid")
    public Integer zmweatherid;

    /**
     * Getters return the stored boxed value as it is, which may be null.
     */
    public Integer getWindgustspeed() {
        return windgustspeed;
    }

    public void setWindgustspeed(Integer windgustspeed) {
        this.windgustspeed = windgustspeed;
    }

    public Integer getRealfeel() {
        return realfeel;
    }

    public void setRealfeel(Integer realfeel) {
        this.realfeel = realfeel;
    }

    public String getWindgustdir() {
        return windgustdir;
    }

    public void setWindgustdir(String windgustdir) {
        this.windgustdir = windgustdir;
    }

    public String getComfortlink() {
        return comfortlink;
    }

    public void setComfortlink(String comfortlink) {
        this.comfortlink = comfortlink;
    }

    public String getCompareFlag() {
        return compareFlag;
    }

    public void setCompareFlag(String compareFlag) {
        this.compareFlag = compareFlag;
    }

    public String getVipLocation() {
        return vipLocation;
    }

    public void setVipLocation(String vipLocation) {
        this.vipLocation = vipLocation;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public Integer getWindgustlevel() {
        return windgustlevel;
    }

    public void setWindgustlevel(Integer windgustlevel) {
        this.windgustlevel = windgustlevel;
    }

    public Integer getWindlevel() {
        return windlevel;
    }

    public void setWindlevel(Integer windlevel) {
        this.windlevel = windlevel;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by a caller change this Condition.
     */
    public List<String> getWeatherDesc() {
        return weatherDesc;
    }

    public void setWeatherDesc(List<String> weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public Integer getuVIndex() {
        return uVIndex;
    }

    public void setuVIndex(Integer uVIndex) {
        this.uVIndex = uVIndex;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public Integer getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(Integer cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getWinddir() {
        return winddir;
    }

    public void setWinddir(String winddir) {
        this.winddir = winddir;
    }

    public Integer getPressure() {
        return pressure;
    }

    public void setPressure(Integer pressure) {
        this.pressure = pressure;
    }

    public String getPressureTendency() {
        return pressureTendency;
    }

    public void setPressureTendency(String pressureTendency) {
        this.pressureTendency = pressureTendency;
    }

    public Integer getWeatherid() {
        return weatherid;
    }

    public void setWeatherid(Integer weatherid) {
        this.weatherid = weatherid;
    }

    public String getRealfeelDesc() {
        return realfeelDesc;
    }

    public void setRealfeelDesc(String realfeelDesc) {
        this.realfeelDesc = realfeelDesc;
    }

    public Integer getFeelTemperatureShade() {
        return feelTemperatureShade;
    }

    public void setFeelTemperatureShade(Integer feelTemperatureShade) {
        this.feelTemperatureShade = feelTemperatureShade;
    }

    public Integer getCnweatherid() {
        return cnweatherid;
    }

    public void setCnweatherid(Integer cnweatherid) {
        this.cnweatherid = cnweatherid;
    }

    public Integer getWindspeed() {
        return windspeed;
    }

    public void setWindspeed(Integer windspeed) {
        this.windspeed = windspeed;
    }

    public Integer getZmweatherid() {
        return zmweatherid;
    }

    public void setZmweatherid(Integer zmweatherid) {
        this.zmweatherid = zmweatherid;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public String getMobilelink() {
        return mobilelink;
    }

    public void setMobilelink(String mobilelink) {
        this.mobilelink = mobilelink;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
