/*
 * Holds a daily forecast block that Gson reads from JSON. Each field is filled from the key named
 * in its @SerializedName, and dailyweathers holds one Dailyweather per entry of the JSON array.
 * The getters and setters read and write the same public fields, so a change made one way is seen
 * the other way.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dailys {

    @SerializedName("expiretime")
    public Long expiretime;
    @SerializedName("dailyweathers")
    public List<Dailyweather> dailyweathers = null;
    @SerializedName("publictime")
    public Long publictime;
    @SerializedName("mobilelink")
    public String mobilelink;
    @SerializedName("desc")
    public String desc;

    public Long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(Long expiretime) {
        this.expiretime = expiretime;
    }

    public List<Dailyweather> getDailyweathers() {
        return dailyweathers;
    }

    public void setDailyweathers(List<Dailyweather> dailyweathers) {
        this.dailyweathers = dailyweathers;
    }

    public Long getPublictime() {
        return publictime;
    }

    public void setPublictime(Long publictime) {
        this.publictime = publictime;
    }

    public String getMobilelink() {
        return mobilelink;
    }

    public void setMobilelink(String mobilelink) {
        this.mobilelink = mobilelink;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
