/*
 * Wraps a response envelope for index data. Gson turns the payload under "data" into an IndexsData
 * object, and resultCode, resultInfo and serverTime hold the envelope fields.
 */
package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

public class GetIndexsResponse {

    @SerializedName("data")
    public IndexsData indexsData;
    /**
     * These keys are camelCase ("resultCode"), while GetWeatherResponse reads all-lowercase keys.
     * Gson matches names exactly, so the two sets of annotations cannot be swapped.
     */
    @SerializedName("resultCode")
    public Integer resultCode;
    @SerializedName("resultInfo")
    public String resultInfo;
    @SerializedName("serverTime")
    public Long serverTime;

    public IndexsData getIndexsData() {
        return indexsData;
    }

    public void setIndexsData(IndexsData indexsData) {
        this.indexsData = indexsData;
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
