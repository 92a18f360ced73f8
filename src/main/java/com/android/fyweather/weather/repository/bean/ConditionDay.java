package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

/**
 * This class declares exactly the same fields, types and annotation strings as ConditionNight, so
 * a change here leaves the two out of step unless it is repeated there.
 */
public class ConditionDay {

    /**
     * This is held as a String, whereas Condition stores cloudCover as an Integer.
     */
    @b_2("cloudCover")
    public String cloudCover;
    @b_2("cnweatherid")
    public Integer cnweatherid;
    @b_2("humidity")
    public Integer humidity;
    @b_2("ice")
    public String ice;
    /**
     * The probability and amount fields are Strings, so comparing or summing them needs parsing
     * first. Integer.parseInt and Float.parseFloat throw on null or non-numeric text.
     */
    @b_2("iceProb")
    public String iceProb;
    @b_2("precProb")
    public String precProb;
    @b_2("rain")
    public String rain;
    @b_2("rainProb")
    public String rainProb;
    /**
     * The gust fields use camel-case annotation strings, windGustDir and windGustPow, while
     * winddir and windlevel are all lowercase, and each must stay exactly as written.
     */
    @b_2("windGustDir")
    public String windGustDir;
    @b_2("snow")
    public String snow;
    @b_2("snowProb")
    public String snowProb;
    @b_2("thunProb")
    public String thunProb;
    @b_2("totalLiquid")
    public String totalLiquid;
    @b_2("weatherid")
    public Integer weatherid;
    @b_2("windGustPow")
    public String windGustPow;
    @b_2("winddir")
    public String winddir;
    /**
     * Integer fields here may be null, so unboxing an absent windlevel, windspeed or humidity
     * throws NullPointerException.
     */
    @b_2("windlevel")
    public Integer windlevel;
    @b_2("windspeed")
    public Integer windspeed;
    @b_2("zmweatherid")
    public Integer zmweatherid;

    public String getWindGustDir() {
        return windGustDir;
    }

    public void setWindGustDir(String windGustDir) {
        this.windGustDir = windGustDir;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public Integer getWindlevel() {
        return windlevel;
    }

    public void setWindlevel(Integer windlevel) {
        this.windlevel = windlevel;
    }

    public String getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(String cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getPrecProb() {
        return precProb;
    }

    public void setPrecProb(String precProb) {
        this.precProb = precProb;
    }

    public String getThunProb() {
        return thunProb;
    }

    public void setThunProb(String thunProb) {
        this.thunProb = thunProb;
    }

    public String getSnowProb() {
        return snowProb;
    }

    public void setSnowProb(String snowProb) {
        this.snowProb = snowProb;
    }

    public String getWinddir() {
        return winddir;
    }

    public void setWinddir(String winddir) {
        this.winddir = winddir;
    }

    public String getIce() {
        return ice;
    }

    public void setIce(String ice) {
        this.ice = ice;
    }

    public String getRainProb() {
        return rainProb;
    }

    public void setRainProb(String rainProb) {
        this.rainProb = rainProb;
    }

    public Integer getWeatherid() {
        return weatherid;
    }

    public void setWeatherid(Integer weatherid) {
        this.weatherid = weatherid;
    }

    public String getIceProb() {
        return iceProb;
    }

    public void setIceProb(String iceProb) {
        this.iceProb = iceProb;
    }

    public String getWindGustPow() {
        return windGustPow;
    }

    public void setWindGustPow(String windGustPow) {
        this.windGustPow = windGustPow;
    }

    public String getSnow() {
        return snow;
    }

    public void setSnow(String snow) {
        this.snow = snow;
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

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public String getTotalLiquid() {
        return totalLiquid;
    }

    public void setTotalLiquid(String totalLiquid) {
        this.totalLiquid = totalLiquid;
    }

    public Integer getZmweatherid() {
        return zmweatherid;
    }

    public void setZmweatherid(Integer zmweatherid) {
        this.zmweatherid = zmweatherid;
    }

}
