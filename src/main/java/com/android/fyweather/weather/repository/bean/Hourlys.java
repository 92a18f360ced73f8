/*
 * Holds the hourly forecast block. Gson fills hourlyweathers with one Hourlyweather per array
 * entry and also reads the block's expiretime and desc.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hourlys {

    @SerializedName("hourlyweathers")
    public List<Hourlyweather> hourlyweathers = null;
    @SerializedName("expiretime")
    public Long expiretime;
    @SerializedName("desc")
    public String desc;

    public List<Hourlyweather> getHourlyweathers() {
        return hourlyweathers;
    }

    public void setHourlyweathers(List<Hourlyweather> hourlyweathers) {
        this.hourlyweathers = hourlyweathers;
    }

    public Long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(Long expiretime) {
        this.expiretime = expiretime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
