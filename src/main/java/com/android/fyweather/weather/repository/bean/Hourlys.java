package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

import java.util.List;

/**
 * Hourly forecast block. hourlyweathers starts null, not empty, and the getter returns that same
 * list, so edits made through it change this object.
 */
public class Hourlys {

    @b_2("hourlyweathers")
    public List<Hourlyweather> hourlyweathers = null;
    @b_2("expiretime")
    public Long expiretime;
    @b_2("desc")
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
