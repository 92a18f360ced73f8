/*
 * Serializable record of a trend text for a city code over a start and end time, both kept as
 * strings.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class WeatherTrend implements Serializable {

    public String cityCode;

    public String startTime;

    public String endTime;

    public String trend;
}
