/*
 * Serializable air-quality detail for one city: day and hour AQI series as PmHourDataBean lists, a
 * SiteBean list and the city coordinates as doubles.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.List;

public class PmDetailBean implements Serializable {

    public String cityCode;

    public List<PmHourDataBean> pmDay;

    public List<PmHourDataBean> pmHour;

    public List<SiteBean> pmSite;

    public double city_latitude;

    public double city_longitude;

}
