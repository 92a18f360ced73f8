package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

/**
 * Ninety-day trend summary. Every field is boxed and starts null, and nothing here relates the day
 * counts to one another.
 */
public class NinetyWeatherTrend {

    @b_2("tLowest")
    public TLowest tLowest;
    @b_2("snowDays")
    public Integer snowDays;
    @b_2("tHighest")
    public THighest tHighest;
    @b_2("wDays")
    public Integer wDays;
    @b_2("tDown")
    public Integer tDown;
    @b_2("rainDays")
    public Integer rainDays;
    @b_2("tUp")
    public Integer tUp;

    /**
     * Accessor names keep the lowercase letter after get or set (gettLowest, getwDays), so they
     * match the field names exactly.
     */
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
