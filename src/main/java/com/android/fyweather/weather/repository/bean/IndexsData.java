package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

import java.util.List;

public class IndexsData {

    /**
     * Starts null rather than empty, so check it before iterating.
     */
    @b_2("cityIndexs")
    public List<CityIndex> cityIndexs = null;

    public List<CityIndex> getCityIndexs() {
        return cityIndexs;
    }

    public void setCityIndexs(List<CityIndex> cityIndexs) {
        this.cityIndexs = cityIndexs;
    }

}
