package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One weather alarm of the weather response (alarm).
 */
public class AlertData {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("level")
    public String level;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("publictime")
    public Long publictime;
    @SerializedName("mobilelink")
    public String mobilelink;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Long getPublictime() {
        return publictime;
    }

    public String getMobilelink() {
        return mobilelink;
    }

}
