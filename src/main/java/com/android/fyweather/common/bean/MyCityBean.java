/*
 * Serializable record of a city the user keeps: id, names, picture URLs and local paths, update
 * times, flags, sort order, tags, reminders, time zones, coordinates and parent and country names,
 * almost all strings. Most fields default to "", city_is_default to "0" and isResident to false.
 * ExpRequestBean.isRequestAccuData reads city_data_from to choose the request codeType. toString
 * logs most fields but leaves out the picture and URL fields, city_data_update_time,
 * city_timezone, city_latitude and city_longitude.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class MyCityBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String city_id = "";
    public String city_name = "";
    public String city_ab = "";
    public String city_ph = "";
    public String city_no = "";
    public String city_pic_url = "";
    public String city_pic_path = "";
    public String city_url = "";
    public String city_weather_pic_url = "";
    public String city_weather_pic_path = "";
    /**
     * Defaults to "0" rather than "".
     */
    public String city_is_default = "0";
    public String city_udpate_time = "";
    public String city_hasLocated = "";
    public String city_old_id = "";
    public String city_life_update_time = "";
    public String city_local_udpate_time = "";
    /**
     * Only the value "1" makes ExpRequestBean.isRequestAccuData return true and gives codeType
     * "1"; the empty default gives false.
     */
    public String city_data_from = "";
    public String city_sort = "";
    public String city_extend8 = "";

    public String city_tag_id = "";
    public String city_custom_tag = "";
    public String city_remind_ids = "";
    public String city_is_add = "";
    /**
     * These two fields have no initializer and start null, unlike the neighbouring timeZone, which
     * starts as "".
     */
    public String city_data_update_time;
    public String city_timezone;
    public String timeZone = "";
    public boolean isResident = false;

    /**
     * city_latitude and city_longitude start null; the separate latitude and longitude fields
     * below start as "".
     */
    public String city_latitude;

    public String city_longitude;
    public String isFather = "";
    public String isZhiVersion = "";
    public String aliasName = "";
    public String latitude = "";
    public String longitude = "";
    public String parentName = "";
    public String parentCode = "";
    public String countryName = "";
    public String countryCode = "";

    @Override
    public String toString() {
        return "MyCityBean{" +
                "city_id='" + city_id + '\'' +
                ", city_name='" + city_name + '\'' +
                ", city_ab='" + city_ab + '\'' +
                ", city_ph='" + city_ph + '\'' +
                ", city_no='" + city_no + '\'' +
                ", city_is_default='" + city_is_default + '\'' +
                ", city_udpate_time='" + city_udpate_time + '\'' +
                ", city_hasLocated='" + city_hasLocated + '\'' +
                ", city_old_id='" + city_old_id + '\'' +
                ", city_life_update_time='" + city_life_update_time + '\'' +
                ", city_local_udpate_time='" + city_local_udpate_time + '\'' +
                ", city_data_from='" + city_data_from + '\'' +
                ", city_sort='" + city_sort + '\'' +
                ", city_extend8='" + city_extend8 + '\'' +
                ", city_tag_id='" + city_tag_id + '\'' +
                ", city_custom_tag='" + city_custom_tag + '\'' +
                ", city_remind_ids='" + city_remind_ids + '\'' +
                ", city_is_add='" + city_is_add + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", isResident=" + isResident +
                ", isFather='" + isFather + '\'' +
                ", isZhiVersion='" + isZhiVersion + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentCode='" + parentCode + '\'' +
                ", countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }
}
