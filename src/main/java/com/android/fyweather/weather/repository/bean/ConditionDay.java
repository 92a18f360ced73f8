/*
 * Holds a set of weather values that Gson fills from JSON by the annotated keys. Most quantities,
 * including cloud cover, rain, snow and ice values and the probabilities, are Strings. Humidity,
 * wind level, wind speed and the three weather identifiers are Integer. Every field is a reference
 * that stays null when its key is absent. The keys and types match ConditionNight field for field,
 * so both parse the same JSON shape.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class ConditionDay {

    /**
     * A String here, although Condition keeps cloudCover as an Integer. Gson reads a JSON number
     * into a String field as its text, so 40 becomes "40".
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
     * Probabilities stay as unparsed text; a caller that converts them with Integer.parseInt must
     * handle a null or non-numeric value.
     */
    @SerializedName("precProb")
    public String precProb;
    @SerializedName("rain")
    public String rain;
    @SerializedName("rainProb")
    public String rainProb;
    /**
     * The keys windGustDir and windGustPow are camelCase while winddir is lowercase; each must
     * match the JSON spelling exactly.
     */
    @SerializedName("windGustDir")
    public String windGustDir;
    @SerializedName("snow")
    public String snow;
    @SerializedName("snowProb")
    public String snowProb;
    @SerializedName("thunProb")
    public String thunProb;
    /**
     * Text like the other amounts, so summing rain, snow and ice needs parsing first; nothing here
     * computes totalLiquid from them.
     */
    @SerializedName("totalLiquid")
    public String totalLiquid;
    @SerializedName("weatherid")
    public Integer weatherid;
    @SerializedName("windGustPow")
    public String windGustPow;
    @SerializedName("winddir")
    public String winddir;
    /**
     * Integer fields accept whole numbers only; a fractional value such as 3.5 makes the Gson
     * parse throw JsonSyntaxException.
     */
    @SerializedName("windlevel")
    public Integer windlevel;
    @SerializedName("windspeed")
    public Integer windspeed;
    @SerializedName("zmweatherid")
    public Integer zmweatherid;

    /**
     * The accessors pass values through with no parsing or range checks.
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
     * May return null when humidity was absent from the JSON.
     */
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
