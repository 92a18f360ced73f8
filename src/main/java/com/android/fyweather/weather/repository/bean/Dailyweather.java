/*
 * Holds one day of forecast data as parsed by Gson. Each public field is bound to the JSON key in
 * its annotation, not to its Java name, so a field can be renamed without changing what is read.
 * Numbers use boxed types, so a key missing from the JSON leaves its field null, and unboxing that
 * null into an int throws NullPointerException. conditionDay and conditionNight are filled from
 * their own nested JSON objects.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class Dailyweather {

    @SerializedName("moonphase")
    public String moonphase;
    /**
     * The night conditions are kept apart from conditionDay, and nothing here derives one from the
     * other.
     */
    @SerializedName("conditionNight")
    public ConditionNight conditionNight;
    /**
     * spanDays, spanDaysNew and spanDaysFull come from three separate keys. Each is stored as
     * sent, with no link between them.
     */
    @SerializedName("spanDays")
    public Integer spanDays;
    /**
     * aqivalue is the number and aqivaluetext is a separate string. Nothing keeps the two in step,
     * so calling the setter on one leaves the other unchanged.
     */
    @SerializedName("aqivalue")
    public Integer aqivalue;
    @SerializedName("sunSet")
    public Long sunSet;
    /**
     * The real-feel bounds arrive as strings, unlike mintemp and maxtemp. Any arithmetic on them
     * needs a parse first, and that parse fails on text that is not numeric.
     */
    @SerializedName("realFeelTempMin")
    public String realFeelTempMin;
    @SerializedName("realFeelTempMax")
    public String realFeelTempMax;
    /**
     * mintemp and maxtemp are not checked against each other, so the code does not ensure that
     * mintemp is at most maxtemp.
     */
    @SerializedName("mintemp")
    public Integer mintemp;
    @SerializedName("currentFestival")
    public String currentFestival;
    @SerializedName("pressure")
    public Integer pressure;
    @SerializedName("aqivaluetext")
    public String aqivaluetext;
    @SerializedName("maxtemp")
    public Integer maxtemp;
    @SerializedName("currentlink")
    public String currentlink;
    @SerializedName("source")
    public String source;
    @SerializedName("spanDaysNew")
    public Integer spanDaysNew;
    /**
     * uvIndex has a text counterpart, uvIndexText, which is stored on its own.
     */
    @SerializedName("uvIndex")
    public Integer uvIndex;
    @SerializedName("moonRise")
    public Long moonRise;
    /**
     * publictime, sunRise, sunSet, moonRise and moonSet are Long values copied from the JSON as
     * they are. No conversion or time zone is applied here.
     */
    @SerializedName("publictime")
    public Long publictime;
    /**
     * pm25 is kept beside aqivalue, and the code does not relate the two.
     */
    @SerializedName("pm25")
    public Integer pm25;
    @SerializedName("uvIndexText")
    public String uvIndexText;
    @SerializedName("spanDaysFull")
    public Integer spanDaysFull;
    @SerializedName("moonSet")
    public Long moonSet;
    @SerializedName("conditionDay")
    public ConditionDay conditionDay;
    @SerializedName("mobilelink")
    public String mobilelink;
    @SerializedName("visibility")
    public Integer visibility;
    /**
     * lv is read from key "lv" as a whole number and is not interpreted here.
     */
    @SerializedName("lv")
    public Integer lv;
    @SerializedName("currentRestrict")
    public String currentRestrict;
    @SerializedName("sunRise")
    public Long sunRise;

    /**
     * The accessors below are in a different order from the fields. Each one only returns or
     * assigns its matching field.
     */
    public Integer getSpanDaysNew() {
        return spanDaysNew;
    }

    public void setSpanDaysNew(Integer spanDaysNew) {
        this.spanDaysNew = spanDaysNew;
    }

    public String getAqivaluetext() {
        return aqivaluetext;
    }

    public void setAqivaluetext(String aqivaluetext) {
        this.aqivaluetext = aqivaluetext;
    }

    public Integer getLv() {
        return lv;
    }

    public void setLv(Integer lv) {
        this.lv = lv;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRealFeelTempMax() {
        return realFeelTempMax;
    }

    public void setRealFeelTempMax(String realFeelTempMax) {
        this.realFeelTempMax = realFeelTempMax;
    }

    public String getUvIndexText() {
        return uvIndexText;
    }

    public void setUvIndexText(String uvIndexText) {
        this.uvIndexText = uvIndexText;
    }

    public ConditionDay getConditionDay() {
        return conditionDay;
    }

    public void setConditionDay(ConditionDay conditionDay) {
        this.conditionDay = conditionDay;
    }

    public String getCurrentlink() {
        return currentlink;
    }

    public void setCurrentlink(String currentlink) {
        this.currentlink = currentlink;
    }

    public Integer getAqivalue() {
        return aqivalue;
    }

    public void setAqivalue(Integer aqivalue) {
        this.aqivalue = aqivalue;
    }

    public Integer getSpanDays() {
        return spanDays;
    }

    public void setSpanDays(Integer spanDays) {
        this.spanDays = spanDays;
    }

    public Long getSunSet() {
        return sunSet;
    }

    public void setSunSet(Long sunSet) {
        this.sunSet = sunSet;
    }

    public String getCurrentRestrict() {
        return currentRestrict;
    }

    public void setCurrentRestrict(String currentRestrict) {
        this.currentRestrict = currentRestrict;
    }

    public Integer getMintemp() {
        return mintemp;
    }

    public void setMintemp(Integer mintemp) {
        this.mintemp = mintemp;
    }

    public Long getMoonSet() {
        return moonSet;
    }

    public void setMoonSet(Long moonSet) {
        this.moonSet = moonSet;
    }

    public String getCurrentFestival() {
        return currentFestival;
    }

    public void setCurrentFestival(String currentFestival) {
        this.currentFestival = currentFestival;
    }

    public Integer getSpanDaysFull() {
        return spanDaysFull;
    }

    public void setSpanDaysFull(Integer spanDaysFull) {
        this.spanDaysFull = spanDaysFull;
    }

    public Long getPublictime() {
        return publictime;
    }

    public void setPublictime(Long publictime) {
        this.publictime = publictime;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public Integer getMaxtemp() {
        return maxtemp;
    }

    public void setMaxtemp(Integer maxtemp) {
        this.maxtemp = maxtemp;
    }

    public Integer getPressure() {
        return pressure;
    }

    public void setPressure(Integer pressure) {
        this.pressure = pressure;
    }

    public String getMoonphase() {
        return moonphase;
    }

    public void setMoonphase(String moonphase) {
        this.moonphase = moonphase;
    }

    public Integer getPm25() {
        return pm25;
    }

    public void setPm25(Integer pm25) {
        this.pm25 = pm25;
    }

    public Long getMoonRise() {
        return moonRise;
    }

    public void setMoonRise(Long moonRise) {
        this.moonRise = moonRise;
    }

    public String getMobilelink() {
        return mobilelink;
    }

    public void setMobilelink(String mobilelink) {
        this.mobilelink = mobilelink;
    }

    public ConditionNight getConditionNight() {
        return conditionNight;
    }

    public void setConditionNight(ConditionNight conditionNight) {
        this.conditionNight = conditionNight;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    public Long getSunRise() {
        return sunRise;
    }

    public void setSunRise(Long sunRise) {
        this.sunRise = sunRise;
    }

    public String getRealFeelTempMin() {
        return realFeelTempMin;
    }

    public void setRealFeelTempMin(String realFeelTempMin) {
        this.realFeelTempMin = realFeelTempMin;
    }
}
