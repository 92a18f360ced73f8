/*
 * Pairs a city code with a list of Index entries and a Video, filled by Gson from the matching
 * JSON keys; any absent key, including the list, leaves null.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityIndex {
    @SerializedName("cityCode")
    public String cityCode;
    /**
     * The explicit null matches the default; check it before iterating.
     */
    @SerializedName("index")
    public List<Index> index = null;
    @SerializedName("video")
    public Video video;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<Index> getIndex() {
        return index;
    }

    public void setIndex(List<Index> index) {
        this.index = index;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

}
