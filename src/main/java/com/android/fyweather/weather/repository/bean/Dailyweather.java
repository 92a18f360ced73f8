package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

/**
 * One day's forecast. All fields are boxed and start null, so unboxing an unset one into int or
 * long throws NullPointerException.
 */
public class Dailyweather {

    @b_2("moonphase")
    public String moonphase;
    /**
     * conditionNight and conditionDay hold nested objects, and either may be null even when the
     * rest of the day is filled.
     */
    @b_2("conditionNight")
    public ConditionNight conditionNight;
    @b_2("spanDays")
    public Integer spanDays;
    /**
     * aqivalue and aqivaluetext are set independently, so nothing here keeps the number and its
     * text in step.
     */
    @b_2("aqivalue")
    public Integer aqivalue;
    @b_2("sunSet")
    public Long sunSet;
    /**
     * The real-feel bounds are strings while mintemp and maxtemp are Integer, so the two pairs
     * cannot be compared without parsing.
     */
    @b_2("realFeelTempMin")
    public String realFeelTempMin;
    @b_2("realFeelTempMax")
    public String realFeelTempMax;
    @b_2("mintemp")
    public Integer mintemp;
    @b_2("currentFestival")
    public String currentFestival;
    @b_2("pressure")
    public Integer pressure;
    @b_2("aqivaluetext")
    public String aqivaluetext;
    @b_2("maxtemp")
    public Integer maxtemp;
    @b_2("currentlink")
    public String currentlink;
    @b_2("source")
    public String source;
    /**
     * spanDays, spanDaysNew and spanDaysFull are three separate fields, and setting one leaves the
     * others unchanged.
     */
    @b_2("spanDaysNew")
    public Integer spanDaysNew;
    /**
     * uvIndex and uvIndexText are likewise independent, so either may be null while the other is
     * set.
     */
    @b_2("uvIndex")
    public Integer uvIndex;
    @b_2("moonRise")
    public Long moonRise;
    /**
     * Dailys also has a publictime, but the two are separate fields and neither is copied into the
     * other here.
     */
    @b_2("publictime")
    public Long publictime;
    @b_2("pm25")
    public Integer pm25;
    @b_2("uvIndexText")
    public String uvIndexText;
    @b_2("spanDaysFull")
    public Integer spanDaysFull;
    @b_2("moonSet")
    public Long moonSet;
    @b_2("conditionDay")
    public ConditionDay conditionDay;
    @b_2("mobilelink")
    public String mobilelink;
    @b_2("visibility")
    public Integer visibility;
    @b_2("lv")
    public Integer lv;
    @b_2("currentRestrict")
    public String currentRestrict;
    @b_2("sunRise")
    public Long sunRise;

    /**
     * Accessors are not in field order. Each reads or writes one field, and since the fields are
     * public they can also be set without them.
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
