package com.android.fyweather.weather.repository.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The city's video in the weather response (video): its title, the links of the video and of its
 * thumbnail, and its publish time in milliseconds.
 */
public class Video {
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("publictime")
    public long publictime;
}
