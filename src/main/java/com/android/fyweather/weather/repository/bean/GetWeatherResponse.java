package com.android.fyweather.weather.repository.bean;

import e.d.c.v.b_2;

/**
 * Response wrapper for weather data. resultCode is boxed and may be null, so comparing it with ==
 * against an int unboxes it and can throw NullPointerException.
 */
public class GetWeatherResponse {

    @b_2("data")
    public CityData data;
    @b_2("resultcode")
    public Integer resultCode;
    @b_2("resultinfo")
    public String resultInfo;
    @b_2("servertime")
    public Long serverTime;

    public CityData getData() {
        return data;
    }

    public void setData(CityData data) {
        this.data = data;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

}
