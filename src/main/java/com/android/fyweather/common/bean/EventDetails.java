/*
 * Serializable Gson target for an event notice. Short JSON keys are mapped onto descriptive field
 * names for ids, titles, icons and images with md5 strings, links, times and message text, and
 * toString prints every field.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventDetails implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Each annotation fixes the JSON key Gson reads; renaming a field is safe, but changing the
     * key string breaks parsing.
     */
    @SerializedName("id")
    public String mEventId;
    @SerializedName("type")
    public String mEventNotifyType;
    @SerializedName("t1")
    public String mEventTitle;
    @SerializedName("t2")
    public String mEventSubTitle;
    @SerializedName("icon")
    public String mEventNotifyIcon;
    @SerializedName("pic")
    public String mEventNotifyImage;
    /**
     * Key "im" fills mEventNotifyIconMd5, and "pm" below fills mEventNotifyImageMd5.
     */
    @SerializedName("im")
    public String mEventNotifyIconMd5;
    @SerializedName("pm")
    public String mEventNotifyImageMd5;
    @SerializedName("m_pic")
    public String mEventImage;
    @SerializedName("url")
    public String mEventUrl;
    @SerializedName("ctm")
    public String mEventTime;
    @SerializedName("ptm")
    public String mEventPublicTime;
    @SerializedName("msg")
    public String mEventContent;
    /**
     * Key "pst2" fills mExtend1.
     */
    @SerializedName("pst2")
    public String mExtend1;
    /**
     * These two have no annotation, so Gson matches them by their own field names.
     */
    public String mExtend2;
    public String mExtend3;

    /**
     * Null fields print as the word "null".
     */
    @Override
    public String toString() {
        return "EventDetails: " +
                "mEventId:" + mEventId +
                " mEventNotifyType:" + mEventNotifyType +
                " mEventTitle:" + mEventTitle +
                " mEventSubTitle:" + mEventSubTitle +
                " mEventNotifyIcon:" + mEventNotifyIcon +
                " mEventNotifyImage:" + mEventNotifyImage +
                " mEventNotifyIconMd5:" + mEventNotifyIconMd5 +
                " mEventNotifyImageMd5:" + mEventNotifyImageMd5 +
                " mEventImage:" + mEventImage +
                " mEventUrl:" + mEventUrl +
                " mEventTime:" + mEventTime +
                " mEventPublicTime:" + mEventPublicTime +
                " mEventContent:" + mEventContent +
                " mExtend1:" + mExtend1 +
                " mExtend2:" + mExtend2 +
                " mExtend3:" + mExtend3;
    }
}
