/*
 * Gathers the whole weather payload for one city into a single object that Gson fills from JSON.
 * It holds several descriptive strings plus nested objects for conditions, live items, radar,
 * trend, city, alerts, daily and hourly data, and air quality. Gson parses each nested bean
 * through its own annotated fields. Every field is a reference, so anything the JSON omits is
 * null. The class does no computation; callers read the parts they need through the accessors or
 * the public fields.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityData {

    @SerializedName("weatherDesc")
    public String weatherDesc;
    @SerializedName("conditionDesc")
    public String conditionDesc;
    @SerializedName("hourDesc")
    public String hourDesc ;
    @SerializedName("daysDesc")
    public String daysDesc ;
    /**
     * The Java name differs from the JSON key aqidays; renaming the field keeps working, but the
     * annotation must stay in step with the key the server sends.
     */
    @SerializedName("aqidays")
    public  List<DaysAqi> daysAqi = null;

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public String getHourDesc() {
        return hourDesc;
    }

    public void setHourDesc(String hourDesc) {
        this.hourDesc = hourDesc;
    }

    public String getDaysDesc() {
        return daysDesc;
    }

    public void setDaysDesc(String daysDesc) {
        this.daysDesc = daysDesc;
    }

    public List<DaysAqi> getDaysAqi() {
        return daysAqi;
    }

    public void setDaysAqi(List<DaysAqi> daysAqi) {
        this.daysAqi = daysAqi;
    }

    /**
     * These fields are declared after the first accessors; Gson binds by annotation whatever the
     * declaration order.
     */
    @SerializedName("condition")
    public Condition condition;
    @SerializedName("liveInfos")
    public List<LiveInfo> liveInfos = null;
    @SerializedName("radar")
    public Radar radar;
    @SerializedName("ninetyWeatherTrend")
    public NinetyWeatherTrend ninetyWeatherTrend;
    @SerializedName("city")
    public City city;
    /**
     * Bound to the JSON key alarm, not alert, and null when that key is absent, so iterate only
     * after a null check.
     */
    @SerializedName("alarm")
    public List<AlertData> alert = null;
    @SerializedName("dailys")
    public Dailys dailys;
    @SerializedName("aqi")
    public Aqi aqi;
    @SerializedName("shanghai")
    public String shanghai;
    @SerializedName("hourlys")
    public Hourlys hourlys;
    /**
     * The key is hourAqi in the singular, while the field is hoursAqi.
     */
    @SerializedName("hourAqi")
    public List<HoursAqi> hoursAqi = null;
    @SerializedName("video")
    public Video video;

    /**
     * video has a getter but no setter, so it is assigned only by Gson or through the public
     * field.
     */
    public Video getVideo() {
        return video;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public List<LiveInfo> getLiveInfos() {
        return liveInfos;
    }

    public void setLiveInfos(List<LiveInfo> liveInfos) {
        this.liveInfos = liveInfos;
    }

    public Radar getRadar() {
        return radar;
    }

    public void setRadar(Radar radar) {
        this.radar = radar;
    }

    public NinetyWeatherTrend getNinetyWeatherTrend() {
        return ninetyWeatherTrend;
    }

    public void setNinetyWeatherTrend(NinetyWeatherTrend ninetyWeatherTrend) {
        this.ninetyWeatherTrend = ninetyWeatherTrend;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public List<AlertData> getAlert() {
        return alert;
    }

    public void setAlert(List<AlertData> alert) {
        this.alert = alert;
    }

    public Dailys getDailys() {
        return dailys;
    }

    public void setDailys(Dailys dailys) {
        this.dailys = dailys;
    }


    public Aqi getAqi() {
        return aqi;
    }

    public void setAqi(Aqi aqi) {
        this.aqi = aqi;
    }

    public String getShanghai() {
        return shanghai;
    }

    public void setShanghai(String shanghai) {
        this.shanghai = shanghai;
    }

    public Hourlys getHourlys() {
        return hourlys;
    }

    public void setHourlys(Hourlys hourlys) {
        this.hourlys = hourlys;
    }

    public List<HoursAqi> getHoursAqi() {
        return hoursAqi;
    }

    public void setHoursAqi(List<HoursAqi> hoursAqi) {
        this.hoursAqi = hoursAqi;
    }

}
