/*
 * Holds a trend summary parsed by Gson. tLowest and tHighest are nested objects, and snowDays,
 * wDays, tDown, rainDays and tUp are boxed integers that stay null when absent. Accessor names
 * such as gettLowest keep the field's lowercase first letter after get or set. Gson binds the
 * fields directly, so these names play no part in parsing.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class NinetyWeatherTrend {

    @SerializedName("tLowest")
    public TLowest tLowest;
    @SerializedName("snowDays")
    public Integer snowDays;
    @SerializedName("tHighest")
    public THighest tHighest;
    /**
     * wDays, tDown and tUp are taken as sent, and the code gives them no meaning or bounds.
     */
    @SerializedName("wDays")
    public Integer wDays;
    @SerializedName("tDown")
    public Integer tDown;
    @SerializedName("rainDays")
    public Integer rainDays;
    @SerializedName("tUp")
    public Integer tUp;

    public TLowest gettLowest() {
        return tLowest;
    }

    public void settLowest(TLowest tLowest) {
        this.tLowest = tLowest;
    }

    public Integer getSnowDays() {
        return snowDays;
    }

    public void setSnowDays(Integer snowDays) {
        this.snowDays = snowDays;
    }

    public THighest gettHighest() {
        return tHighest;
    }

    public void settHighest(THighest tHighest) {
        this.tHighest = tHighest;
    }

    public Integer getwDays() {
        return wDays;
    }

    public void setwDays(Integer wDays) {
        this.wDays = wDays;
    }

    public Integer gettDown() {
        return tDown;
    }

    public void settDown(Integer tDown) {
        this.tDown = tDown;
    }

    public Integer getRainDays() {
        return rainDays;
    }

    public void setRainDays(Integer rainDays) {
        this.rainDays = rainDays;
    }

    public Integer gettUp() {
        return tUp;
    }

    public void settUp(Integer tUp) {
        this.tUp = tUp;
    }

}
