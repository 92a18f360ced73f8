/*
 * Wraps the weather response envelope. Gson puts the object under "data" into a CityData and puts
 * the status code, message and server time into the other three fields, each left null when its
 * key is absent.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class GetWeatherResponse {

    @SerializedName("data")
    public CityData data;
    /**
     * The JSON key is lowercase "resultcode" even though the field is camelCase, because only the
     * annotation decides the key.
     */
    @SerializedName("resultcode")
    public Integer resultCode;
    @SerializedName("resultinfo")
    public String resultInfo;
    @SerializedName("servertime")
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
