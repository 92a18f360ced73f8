/*
 * Envelope for one weather response: a payload object plus result code, result message and server
 * time, with plain getters and setters for each field.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 天气返回实体
 */
public class WeatherAddedBean {
    public AddedDataBean data;
    /**
     * Gson reads the JSON key "resultCode" into this lower-case field; "resultInfo" maps the same
     * way below.
     */
    @SerializedName("resultCode")
    public String resultcode;
    @SerializedName("resultInfo")
    public String resultinfo;
    public long servertime;

    public void setData(AddedDataBean data) {
        this.data = data;
    }

    public AddedDataBean getData() {
        return data;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultinfo(String resultinfo) {
        this.resultinfo = resultinfo;
    }

    public String getResultinfo() {
        return resultinfo;
    }

    /**
     * The setter takes an int and widens it, so any value outside the int range can only reach the
     * long field directly or through Gson.
     */
    public void setServertime(int servertime) {
        this.servertime = servertime;
    }

    public long getServertime() {
        return servertime;
    }

}
