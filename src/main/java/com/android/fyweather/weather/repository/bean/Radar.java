package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

import java.util.List;

public class Radar {

    @b_2("summary")
    public String summary;
    /**
     * The list starts null. Its elements are boxed Float and may be null, so unboxing one into
     * float throws NullPointerException.
     */
    @b_2("dataseries")
    public List<Float> dataseries = null;
    @b_2("dataTime")
    public Long dataTime;
    @b_2("skycon")
    public String skycon;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Float> getDataseries() {
        return dataseries;
    }

    public void setDataseries(List<Float> dataseries) {
        this.dataseries = dataseries;
    }

    public Long getDataTime() {
        return dataTime;
    }

    public void setDataTime(Long dataTime) {
        this.dataTime = dataTime;
    }

    public String getSkycon() {
        return skycon;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

}
