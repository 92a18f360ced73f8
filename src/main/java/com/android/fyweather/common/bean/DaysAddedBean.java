/*
 * Gson target for one per-day entry in AddedDataBean.daysres: a date plus image and video urls.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

public class DaysAddedBean {

    /**
     * Has no annotation, so Gson matches it to a JSON key spelled exactly "date" under its default
     * naming policy.
     */
    public String date;
    /**
     * Maps the JSON key "imgUrl" onto the lowercase field; the key's capital letter must be kept.
     */
    @SerializedName("imgUrl")
    public String imgurl;
    @SerializedName("videoUrl")
    public String videourl;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideourl() {
        return videourl;
    }

}
