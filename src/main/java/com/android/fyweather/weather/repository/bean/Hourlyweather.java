package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

public class Hourlyweather {

    @b_2("mobilelink")
    public String mobilelink;
    /**
     * date is a Long here, not a String as in DaysAqi.
     */
    @b_2("date")
    public Long date;
    /**
     * weatherid, cnweatherid and zmweatherid are three separate Integer fields, and nothing here
     * derives one from another.
     */
    @b_2("weatherid")
    public Integer weatherid;
    @b_2("temp")
    public Integer temp;
    @b_2("rainprobability")
    public Integer rainprobability;
    @b_2("cnweatherid")
    public Integer cnweatherid;
    @b_2("wp")
    public String wp;
    @b_2("zmweatherid")
    public Integer zmweatherid;
    @b_2("Isdaynight")
    public Boolean isdaynight;
    @b_2("wd")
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

    /**
     * Returns a boxed Boolean that stays null when unset, so using it directly in an if statement
     * unboxes it and throws NullPointerException.
     */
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
