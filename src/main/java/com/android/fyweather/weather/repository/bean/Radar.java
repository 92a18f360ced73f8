/*
 * Holds radar data parsed by Gson: a text summary, a skycon string, a dataTime stamp and a
 * dataseries list of numbers.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Radar {

    @SerializedName("summary")
    public String summary;
    /**
     * Gson turns each JSON number in the array into a Float, so both whole numbers and decimals
     * fit. The list is null if the key is absent, and the setter keeps the given list reference.
     */
    @SerializedName("dataseries")
    public List<Float> dataseries = null;
    @SerializedName("dataTime")
    public Long dataTime;
    @SerializedName("skycon")
    public String skycon;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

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
