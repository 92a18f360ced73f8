/*
 * Holds the list under "cityIndexs", with one CityIndex per array entry. It stays null if the key
 * is missing.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexsData {

    @SerializedName("cityIndexs")
    public List<CityIndex> cityIndexs = null;

    public List<CityIndex> getCityIndexs() {
        return cityIndexs;
    }

    public void setCityIndexs(List<CityIndex> cityIndexs) {
        this.cityIndexs = cityIndexs;
    }

}
