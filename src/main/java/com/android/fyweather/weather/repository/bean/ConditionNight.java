/*
 * Holds a second set of weather values with exactly the same keys and field types as ConditionDay,
 * filled by Gson from JSON. Because it is a distinct class, it parses on its own: editing a key or
 * type here leaves ConditionDay unchanged, and neither can be assigned to the other. String fields
 * carry cloud cover, rain, snow, ice and the probability values as text. Humidity, wind and the
 * three weather identifiers are Integer, and all fields are null when absent.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class ConditionNight {

    /**
     * Stored as text, so the string "75" and the JSON number 75 both end up as the string "75".
     */
    @SerializedName("cloudCover")
    public String cloudCover;
    @SerializedName("cnweatherid")
    public Integer cnweatherid;
    @SerializedName("humidity")
    public Integer humidity;
    @SerializedName("ice")
    public String ice;
    @SerializedName("iceProb")
    public String iceProb;
    /**
     * Probability strings are stored exactly as received; no range or format is checked.
     */
    @SerializedName("precProb")
    public String precProb;
    @SerializedName("rain")
    public String rain;
    @SerializedName("rainProb")
    public String rainProb;
    /**
     * Must match the camelCase key windGustDir; Gson matches keys case-sensitively, so windgustdir
     * as spelled in Condition would not bind here.
     */
    @SerializedName("windGustDir")
    public String windGustDir;
    @SerializedName("snow")
    public String snow;
    @SerializedName("snowProb")
    public String snowProb;
    @SerializedName("thunProb")
    public String thunProb;
    @SerializedName("totalLiquid")
    public String totalLiquid;
    /**
     * A JSON null, an absent key or a whole number all parse, and the first two leave null.
     */
    @SerializedName("weatherid")
    public Integer weatherid;
    @SerializedName("windGustPow")
    public String windGustPow;
    @SerializedName("winddir")
    public String winddir;
    /**
     * Wind level and wind speed are independent Integers; this class does not derive one from the
     * other.
     */
    @SerializedName("windlevel")
    public Integer windlevel;
    @SerializedName("windspeed")
    public Integer windspeed;
    @SerializedName("zmweatherid")
    public Integer zmweatherid;

    /**
     * Getters return the raw stored values, so a caller must null-check before unboxing or
     * parsing.
     */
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

    /**
     * Unboxing this result when the key was missing throws NullPointerException.
     */
    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    /**
     * totalLiquid is returned as stored text and is not checked against rain, snow or ice.
     */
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
