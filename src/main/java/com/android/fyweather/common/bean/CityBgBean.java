/*
 * Serializable record of a city's background media: picture, video and zip sources with paths and
 * md5 strings, plus many numbered extend slots. It also carries a return code, a video flag, an ad
 * id and an untyped advert object.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class CityBgBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String city_id = "";
    public String city_no = "";
    public String city_pic_url = "";
    public String city_video_url = "";
    public String city_video_path = "";
    public String city_video_md5 = "";
    public String city_pic_path = "";
    public String city_extend1 = "";
    public String city_extend2 = "";
    /**
     * Unlike the other extend slots, this one starts as "1".
     */
    public String city_extend3 = "1";
    public String city_extend4 = "";
    public String city_extend5 = "";
    public String city_extend6 = "";
    public String city_extend7 = "";
    public String city_extend8 = "";
    public String city_extend9 = "";
    public String city_zip_url = "";
    public String city_zip_md5 = "";
    public String city_extend10 = "";
    public String city_extend11 = "";
    public String city_extend12 = "";
    public String city_extend13 = "";
    public String city_extend14 = "";
    public String city_extend15 = "";
    public String city_extend16 = "";

    /**
     * Primitive, so a fresh bean reports 0.
     */
    public int rtnCode = 0;
    public boolean isVideo = false;
    public String adId = "";

    /**
     * Typed as Object; when the bean is serialized it must be null or hold a Serializable value,
     * otherwise writing fails with NotSerializableException.
     */
    public Object advert;

    /**
     * Prints a subset of fields in its own order (extend7 and extend8 come before extend6);
     * isVideo is printed inside quotes even though it is a boolean.
     */
    @Override
    public String toString() {
        return "CityBgBean{" +
                "city_id='" + city_id + '\'' +
                ", city_pic_url='" + city_pic_url + '\'' +
                ", city_extend1='" + city_extend1 + '\'' +
                ", city_extend2='" + city_extend2 + '\'' +
                ", city_extend3='" + city_extend3 + '\'' +
                ", city_extend4='" + city_extend4 + '\'' +
                ", city_extend7='" + city_extend7 + '\'' +
                ", city_extend8='" + city_extend8 + '\'' +
                ", city_extend6='" + city_extend6 + '\'' +
                ", city_extend9='" + city_extend9 + '\'' +
                ", isVideo='" + isVideo + '\'' +
                ", adId='" + adId + '\'' +
                ", city_zip_url='" + city_zip_url + '\'' +
                ", city_zip_md5='" + city_zip_md5 + '\'' +
                '}';
    }
}
