/*
 * Serializable reading from one air-quality site: city id, site name, AQI and grade, pollutant
 * values, a long time and three extend strings. It also holds two coordinate pairs,
 * city_latitude/city_longitude and latitude/longitude. Strings default to "" and numbers to 0.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class SiteBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String site_city_id = "";//空气质量监测站所在城市ID
    public String site_area = ""; // 空气质量监测站名称
    public String site_aqi = ""; // 空气质量指数
    public String site_aqigrad = "";
    public String pm_2 = "";
    public String pm_10 = "";
    public String pm_so2 = "";
    public String pm_co = "";
    public String pm_no2 = "";
    public String pm_o3 = "";
    /**
     * A long, unlike the string times elsewhere; it stays 0 until set.
     */
    public long site_time = 0;

    public String site_extend1 = "";
    public String site_extend2 = "";
    public String site_extend3 = "";
    public double city_latitude;
    public double city_longitude;
    public double latitude;
    public double longitude;

}
