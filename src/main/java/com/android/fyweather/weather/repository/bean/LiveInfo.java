package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One life index of the weather response (liveInfos). The key mobilelilnk is spelled as the
 * server sends it.
 */
public class LiveInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("status")
    public String status;
    @SerializedName("content")
    public String content;
    @SerializedName("day")
    public String day;
    @SerializedName("mobilelilnk")
    public String mobilelilnk;
    @SerializedName("updatetime")
    public Long updatetime;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getDay() {
        return day;
    }

    public String getMobilelilnk() {
        return mobilelilnk;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

}
