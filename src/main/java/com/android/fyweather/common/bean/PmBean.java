/*
 * Serializable air-quality record for one city. It holds PM2.5, PM10, AQI, level and the SO2, CO,
 * NO2 and O3 readings, guidance and note text, time, description, suggestion, link fields and a
 * list of day entries. Every string defaults to "" except aqi_serverDate and pm_link, which start
 * null. toString leaves out aqi_serverDate, pm_link, aqiDesc and mDayPmBeans.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PmBean implements Serializable {

    public String pm_city_id = "";

    public String pm_2 = "";

    public String pm_10 = "";

    public String pm_aqi = "";

    public String pm_lv = "";

    public String pm_so2 = "";

    public String pm_co = "";

    public String pm_no2 = "";

    public String pm_o3 = "";

    public String pm_guard = "";

    public String pm_note = "";

    public String pm_time = "";

    public String pm_desc = "";

    public String pm_suggest = "";

    public String pm_linkUrl = "";

    public String aqi_serverDate;

    public String pm_link;

    public String pm_extend4 = "";

    public String pm_extend5 = "";

    public String aqiDesc = "";

    /**
     * Starts as an empty list, so entries can be added without a null check. Day entries reuse the
     * PmHourDataBean type.
     */
    public ArrayList<PmHourDataBean> mDayPmBeans = new ArrayList<>();

    @Override
    public String toString() {
        return "PmBean{" +
                "pm_city_id='" + pm_city_id + '\'' +
                ", pm_2='" + pm_2 + '\'' +
                ", pm_10='" + pm_10 + '\'' +
                ", pm_aqi='" + pm_aqi + '\'' +
                ", pm_lv='" + pm_lv + '\'' +
                ", pm_so2='" + pm_so2 + '\'' +
                ", pm_co='" + pm_co + '\'' +
                ", pm_no2='" + pm_no2 + '\'' +
                ", pm_o3='" + pm_o3 + '\'' +
                ", pm_guard='" + pm_guard + '\'' +
                ", pm_note='" + pm_note + '\'' +
                ", pm_time='" + pm_time + '\'' +
                ", pm_desc='" + pm_desc + '\'' +
                ", pm_suggest='" + pm_suggest + '\'' +
                ", pm_linkUrl='" + pm_linkUrl + '\'' +
                ", pm_extend4='" + pm_extend4 + '\'' +
                ", pm_extend5='" + pm_extend5 + '\'' +
                '}';
    }
}
