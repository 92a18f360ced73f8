/*
 * Serializable record of one health index entry for a city, with icon, name, sort value, a list of
 * HealthyTips and a time value.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherHealthy implements Serializable {

    public String id;

    public String icon;

    public String name;

    public int sort;

    public String cityCode;

    public ArrayList<HealthyTips> mHealthys;

    public long time;
}
