/*
 * Gson envelope for the static-URL response: resultCode, resultInfo and serverTime, plus the
 * "data" object read as StaticUrl. mStaticUrl stays null when "data" is absent.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StaticUrlBean implements Serializable {
    public static final long serialVersionUID = 1L;

    @SerializedName("resultCode")
    public int mRtnCode = 0;
    @SerializedName("resultInfo")
    public String mRtnMsg = "";
    @SerializedName("serverTime")
    public long mserverDate;
    @SerializedName("data")
    public StaticUrl mStaticUrl;

}
